/*
 * One visit record on an order: visit type with its text, visit date, proof image, follow-up text
 * and dates, carried through a Parcel in one fixed order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderVisitEntity implements Parcelable {

    public int viId;
    public int visitType;// int 到访类型
    public String visitTypeText; // string 到访类型中文
    public String vsitDate; // string 到访时间
    public String visitImgUrl; // 凭证图片
    public String follow; // 跟进内容
    public String dealSafetyDate;
    public String crDate; // string 创建时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints lead, viId then visitType, followed by six strings; the Parcel constructor must
        // read them in this exact sequence or values land in the wrong fields.
        dest.writeInt(this.viId);
        dest.writeInt(this.visitType);
        dest.writeString(this.visitTypeText);
        dest.writeString(this.vsitDate);
        dest.writeString(this.visitImgUrl);
        dest.writeString(this.follow);
        dest.writeString(this.dealSafetyDate);
        dest.writeString(this.crDate);
    }

    public OrderVisitEntity() {
    }

    /**
     * Mirrors writeToParcel position by position, since a Parcel holds values without names.
     */
    protected OrderVisitEntity(Parcel in) {
        this.viId = in.readInt();
        this.visitType = in.readInt();
        this.visitTypeText = in.readString();
        this.vsitDate = in.readString();
        this.visitImgUrl = in.readString();
        this.follow = in.readString();
        this.dealSafetyDate = in.readString();
        this.crDate = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild OrderVisitEntity objects and arrays of them.
     */
    public static final Parcelable.Creator<OrderVisitEntity> CREATOR = new Parcelable.Creator<OrderVisitEntity>() {
        @Override
        public OrderVisitEntity createFromParcel(Parcel source) {
            return new OrderVisitEntity(source);
        }

        @Override
        public OrderVisitEntity[] newArray(int size) {
            return new OrderVisitEntity[size];
        }
    };
}
