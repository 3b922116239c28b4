/*
 * Declares Retrofit POST endpoints for sign-in, profile editing and user lookup. The two login
 * calls both return a UserSessionEntity, one by password and one by verification code.
 */
package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.AdviserUserRes
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.renbevo.wulaoutlet.common.entity.UserSessionEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All paths here sit under zx/ except GetUserByADetail. getAdviserInfo decodes straight into
 * AdviserUserRes without the BaseResult wrapper.
 */
interface UserApiService {

    /**
     * 通过密码获取sessionId
     */
    @POST("zx/LoginUserByZtoBg")
    fun getSessionId(@Body body: RequestBody): Observable<BaseResult<UserSessionEntity>>

    /**
     * 通过验证码获取sessionId
     */
    @POST("zx/LoginUserByZ")
    fun loginUser(@Body body: RequestBody): Observable<BaseResult<UserSessionEntity>>


    /**
     * 编辑个人资料
     */
    @POST("zx/UpdateUserByZ")
    fun updateUser(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 获取用户详情
     */
    @POST("zx/GetUserByZDetail")
    fun getUserInfo(@Body body: RequestBody): Observable<BaseResult<UserInfoEntity>>


    /**
     * 获取指定的顾问的用户信息
     */
    @POST("GetUserByADetail")
    fun getAdviserInfo(@Body body: RequestBody): Observable<AdviserUserRes>
}
