package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerTotalEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @Description  客户API
 */
interface CustomerApiService {
    /**
     * 概况
     */
    @POST("zx/GetZCustNumInfo")
    fun getCustomerTotal(@Body body: RequestBody): Observable<BaseResult<CustomerTotalEntity>>

    /**
     * 获取客户列表
     */
    @POST("zx/GetZCustomerList")
    fun getCustomerlist(@Body body: RequestBody): Observable<CustomerBiz>

    /**
     * 新增客户
     */
    @POST("zx/NewZCustomer")
    fun addCustomer(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 修改 客户
     */
    @POST("zx/UpdateZCustomer")
    fun updateCustomer(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 客户推送
     */
    @POST("zx/VieZCustomer")
    fun vieZCustomer(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 详情
     */
    @POST("zx/GetZCustomerDetail")
    fun getCustomerDetail(@Body body: RequestBody): Observable<BaseResult<CustomerEntity>>

}
