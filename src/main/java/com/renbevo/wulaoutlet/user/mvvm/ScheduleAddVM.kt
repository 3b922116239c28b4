/*
 * Creates a schedule for a customer on the server and, on success, gives the screen a
 * ScheduleEntity built here, so the new entry can be shown without reloading the list.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc 新增日程ViewModel
 */
class ScheduleAddVM(application: Application) : BaseViewModel(application) {

    /**
     * 新增日程成功传参，手动创建的日程实体
     */
    val successData = MutableLiveData<ScheduleEntity>()

    /**
     * 处理日程新增
     */
    fun handlerAddSchedule(type: Int,typeStr: String,customer: CustomerEntity, dateTime: String,garden: GardenBaseEntity? = null,isRemind: Boolean){
        // isRemind is sent as 1 for yes and 2 for no; with no garden, the garden id is sent as
        // null.
        DataRepository.getInstance()
            .addCustomerSchedule(type,customer.czCode,garden?.gardenId,dateTime,if (isRemind) 1 else 2)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ScheduleEntity>>(){
                override fun onSuccess(data: BaseResult<ScheduleEntity>) {
                    // Apart from the reply's code and status text, every field comes from this
                    // call's own arguments; status 1 is set here, and the garden name goes into
                    // describe, which is null when no garden is given.
                    val schedule = ScheduleEntity()
                    // The reply carries the new schedule: its code (for follow and cancel) and status text.
                    schedule.srCode = data.data?.srCode
                    schedule.statusText = data.data?.statusText
                    schedule.taskType = type.toString()
                    schedule.taskTypeText = typeStr
                    schedule.status = 1
                    schedule.describe = garden?.gardenName
                    schedule.czName = customer.czName
                    schedule.planTime = dateTime
                    successData.postValue(schedule)
                    // The toast shows the reply's msg, not a fixed text.
                    ToastUtils.showShortToast(data.msg)
                }

                // A failure only shows a toast; successData is not posted.
                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}
