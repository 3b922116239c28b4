/*
 * Holds one activity text with its publish date, both as strings, and parcels them so the pair can
 * be passed between components.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GardenDynamicEntity implements Parcelable {

    public String activity;
    public String publishDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // activity is written first and publishDate second; GardenDynamicEntity(Parcel) reads them
        // back in that order, so swapping either side would exchange the two values.
        dest.writeString(this.activity);
        dest.writeString(this.publishDate);
    }

    public GardenDynamicEntity() {
    }

    protected GardenDynamicEntity(Parcel in) {
        this.activity = in.readString();
        this.publishDate = in.readString();
    }

    public static final Parcelable.Creator<GardenDynamicEntity> CREATOR = new Parcelable.Creator<GardenDynamicEntity>() {
        @Override
        public GardenDynamicEntity createFromParcel(Parcel source) {
            return new GardenDynamicEntity(source);
        }

        @Override
        public GardenDynamicEntity[] newArray(int size) {
            return new GardenDynamicEntity[size];
        }
    };
}
