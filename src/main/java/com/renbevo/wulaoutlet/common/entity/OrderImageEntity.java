/*
 * One image attached to an order deal: the deal id, an int image type and the image path,
 * parcelable in that order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderImageEntity implements Parcelable {
    public int dealId;// 客户成交Id
    public int dealImgType; // int 图片类型
    public String dealImgUrl; //图片路径


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dealId, dealImgType, dealImgUrl: two ints then a string, read back in the same order by
        // the Parcel constructor.
        dest.writeInt(this.dealId);
        dest.writeInt(this.dealImgType);
        dest.writeString(this.dealImgUrl);
    }

    public OrderImageEntity() {
    }

    protected OrderImageEntity(Parcel in) {
        this.dealId = in.readInt();
        this.dealImgType = in.readInt();
        this.dealImgUrl = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild OrderImageEntity objects and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderImageEntity> CREATOR = new Parcelable.Creator<OrderImageEntity>() {
        @Override
        public OrderImageEntity createFromParcel(Parcel source) {
            return new OrderImageEntity(source);
        }

        @Override
        public OrderImageEntity[] newArray(int size) {
            return new OrderImageEntity[size];
        }
    };
}
