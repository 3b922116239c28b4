/*
 * An information item with an id, title, type, image, url and date; isUrl tells link items apart
 * from others by textType.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InformationEntity implements Parcelable {
    public String id; // id
    public String title; // 标题
    public int textType; // 类型，0 为链接
    public String image; // image
    public String url; // url
    public String date;

    /**
     * True only when textType is 0, which is also the default for a new instance, so an unset type
     * counts as a link.
     */
    public boolean isUrl() {
        return textType == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go in as id, title, textType, url, and the Parcel constructor must read them in
        // that same order.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.textType);
        dest.writeString(this.url);
    }

    public InformationEntity() {
    }

    protected InformationEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.textType = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<InformationEntity> CREATOR = new Parcelable.Creator<InformationEntity>() {
        @Override
        public InformationEntity createFromParcel(Parcel source) {
            return new InformationEntity(source);
        }

        @Override
        public InformationEntity[] newArray(int size) {
            return new InformationEntity[size];
        }
    };
}
