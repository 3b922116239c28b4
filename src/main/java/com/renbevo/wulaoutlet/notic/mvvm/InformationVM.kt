/*
 * Fetches pages of InformationEntity from DataRepository and hands each page to the screen through
 * messageObserve. handlerRefresh and handlerLoadmore only set the page counter and then share
 * handlerMessageList, which requests on the io scheduler, delivers on the main thread and is tied
 * to this ViewModel's lifecycle by RxLife. Each request ends by setting refreshData to true and
 * dismissing the dialog, whatever the outcome.
 */
package com.renbevo.wulaoutlet.notic.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.InformationEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InformationVM(application: Application) : BaseViewModel(application) {
    //刷新列表数据
    val refreshData = MutableLiveData<Boolean>()
    //消息列表数据
    val messageObserve = MutableLiveData<List<InformationEntity>>()
    //当前页号
    private var currentPage = 0
    private var messageType: String? = null

    fun handlerRefresh() {
        // A refresh always restarts from page 0, the first page, however far load-more had gone.
        currentPage = 0
        handlerMessageList()
    }

    /**
     * The counter is bumped before the request and rolled back on failure, so a failed load-more
     * asks for that page again next time.
     */
    fun handlerLoadmore() {
        currentPage++
        handlerMessageList()
    }

    private fun handlerMessageList() {
        DataRepository.instance.getInformationList(currentPage)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshData.value = true;dismissDialog() }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<List<InformationEntity>>>() {
                override fun onSuccess(data: BaseResult<List<InformationEntity>>) {
                    // Only the fetched page is posted, not a growing list, so the observer decides
                    // whether to replace or append it.
                    messageObserve.postValue(data.data)
                }

                override fun onFail(e: Throwable) {
                    // The guard keeps a failed refresh from pushing the counter below 0.
                    if (currentPage > 0) currentPage--
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}
