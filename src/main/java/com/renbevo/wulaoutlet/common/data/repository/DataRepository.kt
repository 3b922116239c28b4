/*
 * Builds the JSON bodies for the app's backend calls and passes each one to a Retrofit service
 * interface from RetrofitManager. Each body goes as an application/json UTF-8 request body, and
 * the method returns that interface's RxJava Observable. Every request method starts from
 * getDefaultParams, which reads the app key, a new signature and, unless told otherwise, the
 * current session from UserLiveData at call time, so that session must already be set for calls
 * using the default. Methods that filter by city also read UserLiveData's city when they run.
 * Optional arguments are either guarded or handed straight to JSONObject.put, where a null value
 * leaves the key out, and free text passes through urlEncode first.
 */
package com.renbevo.wulaoutlet.common.data.repository

import android.text.TextUtils

import com.renbevo.wula.basic.net.ApiSignatureUtils
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.RetrofitManager
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.AppRuntimeField
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.api.AppApiService
import com.renbevo.wulaoutlet.common.data.api.CustomerApiService
import com.renbevo.wulaoutlet.common.data.api.GardenApiService
import com.renbevo.wulaoutlet.common.data.api.NoticeApiService
import com.renbevo.wulaoutlet.common.data.api.OrderApiService
import com.renbevo.wulaoutlet.common.data.api.UserApiService
import com.renbevo.wulaoutlet.common.entity.AdviserUserRes
import com.renbevo.wulaoutlet.common.entity.BannerEntity
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerTotalEntity
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.FriendRes
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.entity.InformationEntity
import com.renbevo.wulaoutlet.common.entity.MainPageEntity
import com.renbevo.wulaoutlet.common.entity.MessageEntity
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderCreateEntity
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.entity.PushConfigEntity
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.renbevo.wulaoutlet.common.entity.UserSessionEntity
import com.renbevo.wulaoutlet.common.entity.VerifyCodeEntity

import io.reactivex.Observable

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One shared instance; the private constructor means callers reach it only through the companion's
 * instance property or getInstance.
 */
class DataRepository private constructor() {
    /**
     * Media type attached to every request body built here; its UTF-8 charset is also the one
     * toRequestBody uses to turn each JSON string into bytes.
     */
    val JSON = "application/json;charset=UTF-8".toMediaType()

    /**
     * 1 单例模式
     */
    private object DataRepositoryInstance {
        // Holder object whose single property is the repository the companion hands out.
        val INSTANCE = DataRepository()
    }

    companion object {
        @JvmStatic
        val instance = DataRepositoryInstance.INSTANCE

        // Kotlin callers use both forms; the JVM name keeps it apart from the property's getter.
        @JvmStatic @JvmName("instanceOf")
        fun getInstance() = instance
    }

    /**
     * Percent-encodes free text with URLEncoder's form rules before it goes into the JSON: "a b&c"
     * becomes "a+b%26c", and each non-ASCII character becomes its UTF-8 bytes as %XX triples. If
     * the charset were rejected, the raw text is returned instead of failing the request.
     */
    private fun urlEncode(value: String): String {
        return try {
            URLEncoder.encode(value, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            value
        }
    }

    /**
     * 2 公用参数
     */
    private fun getDefaultParams(isWithSession: Boolean = true): JSONObject {
        // A new object per call, so fields put by one request never carry over into another.
        val jsonObject = JSONObject()
        jsonObject.put("appkey", AppRuntimeField.AppKey)
        // The signature is computed again for each body.
        jsonObject.put("signature", ApiSignatureUtils.getAppSignature())
        // verifyMessage, loginUser and getUserInfo pass false and so send no session from
        // UserLiveData; all other methods send whatever session it holds at call time.
        if (isWithSession) jsonObject.put("sessionid", UserLiveData.getInstance().getSession())
        return jsonObject
    }

    /**
     * 获取验证码
     */
    fun verifyMessage(mobile: String): Observable<BaseResult<VerifyCodeEntity>> {
        // Built without the stored session, so it can run before any session exists.
        val jsonObject = getDefaultParams(false)
        jsonObject.put("Mobile", mobile)
        // TemplateID and VerifyType are fixed at 1 for every code request.
        jsonObject.put("TemplateID", 1)
        jsonObject.put("VerifyType", 1)
        return RetrofitManager.getApiService(AppApiService::class.java).verifyMessage(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 登录账号
     */
    fun loginUser(mobile: String, code: String, sessionMsg: String, execName: String): Observable<BaseResult<UserSessionEntity>> {
        // Also sent without the stored session; the mobile number and its received code go
        // together with a fixed type of 2.
        val jsonObject = getDefaultParams(false)
        jsonObject.put("type", 2)
        jsonObject.put("mobile", mobile)
        jsonObject.put("verificationCode", code)
        jsonObject.put("sessionMsg", sessionMsg)
        jsonObject.put("execName", execName)
        return RetrofitManager.getApiService(UserApiService::class.java).loginUser(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(sessionId: String): Observable<BaseResult<UserInfoEntity>> {
        // Starts without the stored session and then puts the given sessionId under the same key,
        // so the lookup is for the caller's session, which may differ from the one in
        // UserLiveData.
        val jsonObject = getDefaultParams(false)
        jsonObject.put("sessionid", sessionId)
        return RetrofitManager.getApiService(UserApiService::class.java).getUserInfo(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取sessionID
     */
    fun getSessionId(mobile: String): Observable<BaseResult<UserSessionEntity>> {
        // Unlike the login calls, this sends the currently stored session along with the mobile.
        val jsonObject = getDefaultParams()
        jsonObject.put("Mobile", mobile)
        // The map returns the result unchanged; its only effect is the storage step below.
        return RetrofitManager.getApiService(UserApiService::class.java).getSessionId(jsonObject.toString().toRequestBody(JSON)).map {
            if (it.isApiSuccess) {
                // Saves the new session id through AppMmkvManager on success only, so a failed
                // response leaves the stored session as it was; this code does not update
                // UserLiveData.
                AppMmkvManager.getInstance().putUserSession(it.data.sessionid)
            }
            it
        }
    }

    /**
     * 获取主页面看板数据
     */
    fun mainPageData(): Observable<BaseResult<MainPageEntity>> {
        // Carries only the common parameters.
        val jsonObject = getDefaultParams()
        return RetrofitManager.getApiService(AppApiService::class.java).mainPageData(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取轮播图
     * 参数类型 1 置业顾问报备轮播图 2 内购会报备轮播图 4 项目管理轮播图
     */
    fun getBanner(advertisment: Int): Observable<BaseResult<List<BannerEntity>>> {
        val jsonObject = getDefaultParams()
        // City is read from UserLiveData at call time, so banners follow the city selected when
        // the request is built.
        jsonObject.put("city", UserLiveData.getInstance().city)
        jsonObject.put("advertisment", advertisment)
        return RetrofitManager.getApiService(AppApiService::class.java).getBanner(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取项目列表
     * <param name="CurPage"></param>
     * <param name="PageSize"></param>
     * <param name="City">城市ID</param>
     * <param name="SearchTxt">搜索关键词</param>
     * <param name="District">行政区ID</param>
     * <param name="GStatus">状态：1可推荐 1销售 5封盘</param>
     * <param name="PriceOrder">价格排序（1为升序 2为降序）</param>
     * <param name="RefAvePriceDown">最小价格</param>
     * <param name="RefAvePriceUp">最大价格</param>
     */
    fun getGardenList(currentPage: Int, pageSize: Int? = 10, searchKey: String? = null, status: String? = null,
                      district: String? = null, property: String? = null, sort: String? = null, houseRoom: String? = null,
                      decoration: String? = null, areaMin: String? = null, areaMax: String? = null, totalPriceMin: String? = null,
                      totalPriceMax: String? = null, avgPriceMin: String? = null, avgPriceMax: String? = null):
            Observable<BaseResult<List<GardenEntity>>> {
        // Page number, page size and city are always put; every filter below is added only when
        // non-null, so null means no filter rather than an empty one.
        val jsonObject = getDefaultParams()
        jsonObject.put("CurPage", currentPage)
        // pageSize defaults to 10; an explicit null makes put drop PageSize from the body.
        jsonObject.put("PageSize", pageSize)
        jsonObject.put("City", UserLiveData.getInstance().city)
        // Only the search text and district are URL-encoded; the other filters are sent as given.
        if (searchKey != null) jsonObject.put("SearchTxt", urlEncode(searchKey))
        if (district != null) jsonObject.put("District", urlEncode(district))
        if (property != null) jsonObject.put("PropertyType", property)
        if (status != null) jsonObject.put("GStatus", status)
        if (sort != null) jsonObject.put("PriceOrder", sort)
        if (houseRoom != null) jsonObject.put("gHouseRoom", houseRoom)
        if (decoration != null) jsonObject.put("gDecoration", decoration)
        if (areaMin != null) jsonObject.put("houseAreaMin", areaMin)
        if (areaMax != null) jsonObject.put("houseAreaMax", areaMax)
        if (avgPriceMin != null) jsonObject.put("RefAvePriceDown", avgPriceMin)
        if (avgPriceMax != null) jsonObject.put("RefAvePriceUp", avgPriceMax)
        if (totalPriceMin != null) jsonObject.put("gTotalPriceDown", totalPriceMin)
        if (totalPriceMax != null) jsonObject.put("gTotalPriceUp", totalPriceMax)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取项目详情
     * <param name="GardenId">项目ID</param>
     */
    fun getGardenDetail(gardenId: Int): Observable<BaseResult<GardenEntity>> {
        // Single-key lookup by project id.
        val jsonObject = getDefaultParams()
        jsonObject.put("GardenId", gardenId)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenDetail(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 相似项目
     * @param gardenId
     * @param cityId
     * @param districtId
     */
    fun getGardenLike(gardenId: Int, cityId: Int, districtId: Int, priceMin: Double, priceMax: Double): Observable<BaseResult<ArrayList<GardenEntity>>> {
        // Project id, city and district are required arguments here, unlike getGardenList, which
        // takes the city from UserLiveData.
        val jsonObject = getDefaultParams()
        jsonObject.put("gId", gardenId)
        jsonObject.put("City", cityId)
        jsonObject.put("District", districtId)
        // A bound of 0.0 or less, or NaN, fails the check and leaves its key out; e.g. priceMin
        // 0.0 with priceMax 30000.0 sends only RefAvePriceUp.
        if (priceMin > 0.0) jsonObject.put("RefAvePriceDown", priceMin)
        if (priceMax > 0.0) jsonObject.put("RefAvePriceUp", priceMax)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenLike(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     *  获取项目列表（主页）
     *  type=1  热门推荐
     *  type=2  最新开盘
     */
    fun getMainGarden(type: Int): Observable<BaseResult<List<GardenEntity>>> {
        // The type picks the list as the doc above describes; the city again comes from
        // UserLiveData.
        val jsonObject = getDefaultParams()
        jsonObject.put("type", type)
        jsonObject.put("city", UserLiveData.getInstance().city)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenMain(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取我的客户列表
     * @param curpage  分页页码
     * @param sarchText 搜索
     * @param source  客户来源
     * @param level  客户等级
     * @param purpose  客户目的
     * @param budget  预算
     * @param area  面积
     * @param houseType  房型
     * @param isInvalid 是否失效
     */
    fun getCustomerList(curpage: Int, sarchText: String? = null, source: Int? = null, level: Int? = null, purpose: Int? = null,
                        budget: String? = null, area: String? = null, houseType: Int? = null, orderSort: Int? = null, isInvalid: Int? = null,
                        isPublic: Int? = null, isFollowUp: Int? = null, unKnown: Int? = null, acTypeStatus: Int? = null, uaId: Int? = null,
                        needCounty: Int?=null, pageSize: Int = 10, isFree: Int? = null, includeNull: Int? = null): Observable<CustomerBiz> {
        // Most filters here go straight to put; because they are nullable, put takes its Object
        // overload, and a null removes the key, so an omitted filter is absent from the body.
        val jsonObject = getDefaultParams()
        jsonObject.put("CurPage", curpage)
        // Only the search text is URL-encoded.
        if (sarchText != null) jsonObject.put("sarchText", urlEncode(sarchText))
        jsonObject.put("source", source)
        jsonObject.put("grade", level)
        jsonObject.put("purpose", purpose)
        jsonObject.put("budget", budget)
        jsonObject.put("area", area)
        jsonObject.put("houseType", houseType)
        jsonObject.put("orderSort", orderSort)
        jsonObject.put("isInvalid", isInvalid)
        jsonObject.put("isPublic", isPublic)
        jsonObject.put("isFollowUp", isFollowUp)
        // pageSize is non-null with a default of 10, so PageSize is always sent.
        jsonObject.put("PageSize", pageSize)
        jsonObject.put("unKnown", unKnown)
        jsonObject.put("uaID", uaId)
        jsonObject.put("acTypeStatus", acTypeStatus)
        jsonObject.put("needCounty", needCounty)
        jsonObject.put("isFree", isFree)
        jsonObject.put("includeNull", includeNull)
        // Returns CustomerBiz directly rather than a BaseResult, as the service method declares.
        return RetrofitManager.getApiService(CustomerApiService::class.java).getCustomerlist(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取客户池
     */
    fun getCustomerPool(curpage: Int, pageSize: Int = 10): Observable<CustomerBiz> {
        // Calls the same endpoint as getCustomerList with unKnown fixed to 1 and no other filters,
        // so the result has the same CustomerBiz shape.
        val jsonObject = getDefaultParams()
        jsonObject.put("CurPage", curpage)
        jsonObject.put("PageSize", pageSize)
        jsonObject.put("unKnown", 1)
        return RetrofitManager.getApiService(CustomerApiService::class.java).getCustomerlist(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 接受公共客户
     */
    fun vieZCustomer(czCode: String): Observable<BaseResult<Any>> {
        // Sends only the customer code with the common parameters.
        val jsonObject = getDefaultParams()
        jsonObject.put("czCode", czCode)
        return RetrofitManager.getApiService(CustomerApiService::class.java).vieZCustomer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 新增订单 可选择一个或多个项目
     * <UploadField FieldName="custName" FieldValue="客户名称" />
     * <UploadField FieldName="custMobile" FieldValue="电话号码" />
     * <UploadField FieldName="custSex" FieldValue="1" />
     * <UploadField FieldName="mayVisitDate" FieldValue="到访日期" />
     * <UploadField FieldName="Garden">
     * <row gId="1001" />
     * <row gId="1002" />
     * </UploadField>
     */
    fun reportOrder(custName: String, custMobile: String, sex: Int, visitDate: String, gardenIds: IntArray, remark: String? = null): Observable<BaseResult<List<OrderCreateEntity>>> {
        // JSONArray's array constructor copies the ints into a JSON array, e.g. intArrayOf(1001,
        // 1002) becomes [1001,1002].
        val gardens = JSONArray(gardenIds)
        val jsonObject = getDefaultParams()
        // The customer name is URL-encoded; the mobile, sex and visit date are sent as given.
        jsonObject.put("custName", urlEncode(custName))
        jsonObject.put("custMobile", custMobile)
        jsonObject.put("custSex", sex)
        jsonObject.put("mayVisitDate", visitDate)
        jsonObject.put("Garden", gardens)
        // TextUtils.isEmpty treats null and "" alike, so either one leaves reportRemarks out;
        // otherwise the remark is non-empty and therefore non-null, so the !! cannot throw.
        jsonObject.put("reportRemarks", if (TextUtils.isEmpty(remark)) null else urlEncode(remark!!))
        return RetrofitManager.getApiService(OrderApiService::class.java).createReport(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 到访提交
     * @param orderId 操作Id
     * @param visitDate 到访时间
     * @param visitType 到访方式（1现场到访 2视频到访 3直播到访）
     * @param imageBase64 到访图片
     */
    @Throws(JSONException::class)
    fun orderVisit(orderId: Int, visitDate: String, visitType: Int, imageBase64: String): Observable<BaseResult<Any>> {
        // The image string goes as given under visitImgBase64.
        val jsonObject = getDefaultParams()
        jsonObject.put("zroID", orderId)
        jsonObject.put("visitDate", visitDate)
        jsonObject.put("visitType", visitType)
        // The extension is fixed to jpg whatever the image's actual format.
        jsonObject.put("visitImgExName", "jpg")
        jsonObject.put("visitImgBase64", imageBase64)
        return RetrofitManager.getApiService(OrderApiService::class.java).visitOrder(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取订单列表
     * @param status  报备状态 : 1已报备 2已到访 3已认筹 4已签约 5已退回 6已失效 7已取消
     * @param search  搜索关键字
     * @param customerCode  客户Code号
     * @param gId   项目id
     * @param uaId   置业顾问id (管理员能用到)
     * @param orderStatus  订单状态 （1=待到访  2=逾期未到   3=逾期已到 4=已到访 5=已失效 ）
     * @param curPage   分页页码
     * @param pageSize   分页条数
     */
    fun getOrderList(status: String? = null, search: String? = null, customerCode: String? = null, gId: Int? = null,
                     uaId: Int? = null, orderStatus:String? =null, curPage: Int? = null, pageSize: Int? = null): Observable<OrderBiz> {
        // Each nullable argument put without a guard drops its key when null, so a call with no
        // arguments sends only the common parameters.
        val jsonObject = getDefaultParams()
        jsonObject.put("uaId", uaId)
        // Both status and orderStatus go under the key "zroStatus"; orderStatus, when given,
        // replaces status.
        jsonObject.put("zroStatus", status)
        jsonObject.put("czCode", customerCode)
        // Only the search text is URL-encoded.
        if (search != null) jsonObject.put("searchText", urlEncode(search))
        jsonObject.put("gId", gId)
        if (orderStatus != null) jsonObject.put("zroStatus", orderStatus)
        jsonObject.put("CurPage", curPage)
        jsonObject.put("PageSize", pageSize)
        return RetrofitManager.getApiService(OrderApiService::class.java).getOrderList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取我的客户概览
     */
    fun getCustomerTotal(): Observable<BaseResult<CustomerTotalEntity>> {
        // Common parameters only.
        val jsonObject = getDefaultParams()
        return RetrofitManager.getApiService(CustomerApiService::class.java).getCustomerTotal(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 创建客户
     */
    fun addCustomer(name: String, mobile: String, sex: String, city: String, countyIds: JSONArray? = null, gardenIds: JSONArray? = null,
                    purpose: String? = null, grade: String? = null, budgetbegin: String? = null, budgetend: String? = null, needBeginArea: String? = null,
                    needEndArea: String? = null, houseType: Int? = null, remark: String? = null):
            Observable<BaseResult<Any>> {
        // Name and city are URL-encoded; the mobile and sex are required and sent as given.
        val jsonObject = getDefaultParams()
        jsonObject.put("czName", urlEncode(name))
        jsonObject.put("city", urlEncode(city))
        jsonObject.put("czMobile", mobile)
        jsonObject.put("sex", sex)
        // The optional fields below are put without guards, so each null one is left out of the
        // body.
        jsonObject.put("purpose", purpose)
        jsonObject.put("grade", grade)
        jsonObject.put("budgetbegin", budgetbegin)
        jsonObject.put("budgetend", budgetend)
        jsonObject.put("needBeginArea", needBeginArea)
        jsonObject.put("needEndArea", needEndArea)
        jsonObject.put("houseType", houseType)
        // County and project id arrays are nested as the caller built them.
        jsonObject.put("needCounty", countyIds)
        jsonObject.put("custGarden", gardenIds)
        // A remark, when given, is URL-encoded.
        if (remark != null) jsonObject.put("remark", urlEncode(remark))
        return RetrofitManager.getApiService(CustomerApiService::class.java).addCustomer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 编辑客户
     */
    fun updateCustomer(customerCode: String, name: String? = null, sex: String? = null, city: String? = null, countyIds: JSONArray? = null,
                       gardenIds: JSONArray? = null, purpose: String? = null, grade: String? = null, budgetbegin: String? = null,
                       budgetend: String? = null, depositMin: String? = null, depositMax: String? = null, needBeginArea: String? = null, needEndArea: String? = null,
                       houseType: Int? = null, workAddress: String? = null, remark: String? = null):
            Observable<BaseResult<Any>> {
        // Only czCode is required; every other field reaches the body only when non-null, either
        // through an explicit guard or because put drops a null, so the update carries just what
        // the caller supplies.
        val jsonObject = getDefaultParams()
        jsonObject.put("czCode", customerCode)
        if (name != null) jsonObject.put("czName", urlEncode(name))
        // Name, city, remark and work address are URL-encoded; budget, down-payment and area
        // bounds are not.
        if (city != null) jsonObject.put("city", urlEncode(city))
        jsonObject.put("sex", sex)
        jsonObject.put("purpose", purpose)
        jsonObject.put("grade", grade)
        jsonObject.put("houseType", houseType)
        jsonObject.put("needCounty", countyIds)
        jsonObject.put("custGarden", gardenIds)
        if (budgetbegin != null) jsonObject.put("budgetbegin", budgetbegin)
        if (budgetend != null) jsonObject.put("budgetend", budgetend)
        // depositMin and depositMax travel under the downPaymentBegin and downPaymentEnd keys.
        if (depositMin != null) jsonObject.put("downPaymentBegin", depositMin)
        if (depositMax != null) jsonObject.put("downPaymentEnd", depositMax)
        if (needBeginArea != null) jsonObject.put("needBeginArea", needBeginArea)
        if (needEndArea != null) jsonObject.put("needEndArea", needEndArea)
        if (remark != null) jsonObject.put("remark", urlEncode(remark))
        if (workAddress != null) jsonObject.put("workAddress", urlEncode(workAddress))
        return RetrofitManager.getApiService(CustomerApiService::class.java).updateCustomer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 设置客户失效
     * @param customerCode
     * @param isInvalid
     */
    fun invalidCustomer(customerCode: String, isInvalid: Int): Observable<BaseResult<Any>> {
        // Reuses the updateCustomer endpoint with only the code and the flag, so no other customer
        // fields are sent.
        val jsonObject = getDefaultParams()
        jsonObject.put("czCode", customerCode)
        jsonObject.put("isInvalid", isInvalid)
        return RetrofitManager.getApiService(CustomerApiService::class.java).updateCustomer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取区域列表
     * <param name="ArId">城市ID</param>
     * <param name="Type">地域类型(2表示行政区)</param>
     */
    fun getDistrictList(): Observable<BaseResult<ArrayList<DistrictEntity>>> {
        val jsonObject = getDefaultParams()
        // Type 2 with the current city from UserLiveData as ArId, as the doc above describes.
        jsonObject.put("Type", 2)
        jsonObject.put("ArId", UserLiveData.getInstance().city)
        return RetrofitManager.getApiService(AppApiService::class.java).getDistrictList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 客户详情
     * <UploadField FieldName="czCode" FieldValue="客户Code" />
     * */
    fun getCustomerDetail(customerCode: String): Observable<BaseResult<CustomerEntity>> {
        // Lookup by customer code.
        val jsonObject = getDefaultParams()
        jsonObject.put("czCode", customerCode)
        return RetrofitManager.getApiService(CustomerApiService::class.java).getCustomerDetail(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 订单详情
     */
    fun getOrderDetail(zroId: Int): Observable<BaseResult<OrderEntity>> {
        // The key here is zroId, while the visit, deposit and sign calls send zroID.
        val jsonObject = getDefaultParams()
        jsonObject.put("zroId", zroId)
        return RetrofitManager.getApiService(OrderApiService::class.java).getOrderDetail(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 订单-下订
     * <UploadField FieldName="zroID" FieldValue="订单ID" />
     * <UploadField FieldName="ActionType" FieldValue="1" />
     * <UploadField FieldName="paymentDate" FieldValue="下订日期" />
     * <UploadField FieldName="shareName" FieldValue="亲认人" />
     * <UploadField FieldName="houseType" FieldValue="房型" />
     * <UploadField FieldName="buildNo" FieldValue="栋座" />
     * <UploadField FieldName="roomNo" FieldValue="房号" />
     * <UploadField FieldName="area" FieldValue="面积" />
     * <UploadField FieldName="paymentAmount" FieldValue="下订金额" />
     * <UploadField FieldName="dealImgArr">
     * <row dealImgExName="jpg" dealImgBase64="0x0000000000000000====" dealImgAlias="下定资料0" />
     * </UploadField>
     */
    @Throws(JSONException::class)
    fun submitOrderDeposit(zroId: Int, paymentUserDate: String, shareName: String, houseType: String, buildNo: String,
                           roomNo: String, area: String, paymentAmount: String, img64List: List<String>): Observable<BaseResult<Any>> {
        // ActionType 1 marks this update as a deposit; submitOrderSign sends 2 to the same
        // updateOrder endpoint.
        val jsonObject = getDefaultParams()
        jsonObject.put("zroID", zroId)
        jsonObject.put("ActionType", 1)
        jsonObject.put("paymentDate", paymentUserDate)
        // Text fields are URL-encoded; the date, area and amount are sent as given.
        jsonObject.put("shareName", urlEncode(shareName))
        jsonObject.put("houseType", urlEncode(houseType))
        jsonObject.put("buildNo", urlEncode(buildNo))
        jsonObject.put("roomNo", urlEncode(roomNo))
        jsonObject.put("area", area)
        jsonObject.put("paymentAmount", paymentAmount)
        val imgList = JSONArray()
        // Empty strings are skipped, but the index still counts every slot, so aliases keep the
        // caller's positions: for ["a", "", "b"] two rows are sent, with suffixes 0 and 2.
        for ((index, item) in img64List.withIndex()) {
            if (item.isEmpty()) continue
            val itemImage = JSONObject()
            itemImage.put("dealImgExName", "jpg")
            itemImage.put("dealImgBase64", item)
            // The alias, fixed text plus the index, is URL-encoded like other free text.
            itemImage.put("dealImgAlias", urlEncode("下定资料$index"))
            imgList.put(itemImage)
        }
        // The array is always put, so an empty list, or one holding only empty strings, sends an
        // empty dealImgArr instead of omitting the key.
        jsonObject.put("dealImgArr", imgList)
        return RetrofitManager.getApiService(OrderApiService::class.java).updateOrder(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 订单-签约
     * <UploadField FieldName="zroID" FieldValue="订单ID" />
     * <UploadField FieldName="ActionType" FieldValue="2" />
     * <UploadField FieldName="dealDate" FieldValue="签约日期" />
     * <UploadField FieldName="contractNo" FieldValue="合同编号" />
     * <UploadField FieldName="contractAmount" FieldValue="合同金额" />
     * <UploadField FieldName="downPayment" FieldValue="认筹金额" />
     * <UploadField FieldName="idCard" FieldValue="身份证号" />
     * <UploadField FieldName="dealImgArr">
     * <row dealImgExName="jpg" dealImgBase64="0x0000000000000000====" dealImgAlias="签约资料0" />
     * </UploadField>
     */
    @Throws(JSONException::class)
    fun submitOrderSign(zroId: Int, dateTime: String, contractNo: String, contractAmount: String,
                        downPayment: String, idCard: String, img64List: List<String>): Observable<BaseResult<Any>> {
        // Same flow as submitOrderDeposit, with ActionType 2 and contract fields in place of the
        // deposit fields.
        val jsonObject = getDefaultParams()
        jsonObject.put("zroID", zroId)
        jsonObject.put("ActionType", 2)
        jsonObject.put("dealDate", dateTime)
        jsonObject.put("contractNo", urlEncode(contractNo))
        jsonObject.put("contractAmount", contractAmount)
        jsonObject.put("downPayment", downPayment)
        // toUpperCase uses the default locale; "abc1x" goes out as "ABC1X".
        jsonObject.put("idCard", idCard.toUpperCase())
        val imgList = JSONArray()
        for ((index, item) in img64List.withIndex()) {
            // Same rule as the deposit images: empty entries are dropped while the aliases keep
            // their original index.
            if (item.isEmpty()) continue
            val itemImage = JSONObject()
            itemImage.put("dealImgExName", "jpg")
            itemImage.put("dealImgBase64", item)
            itemImage.put("dealImgAlias", urlEncode("签约资料$index"))
            imgList.put(itemImage)
        }
        jsonObject.put("dealImgArr", imgList)
        return RetrofitManager.getApiService(OrderApiService::class.java).updateOrder(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 订单-退回
     * <UploadField FieldName="zroId" FieldValue="订单ID" />
     * <UploadField FieldName="ActionType" FieldValue="3" />
     */
    @Throws(JSONException::class)
    fun submitOrderBack(zroId: Int): Observable<BaseResult<OrderEntity>> {
        // Sends ActionType 3 with the order id to the getOrderDetail endpoint and returns its
        // OrderEntity result.
        val jsonObject = getDefaultParams()
        jsonObject.put("zroId", zroId)
        jsonObject.put("ActionType", 3)
        return RetrofitManager.getApiService(OrderApiService::class.java).getOrderDetail(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 日程列表
     */
    val scheduleList: Observable<BaseResult<List<ScheduleEntity>>> get() {
        // As a getter, this builds a new request each time it is read, with the window recomputed
        // from the current time.
        val jsonObject = getDefaultParams()
        val calendar = Calendar.getInstance()
        // The start is six months back; Calendar clamps the day of the month, so day 31 moved into
        // a 30-day month becomes day 30.
        calendar.add(Calendar.MONTH, -6)
        jsonObject.put("startDate", DateUtils.DateToString(calendar.time, DateUtils.DateStyle.YYYY_MM_DD))
        // Adding one year to the start puts the end about six months after now, so the window
        // spans twelve months around the current date.
        calendar.add(Calendar.YEAR, 1)
        // Both dates are formatted with DateUtils' YYYY_MM_DD style.
        jsonObject.put("endDate", DateUtils.DateToString(calendar.time, DateUtils.DateStyle.YYYY_MM_DD))
        return RetrofitManager.getApiService(OrderApiService::class.java).getScheduleList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 新增客户跟进记录
     */
    fun addCustomerRecord(type: Int, customerCode: String, content: String? = null, gId: Int? = null): Observable<BaseResult<Any>> {
        // Content is optional and is URL-encoded when present.
        val jsonObject = getDefaultParams()
        jsonObject.put("followType", type)
        jsonObject.put("czCode", customerCode)
        if (content != null) jsonObject.put("content", urlEncode(content))
        jsonObject.put("visitImgExName", gId)
        return RetrofitManager.getApiService(OrderApiService::class.java).addCustomerRecord(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 新增提醒
     */
    fun addCustomerSchedule(type: Int, customerCode: String, gardenId: Int? = null, dateTime: String, isRemind: Int): Observable<BaseResult<ScheduleEntity>> {
        // A null gardenId drops gId; the type, customer code, time and remind flag are always
        // sent.
        val jsonObject = getDefaultParams()
        jsonObject.put("taskType", type)
        jsonObject.put("czCode", customerCode)
        jsonObject.put("gId", gardenId)
        jsonObject.put("planTime", dateTime)
        jsonObject.put("timeRemind", isRemind)
        return RetrofitManager.getApiService(OrderApiService::class.java).addSchedule(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 修改待办
     */
    fun updateSchedule(code: String, dateTime: String, remark: String?): Observable<BaseResult<Any>> {
        // The new time goes under followTime; a null remark leaves followRemark out.
        val jsonObject = getDefaultParams()
        jsonObject.put("srCode", code)
        jsonObject.put("followTime", dateTime)
        if (remark != null) jsonObject.put("followRemark", urlEncode(remark))
        return RetrofitManager.getApiService(OrderApiService::class.java).updateSchedule(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 拒绝跟进
     */
    fun cancelSchedule(code: String, reason: String? = null): Observable<BaseResult<Any>> {
        // The reason is optional and is URL-encoded when present.
        val jsonObject = getDefaultParams()
        jsonObject.put("srCode", code)
        if (reason != null) jsonObject.put("rejectReason", urlEncode(reason))
        return RetrofitManager.getApiService(OrderApiService::class.java).cancelSchedule(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 修改用户头像
     */
    @Throws(JSONException::class)
    fun updateUserImage(imageBase64: String): Observable<BaseResult<Any>> {
        // The avatar goes to the updateUser endpoint as Base64 text labeled jpg.
        val jsonObject = getDefaultParams()
        jsonObject.put("imgFaceExName", "jpg")
        jsonObject.put("imgFaceBase64", imageBase64)
        return RetrofitManager.getApiService(UserApiService::class.java).updateUser(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 系统消息
     *
     * @params    MsgType = 1    //消息类型 1系统消息 2互动消息 3审核消息
     * CurPage = 1     // 当前页码
     */
    fun getMessageList(messageType: String, currentPage: Int): Observable<BaseResult<List<MessageEntity>>> {
        // Page size is fixed at 20 here, unlike the default of 10 in the project and customer
        // lists.
        val jsonObject = getDefaultParams()
        jsonObject.put("MsgType", messageType)
        jsonObject.put("PageSize", 20)
        jsonObject.put("CurPage", currentPage)
        return RetrofitManager.getApiService(NoticeApiService::class.java).getMessageList(jsonObject.toString().toRequestBody(JSON))
    }

    fun getInformationList(currentPage: Int): Observable<BaseResult<List<InformationEntity>>> {
        val jsonObject = getDefaultParams()
        // Filtered by the current city from UserLiveData, 20 per page.
        jsonObject.put("City", UserLiveData.getInstance().city)
        jsonObject.put("PageSize", 20)
        jsonObject.put("CurPage", currentPage)
        return RetrofitManager.getApiService(NoticeApiService::class.java).getInformationList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 新增评论或提问
     */
    fun addComment(gardenId: Int, houseId: Int? = null, content: String): Observable<BaseResult<Any>> {
        val jsonObject = getDefaultParams()
        // UserType 1 and IsAnonymous 0 are fixed for every comment sent from here.
        jsonObject.put("UserType", 1)
        jsonObject.put("IsAnonymous", 0)
        jsonObject.put("GardenId", gardenId)    //关联项目信息
        // A null houseId removes cHTPId, so the comment carries only the project id.
        jsonObject.put("cHTPId", houseId)    //关联户型信息
        jsonObject.put("Content", urlEncode(content))    //游客评论内容
        return RetrofitManager.getApiService(GardenApiService::class.java).addGardenComment(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 删除评论
     *
     * @params    CommentId = 1     //评论Id
     */
    fun deleteComment(commentId: Int): Observable<BaseResult<Any>> {
        // Note the key casing CommentId here against commentId in getCommentDetail.
        val jsonObject = getDefaultParams()
        jsonObject.put("CommentId", commentId)
        return RetrofitManager.getApiService(GardenApiService::class.java).deleteGardenComment(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 添加回答
     *
     * @params    bqId = 1     //问ID
     * baContent     //回答内容
     */
    fun addAnswer(bqId: Int, content: String): Observable<BaseResult<Any>> {
        // The answer text is URL-encoded; bqId identifies the question.
        val jsonObject = getDefaultParams()
        jsonObject.put("bqId", bqId)
        jsonObject.put("baContent", urlEncode(content))
        return RetrofitManager.getApiService(GardenApiService::class.java).newQuestionAnswer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 删除回答
     *
     * @params    baId = 1     //答案ID
     */
    fun deleteAnswer(baId: Int): Observable<BaseResult<Any>> {
        // Deletes by answer id alone.
        val jsonObject = getDefaultParams()
        jsonObject.put("baId", baId)
        return RetrofitManager.getApiService(GardenApiService::class.java).deleteQuestionAnswer(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 项目评论列表
     */
    fun getCommentList(gardenId: Int? = null, houseId: Int? = null, pageSize: Int? = 10,
                       currentPage: Int? = 0): Observable<BaseResult<ArrayList<CommentEntity>>> {
        val jsonObject = getDefaultParams()
        // With no gardenId, only type 1 is sent; otherwise GardenId is sent, plus cHTPId when
        // houseId is non-null.
        if (gardenId == null) jsonObject.put("type", 1)
        else {
            jsonObject.put("GardenId", gardenId)
            if (jsonObject.put("cHTPId", houseId) == null) jsonObject.put("type", 1)
        }
        // PageSize defaults to 10 and CurPage to 0; an explicit null drops either key.
        jsonObject.put("PageSize", pageSize)
        jsonObject.put("CurPage", currentPage)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenCommentList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 问答列表
     */
    fun getQuestionList(type: Int, gardenId: Int? = null, question: String? = null,
                        pageSize: Int? = 10, currentPage: Int? = 0): Observable<BaseResult<ArrayList<QuestionEntity>>> {
        // type is always sent; PageSize and CurPage follow the same defaults as getCommentList.
        val jsonObject = getDefaultParams()
        jsonObject.put("type", type)
        // A null gardenId drops gId from the body.
        jsonObject.put("gId", gardenId)      //项目id
        if (question != null) jsonObject.put("question", urlEncode(question))    //搜索关键词
        jsonObject.put("PageSize", pageSize)
        jsonObject.put("CurPage", currentPage)
        return RetrofitManager.getApiService(GardenApiService::class.java).getQuestionList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 问答详情
     *
     * @params    bqId = 1     //问ID
     */
    fun getQuestionAnswerList(questionId: Int, isSelf: Boolean): Observable<QuestionDetailEntity> {
        // Returns QuestionDetailEntity directly rather than a BaseResult wrapper, as the service
        // declares.
        val jsonObject = getDefaultParams()
        jsonObject.put("bqId", questionId)           //问ID
        // The flag is sent only when isSelf is true; false leaves the key out rather than sending
        // 0.
        if (isSelf) jsonObject.put("mySelfAnsw", 1)         //是否只查看自己的回复
        return RetrofitManager.getApiService(GardenApiService::class.java).getQuestionAnswerList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 评论详情
     *
     * @params    commentId = 1    //评论ID
     */
    fun getCommentDetail(id: Int): Observable<BaseResult<CommentEntity>> {
        // Fetched by comment id.
        val jsonObject = getDefaultParams()
        jsonObject.put("commentId", id)
        return RetrofitManager.getApiService(GardenApiService::class.java).getCommentDetail(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取项目成交房源列表
     */
    fun getHouseList(gardenId: Int): Observable<BaseResult<List<GardenHouseEntity>>> {
        // List for a single project id.
        val jsonObject = getDefaultParams()
        jsonObject.put("GardenId", gardenId)
        return RetrofitManager.getApiService(GardenApiService::class.java).getHouseList(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 项目推荐
     */
    fun newCustConfigGarden(czCode: String, recommend: String, gardenList: JSONArray): Observable<BaseResult<PushConfigEntity>> {
        // The recommendation text is URL-encoded; gardenList is nested as the caller built it.
        val jsonObject = getDefaultParams()
        jsonObject.put("czCode", czCode)
        jsonObject.put("recommend", urlEncode(recommend))
        jsonObject.put("gardenList", gardenList)
        return RetrofitManager.getApiService(GardenApiService::class.java).newCustConfigGarden(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取推荐详情
     */
    @Throws(JSONException::class)
    fun getGardenConfig(ccgCode: String): Observable<BaseResult<Any>> {
        // Fetches by ccgCode with the common parameters.
        val jsonObject = getDefaultParams()
        jsonObject.put("ccgCode", ccgCode)
        return RetrofitManager.getApiService(GardenApiService::class.java).getGardenConfig(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取好友列表
     */
    fun getFriends(userInfo: String? = null): Observable<FriendRes> {
        val jsonObject = getDefaultParams()
        // With a null userInfo the call carries only the common parameters.
        if (userInfo != null) jsonObject.put("userInfo", urlEncode(userInfo))
        return RetrofitManager.getApiService(NoticeApiService::class.java).getFriends(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 查找好友
     */
    fun findFriend(findMobile: String): Observable<FriendRes> {
        val jsonObject = getDefaultParams()
        // The mobile is URL-encoded here, while addFriend sends its mobile as given.
        jsonObject.put("findMobile", urlEncode(findMobile))
        return RetrofitManager.getApiService(NoticeApiService::class.java).findFriend(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 查找陌生人
     */
    fun getStrangerFriends(userInfo: String? = null): Observable<FriendRes> {
        // Same body shape as getFriends but sent to the stranger endpoint.
        val jsonObject = getDefaultParams()
        if (userInfo != null) jsonObject.put("userInfo", urlEncode(userInfo))
        return RetrofitManager.getApiService(NoticeApiService::class.java).getStrangerFriends(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 加好友
     */
    fun addFriend(addMobile: String): Observable<BaseResult<Any>> {
        val jsonObject = getDefaultParams()
        jsonObject.put("addMobile", addMobile)
        return RetrofitManager.getApiService(NoticeApiService::class.java).addFriend(jsonObject.toString().toRequestBody(JSON))
    }

    /**
     * 获取置业顾问信息
     * @params uaId	置业顾问ID
     */
    fun getAdviserUserInfo(uaId: Int): Observable<AdviserUserRes> {
        val jsonObject = getDefaultParams()
        jsonObject.put("uaId", uaId)
        // friendHistory is fixed at 1 for every adviser lookup.
        jsonObject.put("friendHistory", 1)
        return RetrofitManager.getApiService(UserApiService::class.java).getAdviserInfo(jsonObject.toString().toRequestBody(JSON))
    }

}
