/*
 * Declares Retrofit POST endpoints for property developments: recommended and filtered lists,
 * details, push configuration for advisers, comments, guess-you-like, questions and answers, and
 * house types. Every method takes a ready-made RequestBody and returns an Observable of the
 * decoded reply. Most replies arrive wrapped in BaseResult, but getQuestionAnswerList decodes
 * straight into QuestionDetailEntity, so its caller reads the outcome from that type instead.
 */
package com.renbevo.wulaoutlet.common.data.api

import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.entity.PushConfigEntity
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Relative paths come in three forms: under zx/, under zf/, and with no prefix
 * (GetGardenCommentList, NewGardenComment, GetGuessLikeByGDetail). The comment list and its add
 * call therefore use a different path form than deleteGardenComment and getCommentDetail, which
 * sit under zx/. Keep the prefix exactly as written when renaming an endpoint, because Retrofit
 * resolves each string against the base URL as given.
 */
interface GardenApiService {

    /**
     * 获取主页楼盘信息
     */
    @POST("zx/GetZRecommendGarden")
    fun getGardenMain(@Body body: RequestBody): Observable<BaseResult<List<GardenEntity>>>

    /**
     * 楼盘筛选
     */
    @POST("zx/GetZGardenList")
    fun getGardenList(@Body body: RequestBody): Observable<BaseResult<List<GardenEntity>>>

    /**
     * 楼盘详情
     */
    @POST("zx/GetZGardenDetail")
    fun getGardenDetail(@Body body: RequestBody): Observable<BaseResult<GardenEntity>>

    /**
     * 楼盘选客状态
     */
    @POST("zx/GetCustConfigGardenDetail")
    fun getGardenConfig(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 面向顾问设置推送楼盘配置
     */
    @POST("zx/NewCustConfigGarden")
    fun newCustConfigGarden(@Body body: RequestBody): Observable<BaseResult<PushConfigEntity>>

    /**
     * 楼盘点评列表
     */
    @POST("GetGardenCommentList")
    fun getGardenCommentList(@Body body: RequestBody): Observable<BaseResult<ArrayList<CommentEntity>>>

    /**
     * 添加点评
     */
    @POST("NewGardenComment")
    fun addGardenComment(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 删除点评
     */
    @POST("zx/DeleteGardenComment")
    fun deleteGardenComment(@Body body: RequestBody): Observable<BaseResult<Any>>


    /**
     * 点评的详情
     */
    @POST("zx/GetGardenCommentDetail")
    fun getCommentDetail(@Body body: RequestBody): Observable<BaseResult<CommentEntity>>

    /**
     *猜你喜欢
     */
    @POST("GetGuessLikeByGDetail")
    fun getGardenLike(@Body body: RequestBody): Observable<BaseResult<ArrayList<GardenEntity>>>

    /**
     *楼盘的 问答列表 - 全部
     */
    @POST("zf/GetZFBuyQuestionList")
    fun getQuestionList(@Body body: RequestBody): Observable<BaseResult<ArrayList<QuestionEntity>>>

    /**
     *楼盘的 问答列表 - 回答
     */
    @POST("zf/GetZFBuyQuestionDetail")
    fun getQuestionAnswerList(@Body body: RequestBody): Observable<QuestionDetailEntity>

    /**
     *楼盘的 删除问答 - 回答
     */
    @POST("zx/DeleteQuestionAnswer")
    fun deleteQuestionAnswer(@Body body: RequestBody): Observable<BaseResult<Any>>


    /**
     *楼盘的 添加问答 - 回答
     */
    @POST("zx/NewQuestionAnswer")
    fun newQuestionAnswer(@Body body: RequestBody): Observable<BaseResult<Any>>

    /**
     * 获取户型信息
     */
    @POST("zf/GetHouseTypeInfo")
    fun getHouseList(@Body body: RequestBody): Observable<BaseResult<List<GardenHouseEntity>>>


}
