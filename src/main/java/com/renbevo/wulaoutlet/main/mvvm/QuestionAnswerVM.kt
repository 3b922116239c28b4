/*
 * Backs question-and-answer screens. Each public method subscribes to one DataRepository request
 * and hands the result to one of four LiveData fields that the UI observes. Every chain is bound
 * to this view model through RxLife. Loads run without a dialog, while the two deletes show one
 * from subscription until the chain ends. Both deletes report through the same successObserver.
 * Errors appear as short toasts, except for the question list, whose failures are ignored.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 问答
 */
class QuestionAnswerVM(application: Application) : BaseViewModel(application) {
    /**
     * Filled by getAnswerList with the whole response, which is not wrapped in BaseResult, unlike
     * the other three fields.
     */
    val questionDetailObserver: MutableLiveData<QuestionDetailEntity> by lazy { MutableLiveData<QuestionDetailEntity>() }
    val commentObserver: MutableLiveData<CommentEntity> by lazy { MutableLiveData<CommentEntity>() }
    /**
     * Holds the single page requested with pageSize 100; this class fetches no further pages, so
     * questions beyond that page never reach observers.
     */
    val questionListObserve: MutableLiveData<ArrayList<QuestionEntity>> by lazy { MutableLiveData<ArrayList<QuestionEntity>>() }
    /**
     * Shared by deleteComment and deleteAnswer and only ever set to true, so an observer cannot
     * tell which of the two deletions finished.
     */
    val successObserver: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 问答列表
     */
    fun getQuestionList(type: Int) {
        DataRepository.getInstance()
            .getQuestionList(type, pageSize = 100)
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<QuestionEntity>>>() {
                // postValue queues the list for the main thread, so observers receive it even if
                // this callback runs on another thread.
                override fun onSuccess(data: BaseResult<ArrayList<QuestionEntity>>) {
                    questionListObserve.postValue(data.data)
                }

                // A failure leaves questionListObserve untouched, so observers keep whatever list
                // they last received and no message is shown.
                override fun onFail(e: Throwable?) {
                }

            })
    }

    /**
     * 获取回答列表
     */
    fun getAnswerList(
        questionId: Int,
        isSelf: Boolean = false
    ) {
        // Threading is set inline here rather than through RxjavaCompose.toMain: the request is
        // subscribed on the io scheduler and callbacks are delivered on the main thread.
        DataRepository.getInstance()
            .getQuestionAnswerList(questionId,isSelf)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<QuestionDetailEntity>() {
                override fun onSuccess(data: QuestionDetailEntity) {
                    questionDetailObserver.postValue(data)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    /**
     * 评论详情
     */
    fun getCommentDetail(id: Int) {
        DataRepository.getInstance()
            .getCommentDetail(id)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<CommentEntity>>() {
                override fun onSuccess(data: BaseResult<CommentEntity>) {
                    commentObserver.postValue(data.data)
                }
                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    /**
     * 删除评论
     */
    fun deleteComment(commentId: Int) {
        // Two subscribeOn calls appear; in RxJava the one nearest the source, io, decides where
        // the request itself runs.
        DataRepository.getInstance()
            .deleteComment(commentId)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs when the chain is subscribed, before any response, so the dialog covers the
                // whole request.
                showDialog()
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the dialog is closed even
                // when the chain is disposed through RxLife before completing.
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                   ToastUtils.showShortToast("删除成功")
                    // Reached only for a result delivered to onSuccess; failures go to onFail and
                    // never touch successObserver.
                    successObserver.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }
    /**
     * 删除回答
     */
    fun deleteAnswer(answerId: Int) {
        // Mirrors deleteComment step for step except for the repository call, including the dialog
        // handling and the shared successObserver.
        DataRepository.getInstance()
            .deleteAnswer(answerId)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showDialog()
            }
            .doFinally {
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    ToastUtils.showShortToast("删除成功")
                    successObserver.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }
}
