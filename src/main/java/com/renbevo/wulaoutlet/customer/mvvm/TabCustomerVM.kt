/*
 * Holds the customer-list filter state and exposes results through LiveData. Callers set the
 * public filter fields and the channel via changeChannel, then call handlerRefresh or
 * handlerLoadMore. handlerCustomerList reads every filter at request time, turns the budget and
 * area bounds into range strings, and posts the page to customerData; refreshData fires after
 * every attempt. District and total requests run separately into their own LiveData, bound to this
 * ViewModel's lifecycle through rxlife.
 */
package com.renbevo.wulaoutlet.customer.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.life
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerTotalEntity
import com.renbevo.wulaoutlet.common.entity.DistrictEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TabCustomerVM(application: Application) : BaseViewModel(application) {
    var purpose: Int? = null
    var grade: Int? = null

    /**
     * Page index sent with the next request. It only advances after a successful response, so a
     * failed load retries the same page.
     */
    var curPage: Int = 0
    /**
     * Set only through changeChannel; null sends no source filter.
     */
    private var channel: Int? = null
    var orderSort: Int? = null

    var acTypeStatus: Int? = null

    var budgetMoneyMin: String? = null
    var budgetMoneyMax: String? = null

    var budgetAreaMin: String? = null
    var budgetAreaMax: String? = null

    var selectDistricts: Int? = null

    var roomType: Int? = null
    /**
     * Posted true after each list request, whether it succeeded or failed, so observers can end
     * refresh or load-more indicators.
     */
    val refreshData = MutableLiveData<Boolean>()

    /**
     * Holds only the most recently received page; earlier pages are not merged here.
     */
    val customerData = MutableLiveData<MutableList<CustomerEntity>>()
    val customerTotalData = MutableLiveData<CustomerTotalEntity>()

    val districtData = MutableLiveData<ArrayList<DistrictEntity>>()

    // Maps the selected tab position to the channel id sent to the server
    fun changeChannel(position: Int = -1) {
        // For example, position 2 sends 7. Positions 6 and 7 both send 11. Any other position,
        // including the default -1, clears the filter.
        when (position) {
            0 -> {
                channel = 1
            }
            1 -> {
                channel = 2
            }
            2 -> {
                channel = 7
            }
            3 -> {
                channel = 8
            }
            4 -> {
                channel = 9
            }
            5 -> {
                channel = 10
            }
            6 -> {
                channel = 11
            }
            7 -> {
                channel = 11
            }
            else -> {
                channel = null
            }
        }
    }

    fun handlerRefresh() {
        // Resetting first makes the request fetch page 0; success then moves curPage to 1.
        curPage = 0
        handlerCustomerList()
    }

    fun handlerLoadMore() {
        // Continues from curPage as left by the last successful load.
        handlerCustomerList()
    }

    fun handlerDistrictList() {
        // The dialog is dismissed in doFinally, so it closes on success, error or disposal.
        showDialog()
        DataRepository.instance.getDistrictList()
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissDialog() }
            .compose(RxjavaCompose.exceptionTransformer())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<ArrayList<DistrictEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<DistrictEntity>>) {
                    // Puts a "不限" entry with id -99 at index 0 so it is the first choice. This
                    // needs data.data to be non-null and mutable.
                    data.data.add(0, DistrictEntity(-99, "不限"))
                    districtData.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }

            })
    }

    fun handlerCustomerTotal() {
        DataRepository.instance.getCustomerTotal()
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<CustomerTotalEntity>>() {
                override fun onSuccess(data: BaseResult<CustomerTotalEntity>) {
                    // A null payload is ignored, so the previous total stays posted.
                    data.data?.let {
                        customerTotalData.postValue(it)
                    }
                }

                // Failures are ignored here; customerTotalData simply isn't updated.
                override fun onFail(e: Throwable?) {
                }
            })
    }

    /**
     * Filters are read when the request is built, so set them before calling handlerRefresh or
     * handlerLoadMore.
     */
    private fun handlerCustomerList() {
        // Each is a "min-max" string or null, built by the helpers below.
        val budgetMoney: String? = buildMoneyParam()
        val budgetArea: String? = buildAreaParam()
        var isFree: Int? = null
        var includeNull: Int? = null
        // Other statuses pass through unchanged. For example, 3 sends acTypeStatus=3 with isFree
        // and includeNull null. 0x110 instead sends isFree=1, includeNull=0 and no status.
        var acType: Int? = acTypeStatus
        // Status 0x110 is sent as the isFree/includeNull flags instead of as a status
        acTypeStatus?.let {
            if (it == 0x110) {
                isFree = 1
                includeNull = 0
                acType = null
            }
        }

        DataRepository.instance.getCustomerList(
            curPage,
            source = channel,
            level = grade,
            purpose = purpose,
            budget = budgetMoney,
            area = budgetArea,
            houseType = roomType,
            orderSort = orderSort,
            isFree = isFree,
            includeNull = includeNull,
            acTypeStatus = acType,
            needCounty = selectDistricts
        )
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                refreshData.postValue(true)
            }
            .compose(RxjavaCompose.exceptionTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<CustomerBiz>() {
                override fun onSuccess(data: CustomerBiz) {
                    // The page is only counted once data arrives, so the next load-more asks for
                    // the following page.
                    curPage += 1
                    // Direct assignment is allowed because observeOn delivers this callback on the
                    // main thread.
                    customerData.value = data.data
                }

                override fun onFail(e: Throwable?) {
                }
            })
    }

    private fun buildMoneyParam(): String? {
        var budgetMoney: String? = null
        // Examples: min "100" and max "500" give "100-500". Min "100" with an empty max gives
        // "100-". A null min with max "500" gives "0-500". When both are empty the result is null
        // and no budget filter is sent.
        if (!budgetMoneyMin.isNullOrEmpty()) {
            budgetMoney = if (!budgetMoneyMax.isNullOrEmpty()) {
                "$budgetMoneyMin-$budgetMoneyMax"
            } else {
                "$budgetMoneyMin-"
            }
        } else if (!budgetMoneyMax.isNullOrEmpty()) {
            budgetMoney = "0-$budgetMoneyMax"
        }
        return budgetMoney
    }

    private fun buildAreaParam(): String? {
        var budgetArea: String? = null
        // Same rules as buildMoneyParam. For example, only max "90" gives "0-90", and only min
        // "60" gives "60-".
        if (!budgetAreaMin.isNullOrEmpty()) {
            budgetArea = if (!budgetAreaMax.isNullOrEmpty()) {
                "$budgetAreaMin-$budgetAreaMax"
            } else {
                "$budgetAreaMin-"
            }
        } else if (!budgetAreaMax.isNullOrEmpty()) {
            budgetArea = "0-$budgetAreaMax"
        }
        return budgetArea
    }
}
