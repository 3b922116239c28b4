/*
 * Declares Retrofit POST endpoints for report orders, follow-up visit logs, schedule reminders and
 * customer contact records, all under the zx/ path. Each method sends a caller-built RequestBody
 * and returns an Observable of the parsed reply.
 */
package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderCreateEntity
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * getOrderList decodes into OrderBiz without the BaseResult wrapper, createReport returns a list
 * of OrderCreateEntity, and addSchedule hands back the created ScheduleEntity. The update, cancel,
 * visit and record calls use BaseResult<Any>, so their data is left untyped and any use of it must
 * be cast by the caller.
 */
interface OrderApiService {

    /**
     * 我的报备
     */
    @POST("zx/GetZReportOrderList")
    fun getOrderList(@Body body: RequestBody): Observable<OrderBiz>

    /**
     * 新增报备
     */
    @POST("zx/NewZReport")
    fun createReport(@Body body: RequestBody): Observable<BaseResult<List<OrderCreateEntity>>>

    /**
     * 修改我的报备
     */
    @POST("zx/UpdateZReport")
    fun updateOrder(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 纪录回访日志
     */
    @POST("zx/NewZReportVisit")
    fun visitOrder(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 获取 我的日程
     */
    @POST("zx/GetScheduleRemindList")
    fun getScheduleList(@Body body: RequestBody): Observable<BaseResult<List<ScheduleEntity>>>

    /**
     * 新增 我的日程
     */
    @POST("zx/NewScheduleRemind")
    fun addSchedule(@Body body: RequestBody): Observable<BaseResult<ScheduleEntity>>

    /**
     * 修改 我的日程
     */
    @POST("zx/UpdateScheduleRemind")
    fun updateSchedule(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 取消日程
     */
    @POST("zx/CancelScheduleRemind")
    fun cancelSchedule(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 获取报备详情
     */
    @POST("zx/GetZReportOrderDetail")
    fun getOrderDetail(@Body body: RequestBody): Observable<BaseResult<OrderEntity>>


    /**
     * 添加联系纪录
     */
    @POST("zx/NewSchCustRecord")
    fun addCustomerRecord(@Body body: RequestBody): Observable<BaseResult<Any>>

}
