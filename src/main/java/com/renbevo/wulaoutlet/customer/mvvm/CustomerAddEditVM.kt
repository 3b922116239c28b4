/*
 * Sends a customer form to the server, either creating a new customer or updating an existing one,
 * and reports success through isSuccessData. handlerCustomer flattens the chosen districts and
 * gardens into JSON arrays of ids and picks the add or update request. It runs that request with a
 * progress dialog shown on subscribe and dismissed in doFinally. A success toasts the server
 * message and posts true; a failure only toasts, so observers see no value.
 */
package com.renbevo.wulaoutlet.customer.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONArray

class CustomerAddEditVM(application: Application) : BaseViewModel(application) {

    var isSuccessData = MutableLiveData<Boolean>()

    fun handlerCustomer(
        customerCode: String?,
        name: String,
        mobile: String,
        sex: String,
        city: String,
        countys: ArrayList<DistrictEntity>?,
        gardens: ArrayList<GardenBaseEntity>?,
        purpose: String? = null,
        grade: String? = null,
        budgetbegin: String? = null,
        budgetend: String? = null,
        depositMin: String? = null,
        depositMax: String? = null,
        needBeginArea: String? = null,
        needEndArea: String? = null,
        houseType: Int? = null,
        workAddress: String? = null,
        remark: String? = null
    ) {
        // A null list yields an empty array, not a missing field. For two districts, the array
        // holds their two coId values in list order.
        val districts = JSONArray()
        countys?.forEach { item ->
            item.let {
                districts.put(it.coId)
            }
        }

        val gardensJson = JSONArray()
        gardens?.forEach { item ->
            item.let {
                gardensJson.put(it.gardenId)
            }
        }
        // No customer code means a new customer, otherwise the existing one is updated
        if (customerCode.isNullOrEmpty()) {
            // The add request takes no deposit range or work address, so those arguments only
            // reach the server on update. Mobile, by contrast, is sent only when adding.
            DataRepository.getInstance().addCustomer(
                name, mobile, sex, city, districts, gardensJson, purpose, grade, budgetbegin, budgetend,
                needBeginArea, needEndArea, houseType, remark
            )
        } else {
            DataRepository.getInstance().updateCustomer(
                customerCode, name, sex, city, districts, gardensJson, purpose, grade,
                budgetbegin, budgetend, depositMin, depositMax, needBeginArea, needEndArea, houseType, workAddress, remark
            )
        }.subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showDialog()
            }.doFinally {
                dismissDialog()
            }.compose(RxjavaCompose.exceptionTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                // postValue lets the flag be posted from any thread; observers only ever receive
                // true, never false.
                override fun onSuccess(data: BaseResult<Any>) {
                    ToastUtils.showShortToast(data.msg)
                    isSuccessData.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }

            })
    }
}
