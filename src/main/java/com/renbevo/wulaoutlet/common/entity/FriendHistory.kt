/*
 * Carries one friend-request record between Android components through hand-written Parcelable
 * code, so writeToParcel and CREATOR must keep the same field order.
 */
package com.renbevo.wulaoutlet.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * Description:好友请求记录
 */

data class FriendHistory(
        val frID: Int? = null,
        val frCrDate: String? = null,
        val frCrName: String? = null,
        val frType: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // presence flag followed by the value, or a single 0 when absent
            if (frID != null){
                writeInt(1)
                writeInt(frID)
            }else{
                writeInt(0)
            }

            writeString(frCrDate)
            writeString(frCrName)
            writeInt(frType)
        }
    }

    companion object CREATOR : Parcelable.Creator<FriendHistory> {
        /**
         * Reads fields in the order they were written. A non-zero flag means the next int is frID,
         * while 0 gives null and reads no further int. Then it reads the date, the name and the
         * type.
         */
        override fun createFromParcel(parcel: Parcel) = FriendHistory(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt())
        override fun newArray(size: Int) = arrayOfNulls<FriendHistory>(size)
    }
}
