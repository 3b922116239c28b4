/*
 * Pages through a comment list: handlerRefresh resets the page to 0 and handlerLoadmore advances
 * it, and both then call getCommentList. getCommentList requests that page from DataRepository and
 * posts the entries to commentListObserver. After every request ends, whether it succeeded or
 * failed, it posts true to refreshData. currentPage is the only state kept between calls.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import java.util.ArrayList

class CommentVM(application: Application) : BaseViewModel(application) {

    /**
     * Page index sent with each request. It is 0 after a refresh, goes up by one on each load-more
     * and goes back down when that request fails.
     */
    private var currentPage = 0

    val commentListObserver by lazy {
        MutableLiveData<ArrayList<CommentEntity>>()
    }

    val refreshData by lazy { MutableLiveData<Boolean>() }

    fun handlerRefresh() {
        currentPage = 0
        getCommentList()
    }

    fun handlerLoadmore() {
        currentPage++
        getCommentList()
    }

    private fun getCommentList() {
        // doFinally runs on success, on error and on disposal, so refreshData fires once for every
        // request. RxLife ties the subscription to this ViewModel.
        DataRepository.getInstance().getCommentList(currentPage = currentPage)
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .doFinally { refreshData.postValue(true) }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<CommentEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<CommentEntity>>) {
                    // Posts only the page just fetched, not the pages loaded before it.
                    commentListObserver.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                    // a failed load-more asks for the same page next time
                    if (currentPage > 0) currentPage--
                }
            })
    }
}
