/*
 * Holds one customer follow-up record and also serves as a row for a multi-type list adapter,
 * where getItemType returns viewType to choose the HEADER or ITEM layout. Its Parcelable methods
 * write and read the six data fields in one fixed order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CustomerFollowEntity implements Parcelable, MultiItemEntity {

    public static final int HEADER = 0;
    public static final int ITEM = 1;
    /**
     * Defaults to ITEM and is not written to the Parcel, so a copy made through CREATOR is always
     * ITEM, even if the original was HEADER.
     */
    public int viewType = ITEM;

    @Override
    public int getItemType() {
        return viewType;
    }

    public int srcId;
    public int srcType;
    public String srcTypeText;
    public String content;
    public String describe;
    public String actualTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in CustomerFollowEntity(Parcel).
        dest.writeInt(this.srcId);
        dest.writeInt(this.srcType);
        dest.writeString(this.srcTypeText);
        dest.writeString(this.content);
        dest.writeString(this.describe);
        dest.writeString(this.actualTime);
    }

    public CustomerFollowEntity() {
    }

    protected CustomerFollowEntity(Parcel in) {
        this.srcId = in.readInt();
        this.srcType = in.readInt();
        this.srcTypeText = in.readString();
        this.content = in.readString();
        this.describe = in.readString();
        this.actualTime = in.readString();
    }

    public static final Parcelable.Creator<CustomerFollowEntity> CREATOR = new Parcelable.Creator<CustomerFollowEntity>() {
        @Override
        public CustomerFollowEntity createFromParcel(Parcel source) {
            return new CustomerFollowEntity(source);
        }

        @Override
        public CustomerFollowEntity[] newArray(int size) {
            return new CustomerFollowEntity[size];
        }
    };
}
