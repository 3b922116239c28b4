/*
 * Keeps one customer entity for a schedule screen and updates it locally to match server changes.
 * Both handler methods send a request through the repository with the same threading, dialog and
 * RxLife wiring. On success, each one passes a follow record to addFollow. addFollow adds the
 * record to the stored customer's schCustList and posts that customer to customerData. The local
 * changes need setCustomerEntity to have been called first. With no customer stored, the safe
 * calls skip every change and customerData receives null.
 */
package com.renbevo.wulaoutlet.customer.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity
import com.renbevo.wulaoutlet.common.field.levelTxt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

class CustomerScheduleVM(application: Application) : BaseViewModel(application){
    /**
     * The same instance is changed in place by both success paths and by addFollow, so whoever
     * passed it in sees those changes too.
     */
    private var customer : CustomerEntity ?= null
    fun setCustomerEntity(customer: CustomerEntity?){
        this.customer = customer
    }

    val customerData = MutableLiveData<CustomerEntity>()
    fun handlerUpdateLevel(customerCode: String, level: String) {
        // Only the level is sent; every other update field is passed as null.
        DataRepository.getInstance().updateCustomer(customerCode, null, null, null, null, null, null,level)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()) //内部添加loading
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<Any>>() {
                    override fun onSuccess(data: BaseResult<Any>) {
                        // Grade and its text are set on the local entity, so the screen can show
                        // the new level without reloading.
                        customer?.grade = level
                        customer?.gradeText = level.levelTxt()
                        // Also records the level change as a follow entry, which posts the updated
                        // customer.
                        addFollow("编辑客户","客户等级变更为 等级${level.levelTxt()}")
                        ToastUtils.showShortToast(data.msg)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }
                })
    }


    /**
     * Inside this method, customer means the String parameter sent to the repository. addFollow
     * still works on the stored entity field.
     */
    fun handlerAddCustomerRecord(followType: Int,customer: String, content: String?) {
        DataRepository.getInstance().addCustomerRecord(followType,customer,content)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()) //内部添加loading
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<Any>>() {
                    override fun onSuccess(data: BaseResult<Any>) {
                        // A followType of 13 gets the label "电话跟进"; any other value gets "文字跟进".
                        // The submitted content is reused as the entry text and may be null.
                        addFollow(if(followType == 13)"电话跟进" else "文字跟进",content)
                        ToastUtils.showShortToast(data.msg)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }
                })
    }

    private fun addFollow(typeTxt :String,content : String?) {
        val entity = CustomerFollowEntity()
        // The timestamp is taken on the device when the server call succeeds, not supplied by the
        // server.
        entity.actualTime = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
        entity.srcTypeText = typeTxt
        entity.content = content
        // A missing list is replaced by a new list holding only this entry. An existing list gets
        // the entry appended and is then re-sorted.
        if(customer?.schCustList == null){
            customer?.schCustList = arrayListOf(entity)
        } else{
            customer?.schCustList?.add(entity)
            // The list is sorted by actualTime in descending order, which compares the strings.
            // The new entry comes first only if its string sorts highest.
            customer?.schCustList?.sortByDescending { i-> i.actualTime }
        }
        // postValue is used even though this runs on the main thread. Observers receive the same
        // mutated instance that is held here.
        customerData.postValue(customer)
    }
}
