/*
 * Carries one schedule entry as public fields and makes it Parcelable so it can be written to and
 * rebuilt from an Android Parcel. writeToParcel writes nine strings and two ints in a fixed
 * sequence. The protected constructor, reached through CREATOR, reads them back in that same
 * sequence.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日程实体类
 */

public class ScheduleEntity implements Parcelable {

    public String srCode;
    public String czCode;
    public String czName;
    public String describe;
    public int gId;
    public int status;
    public String statusText;
    public String planTime;
    public String taskType;
    public String taskTypeText;
    public String followRemark;

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; changing one without
        // the other misaligns every following field.
        dest.writeString(this.srCode);
        dest.writeString(this.czCode);
        dest.writeString(this.czName);
        dest.writeString(this.describe);
        dest.writeInt(this.gId);
        dest.writeInt(this.status);
        dest.writeString(this.statusText);
        dest.writeString(this.planTime);
        dest.writeString(this.taskType);
        dest.writeString(this.taskTypeText);
        dest.writeString(this.followRemark);
    }

    public ScheduleEntity() {
    }

    /**
     * Mirrors writeToParcel step by step: gId and status are the fifth and sixth values, both read
     * as ints.
     */
    protected ScheduleEntity(Parcel in) {
        this.srCode = in.readString();
        this.czCode = in.readString();
        this.czName = in.readString();
        this.describe = in.readString();
        this.gId = in.readInt();
        this.status = in.readInt();
        this.statusText = in.readString();
        this.planTime = in.readString();
        this.taskType = in.readString();
        this.taskTypeText = in.readString();
        this.followRemark = in.readString();
    }

    public static final Creator<ScheduleEntity> CREATOR = new Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel source) {
            return new ScheduleEntity(source);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };
}
