/*
 * Carries a user's profile as public fields, including a list of DistrictEntity records, and makes
 * it Parcelable. writeToParcel writes the scalar fields in a fixed sequence and then the district
 * list. The protected constructor reads them back in that same sequence. CREATOR calls the
 * constructor when a Parcel is unpacked.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserInfoEntity implements Parcelable {

    public int uzId;
    public String uzMobile;
    public String uzName;
    public String imgface;
    public int city;
    public String cityText;
    public String districtArr;
    public int uaId;
    public int shopId;
    public String imCode;
    public String imUserSig;
    public String lastSessionId;
    public String zxCustSerPhone;
    public String goodAt;
    public String specialTag;
    public List<DistrictEntity> districtList;

    public UserInfoEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uzId);
        dest.writeString(this.uzMobile);
        dest.writeString(this.uzName);
        dest.writeString(this.imgface);
        dest.writeInt(this.city);
        dest.writeString(this.cityText);
        dest.writeString(this.districtArr);
        dest.writeInt(this.uaId);
        dest.writeString(this.imCode);
        dest.writeString(this.imUserSig);
        dest.writeString(this.lastSessionId);
        dest.writeString(this.zxCustSerPhone);
        // shopId is written here, after zxCustSerPhone, not where it is declared; the constructor
        // reads it at the same position, so the two must change together.
        dest.writeInt(this.shopId);
        dest.writeString(this.goodAt);
        dest.writeString(this.specialTag);
        // writeTypedList writes the size and then each element through its own writeToParcel, or a
        // -1 marker when the list is null.
        dest.writeTypedList(districtList);
    }

    protected UserInfoEntity(Parcel in) {
        this.uzId = in.readInt();
        this.uzMobile = in.readString();
        this.uzName = in.readString();
        this.imgface = in.readString();
        this.city = in.readInt();
        this.cityText = in.readString();
        this.districtArr = in.readString();
        this.uaId = in.readInt();
        this.imCode = in.readString();
        this.imUserSig = in.readString();
        this.lastSessionId = in.readString();
        this.zxCustSerPhone = in.readString();
        this.shopId = in.readInt();
        this.goodAt = in.readString();
        this.specialTag = in.readString();
        // Rebuilds the list through DistrictEntity.CREATOR; a -1 marker yields null rather than an
        // empty list, so districtList can be null after unpacking.
        this.districtList = in.createTypedArrayList(DistrictEntity.CREATOR);
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
