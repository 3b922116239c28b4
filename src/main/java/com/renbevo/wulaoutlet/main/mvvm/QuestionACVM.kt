/*
 * Posts a comment about a garden or an answer to an ask, and tells the screen when the server
 * accepts it. Both methods build the same chain: the repository call, the shared exception
 * transformer, a dialog around the request, results on the main thread, and a subscription tied to
 * this ViewModel through RxLife. Both report success on the same successObserver, so an observer
 * cannot tell which call succeeded. A failure shows the error message as a toast and leaves
 * successObserver unchanged.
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionACVM(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access. It is only ever set to true, once for each accepted submission.
     */
    val successObserver by lazy { MutableLiveData<Boolean>() }

    /**
     * When no house is given, houseId is passed to the repository as null.
     */
    fun addComment(gardenId: Int, houseId: Int? = null, content: String) {
        DataRepository.getInstance()
                .addComment(gardenId, houseId, content)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<Any>>() {
                    override fun onSuccess(data: BaseResult<Any>) {
                        // postValue hands the update to the main thread, and the value is true
                        // regardless of what the server returns in data.
                        successObserver.postValue(true)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }

                })
    }

    /**
     * Answers the ask identified by askId, with the same dialog, threading and reporting as
     * addComment.
     */
    fun addAnswer(askId: Int, content: String) {
        DataRepository.getInstance()
                .addAnswer(askId, content)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<Any>>() {
                    override fun onSuccess(data: BaseResult<Any>) {
                        successObserver.postValue(true)
                    }

                    override fun onFail(e: Throwable?) {
                        // e is nullable here, so the toast receives a null message when no
                        // throwable is given.
                        ToastUtils.showShortToast(e?.message)
                    }

                })
    }


}
