/*
 * One follow-up record on an order: who acted, their user type, the action, its status, remarks
 * and time, with Parcelable support keeping one field order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFollowEntity implements Parcelable {

    public int flId;
    public int userType; // 用户类型
    public String userTypeText; // 用户类型文本
    public int userId; // 用户id
    public String userName; // 用户名
    public String logName; // 跟单动作
    public int status; // 跟单状态
    public String statusText; // 跟单状态文本
    public String remarks; // 跟单内容
    public String createDate; // 跟单时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flId, userType, userTypeText, userId, userName, logName, status, statusText,
        // remarks, createDate; ints and strings are interleaved, so each position needs the
        // matching readInt or readString in the constructor.
        dest.writeInt(this.flId);
        dest.writeInt(this.userType);
        dest.writeString(this.userTypeText);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.logName);
        dest.writeInt(this.status);
        dest.writeString(this.statusText);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
    }

    public OrderFollowEntity() {
    }

    /**
     * Reads in the writer's exact order; swapping any two reads would misread every later value.
     */
    protected OrderFollowEntity(Parcel in) {
        this.flId = in.readInt();
        this.userType = in.readInt();
        this.userTypeText = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.logName = in.readString();
        this.status = in.readInt();
        this.statusText = in.readString();
        this.remarks = in.readString();
        this.createDate = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild OrderFollowEntity objects and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderFollowEntity> CREATOR = new Parcelable.Creator<OrderFollowEntity>() {
        @Override
        public OrderFollowEntity createFromParcel(Parcel source) {
            return new OrderFollowEntity(source);
        }

        @Override
        public OrderFollowEntity[] newArray(int size) {
            return new OrderFollowEntity[size];
        }
    };
}
