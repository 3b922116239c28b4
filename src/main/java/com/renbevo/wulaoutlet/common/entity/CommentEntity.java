/*
 * Carries one comment record as a Parcelable so it can be passed between components. Code fills
 * the public fields directly, writeToParcel flattens the scalar fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentEntity implements Parcelable {

    public int commentId;

    public String gName;
    public String htpHouseName;
    public int isAnonymous;

    public String content;
    public String createDate;
    public String userName;
    public String imgFace;
    public String uzAnswerNum;
    /**
     * 点赞数
     */
    public int good;
    /**
     * 踩数
     */
    public int bad;

    /**
     * Neither list is written by writeToParcel, so a CommentEntity rebuilt from a Parcel has
     * gardenInfo and houseInfo left null.
     */
    public List<GardenEntity> gardenInfo;
    public List<GardenHouseEntity> houseInfo;

    public CommentEntity() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writes is the Parcel layout: each write must match the read at the same
        // position in CommentEntity(Parcel), or every later field is read from the wrong place.
        dest.writeInt(this.commentId);
        dest.writeString(this.gName);
        dest.writeString(this.htpHouseName);
        dest.writeInt(this.isAnonymous);
        dest.writeString(this.content);
        dest.writeString(this.createDate);
        dest.writeString(this.userName);
        dest.writeString(this.imgFace);
        dest.writeString(this.uzAnswerNum);
        dest.writeInt(this.good);
        dest.writeInt(this.bad);
    }

    protected CommentEntity(Parcel in) {
        this.commentId = in.readInt();
        this.gName = in.readString();
        this.htpHouseName = in.readString();
        this.isAnonymous = in.readInt();
        this.content = in.readString();
        this.createDate = in.readString();
        this.userName = in.readString();
        this.imgFace = in.readString();
        this.uzAnswerNum = in.readString();
        this.good = in.readInt();
        this.bad = in.readInt();
    }

    public static final Parcelable.Creator<CommentEntity> CREATOR = new Parcelable.Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
