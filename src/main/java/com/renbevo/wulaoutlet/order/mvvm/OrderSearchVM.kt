/*
 * Runs a keyword search over orders, publishes the matching list to orderData and switches the
 * base class's page state to success or error. handlerSearch stores the key and issues the request
 * at once, so the key must not be null when it is called. Nothing here changes currentPage, so
 * each search fetches the first page of 20.
 */
package com.renbevo.wulaoutlet.order.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import io.reactivex.schedulers.Schedulers

class OrderSearchVM(application: Application) : BaseStateViewModel(application) {

    val orderData = MutableLiveData<List<OrderEntity>>()
    private var currentPage = 0
    private var searchKey: String? = null

    fun handlerSearch(searchKey: String?) {
        this.searchKey = searchKey
        handlerOrderList()
    }

    private fun handlerOrderList() {
        DataRepository.getInstance().getOrderList(
            null,
            searchKey!!,
            null,
            null,
            null,
            null,
            currentPage,
            20
        )
            .subscribeOn(Schedulers.io())
            .`as`(RxLife.asOnMain(this))
            .subscribe(object : BaseObserver<OrderBiz>() {
                override fun onSuccess(data: OrderBiz) {
                    // A missing or empty list counts as a failure: the error state is shown and
                    // orderData keeps its previous value.
                    if (data.data == null || data.data.isEmpty()) {
                        showErrorState()
                        return
                    }
                    orderData.value = data.data
                    showSuccessState()
                }

                override fun onFail(e: Throwable) {
                    showErrorState()
                }
            })
    }

}
