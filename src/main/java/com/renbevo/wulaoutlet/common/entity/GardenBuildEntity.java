/*
 * Describes one checkbox-style option with a name, an int checked flag and an int value. It
 * parcels all three in the order name, flag, value.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GardenBuildEntity implements Parcelable {
    public String BoxName;
    public int BoxChecked;
    public int BoxValue;

    /**
     * 是否有配置
     */
    public boolean isChecked(){
        // Only 1 counts as checked; 0 or any other value returns false.
        return BoxChecked == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the reads in GardenBuildEntity(Parcel), or the two ints are
        // swapped or misread.
        dest.writeString(this.BoxName);
        dest.writeInt(this.BoxChecked);
        dest.writeInt(this.BoxValue);
    }

    public GardenBuildEntity() {
    }

    protected GardenBuildEntity(Parcel in) {
        this.BoxName = in.readString();
        this.BoxChecked = in.readInt();
        this.BoxValue = in.readInt();
    }

    public static final Parcelable.Creator<GardenBuildEntity> CREATOR = new Parcelable.Creator<GardenBuildEntity>() {
        @Override
        public GardenBuildEntity createFromParcel(Parcel source) {
            return new GardenBuildEntity(source);
        }

        @Override
        public GardenBuildEntity[] newArray(int size) {
            return new GardenBuildEntity[size];
        }
    };
}
