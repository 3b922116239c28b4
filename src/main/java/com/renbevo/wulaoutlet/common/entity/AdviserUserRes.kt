/*
 * Holds an adviser member's profile as a parcelable response, turning its raw integer flags into
 * read-only booleans and display strings. These derived values are recomputed on each read, so
 * they follow any change to the mutable fields.
 */
package com.renbevo.wulaoutlet.common.entity

import android.os.Parcelable
import android.text.TextUtils
import com.renbevo.wula.basic.net.BaseRes
import kotlinx.android.parcel.Parcelize

/**
 * 顾问成员实体类
 */
@Parcelize
data class AdviserUserRes(
        ////IM code
        var imCode : String ?= null,
        ///IM userSig
        var imUserSig : String ?= null,
        ///Im account
        var id : String ?= null,
        ///手机号
        var mobile : String = "",
        //性别
        var sex : Int = 0,
        ///头像
        var imgFace : String = "",

        //昵称
        var name : String ?= null,
        var realName : String ?= null,
        //身份 1代表你是园区的 2代表你是经纪人的
        var identityType : Int = 0,
        //是否有权限《找园区的顾问》按钮 0代表无 1代表有
        var companyGarden: Int = 0,
        var companyGardenTxt: String = "",
        //公司
        var company : String = "",
        //城市
        var city : Int = 0,
        //城市名称
        var cityText: String = "",
        //是否是头牛员工 0不是 1是
        var isRenbevo: Int = 0,
        //头牛部门名称
        var brName: String = "",
        //头牛工号
        var renbevoCode: String = "",
        //是否为好友 0不是 1表示是
        var isFriendZ: Int = 0,
        //是否离职
        var isStop : Int = 0,
        val friendHistoryArr: ArrayList<FriendHistory>? = null
): BaseRes(), Parcelable{

    /**
     * True only when the flag is exactly 1, so the default 0 or any other value gives false.
     */
    fun isRenbevo(): Boolean = isRenbevo == 1
    val isIdentityGardenWork: Boolean
        get() = identityType == 1
    /**
     * An identityType other than 1 or 2 makes both identity checks false.
     */
    val isIdentityAgency: Boolean
        get() = identityType == 2
    val isFriend: Boolean
        get() = isFriendZ == 1
    /**
     * A sex value other than 1 or 2, including the default 0, gives an empty title.
     */
    val sexTitle: String
        get() = when (sex) {
            1 -> "先生"
            2 -> "女士"
            else -> ""
        }
    /**
     * Only isStop equal to 1 reads as resigned, and every other value counts as employed.
     */
    val workState: String
        get() = if (isStop == 1) {
            "离职"
        } else {
            "在职"
        }
    /**
     * Only 11-character numbers are masked, keeping the first three and last four, so 13812345678
     * becomes 138****5678. Empty numbers and numbers of other lengths are returned unchanged.
     */
    val mobileSensitive: String
        get() = if (TextUtils.isEmpty(mobile) || mobile.length != 11) {
            mobile
        } else mobile.substring(0, 3) + "****" + mobile.substring(7, 11)
}
