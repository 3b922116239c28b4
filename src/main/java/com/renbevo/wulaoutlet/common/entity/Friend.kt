/*
 * Holds one contact record parsed with Gson, where each annotated field accepts either its
 * fr-prefixed key or an alternate key name, and works as a list item whose layout is chosen by
 * itemType. Derived getters turn the raw values into display forms: a coloured count label, a
 * masked mobile number and Boolean views of 0/1 integer flags. These getters run again on each
 * access and read only constructor values.
 */
package com.renbevo.wulaoutlet.common.entity

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.renbevo.wula.basic.util.SpanUtils
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.R

data class Friend(
        val frID: String? = null,
        val frIMCode: String? = null,

        @SerializedName(value = "frUserID", alternate = ["userID"])
        val frUserID: Int = 0,

        @SerializedName(value = "frUserMobile", alternate = ["userMobile"])
        val frUserMobile: String? = null,

        @SerializedName(value = "frUserName", alternate = ["userName"])
        val frUserName: String? = null,

        @SerializedName(value = "frUserFace", alternate = ["userFace"])
        val frUserFace: String? = null,

        @SerializedName(value = "frCustNum", alternate = ["custNum"])
        val frCustNum: Int = 0,

        @SerializedName(value = "frDealNum", alternate = ["dealNum"])
        val frDealNum: Int = 0,

        @SerializedName(value = "frIdentityType", alternate = ["userIdentityType"])
        val frIdentityType: String? = null,

        @SerializedName(value = "frIdentityCompany", alternate = ["userGName"])
        val frIdentityCompany: String? = null,

        @SerializedName(value = "frCityId", alternate = ["userCity"])
        val frCityId: String? = null,

        @SerializedName(value = "frCity", alternate = ["userCityName"])
        val frCity: String? = null,

        @SerializedName(value = "frUAIsRenbevo", alternate = ["userIsRenbevo"])
        val frUAIsRenbevo: Int? = null,

        val isFriend: Int = 0,

        override var itemType: Int
) : MultiItemEntity {
    /**
     * Appends the customer count coloured txtAppBlue and the deal count coloured txtAppRed between
     * fixed text, and gets colours through the shared context from Utils.
     */
    val number: CharSequence get() {
        return SpanUtils()
                .append("已委托 ")
                .append(frCustNum.toString()).setForegroundColor(ContextCompat.getColor(Utils.getContext(), R.color.txtAppBlue))
                .append(" 人, 成交 ").append(frDealNum.toString()).setForegroundColor(ContextCompat.getColor(Utils.getContext(), R.color.txtAppRed))
                .append(" 单").create()
    }

    /** Masks the middle four digits of an 11-digit mobile number. */
    val mobileSensitive: String? get() {
        return if (null == frUserMobile || frUserMobile.isEmpty() || frUserMobile.length != 11) {
            frUserMobile
        } else {
            // A null value or one that is not 11 characters long is returned unchanged; otherwise
            // characters 0-2 and 7-10 are kept, so 13812345678 becomes 138****5678.
            frUserMobile.substring(0, 3) + "****" + frUserMobile.substring(7, 11)
        }
    }

    /**
     * Only 1 counts as true; null, 0 or any other value gives false.
     */
    val isRenbevo: Boolean get() {
        return frUAIsRenbevo == 1
    }

    /**
     * Same rule as isRenbevo: only the value 1 counts as a friend.
     */
    fun isFriend(): Boolean {
        return isFriend == 1
    }
}
