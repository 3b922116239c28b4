/*
 * Declares Retrofit POST endpoints for the message centre (information and notice lists,
 * information detail) and for the adviser friend circle (relatives, pending strangers, add,
 * delete, find). Each method takes an already built RequestBody and returns an Observable.
 */
package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.FriendRes
import com.renbevo.wulaoutlet.common.entity.InformationEntity
import com.renbevo.wulaoutlet.common.entity.MessageEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The three friend lookups decode directly into FriendRes rather than BaseResult, while add and
 * delete use BaseResult<Any>. getInformationDetail returns a list of MessageEntity, not
 * InformationEntity.
 */
interface NoticeApiService {

    /**
     * 获取消息中心资讯列表
     */
    @POST("zx/GetZInformationList")
    fun getInformationList(@Body body: RequestBody): Observable<BaseResult<List<InformationEntity>>>

    /**
     * 获取消息中心通知列表
     */
    @POST("zx/GetZMessageList")
    fun getMessageList(@Body body: RequestBody): Observable<BaseResult<List<MessageEntity>>>


    /**
     * 获取资讯详情
     */
    @POST("zx/GetZInformationDetail")
    fun getInformationDetail(@Body body: RequestBody): Observable<BaseResult<MutableList<MessageEntity>>>

    /**
     * 获取 置业顾问 亲戚圈
     */
    @POST("GetRelationShipInfo")
    fun getFriends(@Body body: RequestBody): Observable<FriendRes>

    /**
     * 获取 置业顾问 陌生人队列
     */
    @POST("GetFriendToBeAdded")
    fun getStrangerFriends(@Body body: RequestBody): Observable<FriendRes>

    /**
     * 添加 置业顾问 好友
     */
    @POST("AddFriend")
    fun addFriend(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 删除 置业顾问 好友
     */
    @POST("DelFriend")
    fun delFriend(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 查找 置业顾问 好友
     */
    @POST("FindFriend")
    fun findFriend(@Body body: RequestBody): Observable<FriendRes>

}
