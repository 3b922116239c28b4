/*
 * Fetches customers that match an optional search key and publishes the list to customerData.
 * handlerCustomerList sends currentPage, the key, null for every other filter and a fixed 20 to
 * the repository. The request runs on an IO thread, with a dialog shown until it ends, and results
 * arrive on the main thread tied to this view model. A failure only shows a toast and leaves
 * customerData as it was.
 */
package com.renbevo.wulaoutlet.customer.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerSearchVM(application: Application) : BaseViewModel(application){
    /**
     * Starts at 0, and nothing in this class changes it, so every call asks for the same page.
     */
    private var currentPage = 0
    val refreshObserve = MutableLiveData<Boolean>()
    val customerData = MutableLiveData<List<CustomerEntity>>()
    /**
     * With no key, or a null key, the request carries null there, just like the other filters.
     */
    fun handlerCustomerList(searchKey: String ?= null) {
        DataRepository.getInstance().getCustomerList(currentPage,searchKey,null,null,null,null,null,null,null,null,null,null,null,null,null,null,20).compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()) //内部添加loading
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<CustomerBiz>() {
                    override fun onSuccess(data: CustomerBiz) {
                        // An empty or null result is posted as an empty list, so "no results" is shown.
                        customerData.value = data.data ?: emptyList()
                    }

                    override fun onFail(e: Throwable) {
                        // The throwable is non-null here, but its message may still be null.
                        ToastUtils.showShortToast(e.message)
                    }
                })
    }
}
