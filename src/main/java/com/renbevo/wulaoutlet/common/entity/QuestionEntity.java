/*
 * Carries one question record as public fields and makes it Parcelable so Android can flatten and
 * rebuild it. writeToParcel writes the fields in a fixed sequence. The protected Parcel
 * constructor reads them back in that same sequence. CREATOR calls that constructor when the
 * platform unpacks a Parcel.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionEntity implements Parcelable {

    public int bqId;
    public String question;
    public String content;
    public String mySelfAnswContent;
    public String questionTime;
    public int answerNum;
    public int numLike;
    public String uzName;
    public String imgface;
    public String uzExtenMobile;
    public String districtArr;
    public int focusNum;
    public int uzAnswerNum;
    public String gName;

    public QuestionEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read at the same position in the Parcel constructor; adding,
        // removing or reordering a field on one side only shifts every later value.
        dest.writeInt(this.bqId);
        dest.writeString(this.question);
        dest.writeString(this.content);
        dest.writeString(this.mySelfAnswContent);
        dest.writeString(this.questionTime);
        dest.writeInt(this.answerNum);
        dest.writeInt(this.numLike);
        dest.writeString(this.uzName);
        dest.writeString(this.imgface);
        dest.writeString(this.uzExtenMobile);
        dest.writeString(this.districtArr);
        dest.writeInt(this.focusNum);
        dest.writeInt(this.uzAnswerNum);
        dest.writeString(this.gName);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them, so a string written as null
     * comes back as null.
     */
    protected QuestionEntity(Parcel in) {
        this.bqId = in.readInt();
        this.question = in.readString();
        this.content = in.readString();
        this.mySelfAnswContent = in.readString();
        this.questionTime = in.readString();
        this.answerNum = in.readInt();
        this.numLike = in.readInt();
        this.uzName = in.readString();
        this.imgface = in.readString();
        this.uzExtenMobile = in.readString();
        this.districtArr = in.readString();
        this.focusNum = in.readInt();
        this.uzAnswerNum = in.readInt();
        this.gName = in.readString();
    }

    public static final Creator<QuestionEntity> CREATOR = new Creator<QuestionEntity>() {
        @Override
        public QuestionEntity createFromParcel(Parcel source) {
            return new QuestionEntity(source);
        }

        @Override
        public QuestionEntity[] newArray(int size) {
            return new QuestionEntity[size];
        }
    };
}
