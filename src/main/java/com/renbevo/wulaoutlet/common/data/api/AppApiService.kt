/*
 * Declares the Retrofit endpoints for app-wide data: banners, the district list, home page sliding
 * board data and message-code verification. Each method POSTs the caller's prepared RequestBody to
 * a path relative to the Retrofit base URL and emits the reply wrapped in BaseResult.
 */
package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.BannerEntity
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.MainPageEntity
import com.renbevo.wulaoutlet.common.entity.VerifyCodeEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The body format is not fixed here, so callers must encode the fields each path expects before
 * passing in the RequestBody.
 */
interface AppApiService {

    /**
     * 获取轮播图
     */
    @POST("zx/GetZBanner")
    fun getBanner(@Body body: RequestBody): Observable<BaseResult<List<BannerEntity>>>

    /**
     * 获取城区列表
     */
    @POST("zx/GetZAreaList")
    fun getDistrictList(@Body body: RequestBody): Observable<BaseResult<ArrayList<DistrictEntity>>>

    /**
     * 获取首页左右滑动
     */
    @POST("zx/GetZHomeKanban")
    fun mainPageData(@Body body: RequestBody): Observable<BaseResult<MainPageEntity>>

    /**
     * 验证码验证
     */
    @POST("zx/VerifyZByMsg")
    fun verifyMessage(@Body body: RequestBody): Observable<BaseResult<VerifyCodeEntity>>
}
