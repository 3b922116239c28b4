/*
 * A development tag with a name and two flags choosing whether it shows on the left or right side;
 * Gson reads each field from either a capitalised or a lower-case key, and the tag can travel
 * through a Parcel.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description :楼盘标签
 */

public class GardenTagEntity implements Parcelable {
    /**
     * 值为1时在对应侧显示
     */
    @SerializedName(value = "VLeft", alternate = {"vLeft",})
    public int isLeft;
    @SerializedName(value = "VRight", alternate = {"vRight",})
    public int isRight;
    @SerializedName(value = "VName", alternate = {"vName",})
    public String name;

    /**
     * Only a flag of exactly 1 counts; 0, 2 or any other value reads as not shown.
     */
    public boolean isLeft() {
        return this.isLeft == 1;
    }

    public boolean isRight() {
        return this.isRight == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as isLeft, isRight, name; the Parcel constructor reads them in the same order.
        dest.writeInt(this.isLeft);
        dest.writeInt(this.isRight);
        dest.writeString(this.name);
    }

    public GardenTagEntity() {
    }

    protected GardenTagEntity(Parcel in) {
        this.isLeft = in.readInt();
        this.isRight = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<GardenTagEntity> CREATOR = new Creator<GardenTagEntity>() {
        @Override
        public GardenTagEntity createFromParcel(Parcel source) {
            return new GardenTagEntity(source);
        }

        @Override
        public GardenTagEntity[] newArray(int size) {
            return new GardenTagEntity[size];
        }
    };
}
