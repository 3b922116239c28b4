/*
 * Pairs a district id with its name and carries the pair between components as a Parcelable,
 * writing the id first and the name second.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DistrictEntity implements Parcelable {

    public int coId;
    public String coName;

    public DistrictEntity() {

    }

    /**
     * Lets callers build an entry directly, without Gson or a Parcel.
     */
    public DistrictEntity(int coId, String coName) {
        this.coId = coId;
        this.coName = coName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the name; DistrictEntity(Parcel) reads them in the same order.
        dest.writeInt(this.coId);
        dest.writeString(this.coName);
    }

    protected DistrictEntity(Parcel in) {
        this.coId = in.readInt();
        this.coName = in.readString();
    }

    public static final Parcelable.Creator<DistrictEntity> CREATOR = new Parcelable.Creator<DistrictEntity>() {
        @Override
        public DistrictEntity createFromParcel(Parcel source) {
            return new DistrictEntity(source);
        }

        @Override
        public DistrictEntity[] newArray(int size) {
            return new DistrictEntity[size];
        }
    };
}
