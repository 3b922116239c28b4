/*
 * Minimal garden reference made of an id and a name. Gson parses it from responses that spell
 * these keys in several ways, and it is passed between components as a Parcelable.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 楼盘的基础数据
 */

public class GardenBaseEntity implements Parcelable {
    /**
     * Gson writes the key GardenId but reads any of GardenId, gId, gID or GId into this field.
     */
    @SerializedName(value = "GardenId", alternate = {"gId", "gID", "GId"})
    public int gardenId;
    /**
     * Reads either a GardenName or a gName key.
     */
    @SerializedName(value = "GardenName", alternate = {"gName"})
    public String gardenName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in GardenBaseEntity(Parcel).
        dest.writeInt(this.gardenId);
        dest.writeString(this.gardenName);
    }

    public GardenBaseEntity() {
    }

    protected GardenBaseEntity(Parcel in) {
        this.gardenId = in.readInt();
        this.gardenName = in.readString();
    }

    public static final Creator<GardenBaseEntity> CREATOR = new Creator<GardenBaseEntity>() {
        @Override
        public GardenBaseEntity createFromParcel(Parcel source) {
            return new GardenBaseEntity(source);
        }

        @Override
        public GardenBaseEntity[] newArray(int size) {
            return new GardenBaseEntity[size];
        }
    };
}
