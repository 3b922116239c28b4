/*
 * Loads the user's schedules, groups them by day and marks those days on the calendar, then
 * follows up on or cancels single schedules. handlerScheduleList passes every fetched schedule to
 * addSchedule, which files it in scheduleMap and adds a day marker to schemeMap; both maps use the
 * same yyyymmdd key from formatDateKey. followSchedule and cancelSchedule send the change to the
 * server and, on success, update the stored entries and post the schedule on refreshSchemeData.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.haibin.calendarview.Calendar
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * @desc 我的日程VM
 */
class MyScheduleVM(application: Application) : BaseViewModel(application) {

    /**
     * Gets schemeMap itself after each successful load, so later addSchedule calls also change the
     * map that observers already hold.
     */
    var schemeData = MutableLiveData<Map<String,Calendar>>()

    /**
     * 日历数据
     * 日期key：日期列表Map
     */
    private val scheduleMap: MutableMap<String,MutableList<ScheduleEntity>> = mutableMapOf()

    /**
     * 日历数据
     * 日期key：日期对象
     */
    private val schemeMap: MutableMap<String,Calendar> = mutableMapOf()

    /**
     * Carries the schedule that was just followed up or cancelled, with its new status already
     * set, so the view can redraw that entry.
     */
    var refreshSchemeData = MutableLiveData<ScheduleEntity>()

    /**
     * The key must come from formatDateKey; returns null for a day with no schedule, since only
     * addSchedule creates lists.
     */
    fun getScheduleList(key: String): List<ScheduleEntity>?{
        return scheduleMap[key]
    }

    fun handlerScheduleList(){
        DataRepository.getInstance().scheduleList
            .compose(RxjavaCompose.exceptionTransformer())
            .map(object : Function<BaseResult<List<ScheduleEntity>>,Boolean>{
                override fun apply(data: BaseResult<List<ScheduleEntity>>): Boolean {
                    data.data?.let {
                        for (schedule in it) {
                            addSchedule(schedule)
                        }
                    }
                    return true
                }
            })
            .compose(RxjavaCompose.toMain())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<Boolean>(){
                override fun onSuccess(isSuccess: Boolean) {
                    if (isSuccess){
                        schemeData.postValue(schemeMap)
                    }
                }

                // Failures are told; schemeData is left untouched.
                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    /**
     * 添加日程数据
     */
    fun addSchedule(schedule: ScheduleEntity?):Calendar?{
        if (schedule == null) return null
        val key = formatDateKey(schedule.planTime)
        // A day seen before only gets the schedule added to its list, and the existing marker is
        // returned; no new Calendar is built.
        if (scheduleMap.containsKey(key)){
            scheduleMap[key]?.add(schedule)
            return schemeMap[key]
        } else {
            val list = mutableListOf<ScheduleEntity>()
            list.add(schedule)
            scheduleMap[key] = list
        }
        // For a four-digit year the key is eight digits, so fixed slices recover the parts: month
        // 3 is stored as "03" and read back from characters 4–6 as 3.
        val calendar = Calendar()
        calendar.year = key.substring(0, 4).toInt()
        calendar.month = key.substring(4, 6).toInt()
        calendar.day = key.substring(6, 8).toInt()
        schemeMap[key] = calendar
        return calendar
    }

    /**
     * 日程跟进
     */
    fun followSchedule(schedule: ScheduleEntity,date: Date, remark: String?){
        DataRepository.getInstance()
            .updateSchedule(schedule.srCode,DateUtils.DateToString(date, DateUtils.DateStyle.YYYY_MM_DD_HH_MM),remark)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showDialog() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissDialog() }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>(){
                override fun onSuccess(data: BaseResult<Any>) {
                    schedule.status = 2
                    schedule.statusText = "已跟进"
                    // The passed schedule may be a different object from the one stored for its
                    // day, so stored entries with the same srCode are updated as well; a missing
                    // day is skipped.
                    val list = scheduleMap[formatDateKey(schedule.planTime)]
                    list?.forEach { e ->
                        if (e.srCode == schedule.srCode){
                            e.status = 2
                            e.statusText = "已跟进"
                        }
                    }
                    refreshSchemeData.postValue(schedule)
                    ToastUtils.showShortToast("日程跟进成功")
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    /**
     * 日程取消
     */
    fun cancelSchedule(schedule: ScheduleEntity, reason: String?){
        DataRepository.getInstance()
            .cancelSchedule(schedule.srCode,reason)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>(){
                override fun onSuccess(data: BaseResult<Any>) {
                    // Same bookkeeping as followSchedule, with status 3 instead of 2.
                    schedule.status = 3
                    schedule.statusText = "已取消"
                    val list = scheduleMap[formatDateKey(schedule.planTime)]
                    list?.forEach { e ->
                        if (e.srCode == schedule.srCode){
                            e.status = 3
                            e.statusText = "已取消"
                        }
                    }
                    refreshSchemeData.postValue(schedule)
                    ToastUtils.showShortToast("日程跟进已取消!")
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    /**
     * 格式化日历key string
     */
    fun formatDateKey(year: Int, month: Int, day: Int):String{
        // Pads one-digit values with a leading zero: month 3 and day 12 give "03" and "12", so
        // each key part has a fixed width.
        val m = if (month > 9) month else "0$month"
        val d = if (day > 9) day else "0$day"
        return "${year}$m$d"
    }

    /**
     * 格式化日历key string
     */
    fun formatDateKey(dateTime: String):String{
        // Parses planTime as year-month-day hour:minute; java.util.Calendar counts MONTH from 0,
        // hence the +1 that matches the 1-based month the other overload expects.
        val ca = java.util.Calendar.getInstance()
        ca.time = DateUtils.StringToDate(dateTime, DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
        return formatDateKey(ca[java.util.Calendar.YEAR],ca[java.util.Calendar.MONTH]+1,ca[java.util.Calendar.DAY_OF_MONTH])
    }
}
