/*
 * Loads the order list page by page, ten orders per page, filtered by the states value set
 * beforehand. Refresh resets to page 0 and load-more advances the page, and both share one request
 * path. orderData receives only the page just fetched, not an accumulated list. refreshData is
 * posted true whenever a request ends, whether it succeeded, failed or was disposed.
 */
package com.renbevo.wulaoutlet.order.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述： 订单列表
 *
 *
 */
class OrderVM(application: Application) : BaseViewModel(application) {

    /**
     * Passed as the first filter of getOrderList. It is null until setStates is called and is read
     * on each request, so it must be set before refreshing to take effect.
     */
    private var states: String? = null
    val orderData= MutableLiveData<List<OrderEntity>>()
    private var curPage = 0
    val refreshData= MutableLiveData<Boolean>()

    fun setStates(states: String?) {
        this.states = states
    }

    fun handlerOrderRefresh(){
        curPage = 0
        handlerOrderList()
    }

    /**
     * The page is incremented before the request and rolled back if it fails, so the next
     * load-more asks for that page again.
     */
    fun handlerOrderLoadmore(){
        curPage += 1
        handlerOrderList()
    }

    private fun handlerOrderList(){
        DataRepository.getInstance()
            .getOrderList(states,null,null,null,null,null,curPage,10)
            .compose<OrderBiz>(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshData.postValue(true) }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<OrderBiz>() {
                override fun onSuccess(data: OrderBiz) {
                   orderData.value = data.data
                }

                override fun onFail(e: Throwable) {
                    // Page 0 is never rolled back below zero. For example, a failed load of page 2
                    // leaves curPage at 1.
                    if (curPage > 0) curPage -= 1
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

}
