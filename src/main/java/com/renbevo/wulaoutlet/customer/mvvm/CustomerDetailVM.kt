/*
 * Loads a customer's details and order list for a detail screen and records phone follow-ups. Each
 * request goes through the repository, may be retried by the token handler via retryWhen, and is
 * bound to this view model's lifetime via RxLife. Results reach the screen through customerData,
 * customerErrorData and orderData. A new follow-up is added to the cached customer locally rather
 * than by reloading the detail.
 */
package com.renbevo.wulaoutlet.customer.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.exception.ResultException
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.config.TokenCompose
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

class CustomerDetailVM(application: Application) : BaseStateViewModel(application) {

    val customerData = MutableLiveData<CustomerEntity>()
    val customerErrorData = MutableLiveData<String>()

    val orderData = MutableLiveData<ArrayList<OrderEntity>>()

    /**
     * Only dismissDialog is hooked, in doFinally, so it runs on both success and failure.
     */
    fun handlerCustomerDetail(customerCode: String) {
        DataRepository.getInstance().getCustomerDetail(customerCode)
            .compose(RxjavaCompose.exceptionTransformer())
            .retryWhen(TokenCompose.HandleRefreshToken())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<CustomerEntity>>() {
                override fun onSuccess(data: BaseResult<CustomerEntity>) {
                    showStateView(BaseStateViewModel.STATE_SUCCESS)
                    customerData.postValue(data.data)
                }

                // A ResultException carries a message for the screen to show and leaves the state
                // view as it is; any other error switches to the error state.
                override fun onFail(e: Throwable?) {
                    if (e is ResultException) {
                        customerErrorData.postValue(e.message)
                    } else {
                        showStateView(BaseStateViewModel.STATE_ERROR)
                    }
                }
            })
    }

    /**
     * Both leading arguments are null and only customerCode is given. A failure is swallowed, so
     * orderData keeps its previous value.
     */
    fun handlerOrderList(customerCode: String) {
        DataRepository.getInstance().getOrderList(null, null, customerCode)
            .compose(RxjavaCompose.exceptionTransformer())
            .retryWhen(TokenCompose.HandleRefreshToken())
            .compose(RxjavaCompose.toMain())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<OrderBiz>() {
                override fun onSuccess(data: OrderBiz) {
                    orderData.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                }
            })
    }

    /**
     * Mutates the list held by the current customerData value in place, then reposts that same
     * object so observers redraw. If no customer has been loaded, every step is skipped and null
     * is posted.
     */
    private fun addFollow(typeTxt: String, content: String?) {
        val follow = CustomerFollowEntity().apply {
            // The entry is stamped with the current time to the minute; the sort below compares
            // these strings, not dates.
            actualTime = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
            srcTypeText = typeTxt
            this.content = content
        }
        if (customerData.value?.schCustList == null) {
            customerData.value?.schCustList = arrayListOf(follow)
        } else {
            customerData.value?.schCustList?.add(follow)
            //排序
            customerData.value?.schCustList?.let { list ->
                if (list.size > 1) {
                    // Descending order puts the newest entry first; with a year-first style,
                    // string order matches time order.
                    list.sortByDescending {
                        it.actualTime
                    }
                }
            }
        }

        customerData.postValue(customerData.value)
    }

    /**
     * On success, the new record is appended locally with the typed content and a fixed type
     * label, whatever followType was.
     */
    fun handlerAddCustomerRecord(followType: Int, customer: String, content: String?) {
        DataRepository.getInstance().addCustomerRecord(followType, customer, content)
            .compose(RxjavaCompose.exceptionTransformer())
            .retryWhen(TokenCompose.HandleRefreshToken())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showDialog()
            }.doFinally {
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    addFollow("电话跟进", content)
                    ToastUtils.showShortToast(data.msg)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }

            })
    }
}
