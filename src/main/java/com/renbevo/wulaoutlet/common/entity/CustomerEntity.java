/*
 * Models one customer record; Gson fills the public fields and Parcelable carries the record
 * between components. Display helpers derive text from the raw fields. getCustomerIntent joins
 * counties, budget, room types from getNeedRoomList and the area from getNeedArea into one line.
 * getNextAssignsTimeFormat and getPoolAction format times through DateUtils. writeToParcel and the
 * Parcel constructor must keep the same field order, including the three typed lists, which rely
 * on the CREATOR of their element types.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renbevo.wula.basic.util.DateUtils;
import com.renbevo.wulaoutlet.common.field.AppField;
import com.renbevo.wulaoutlet.common.field.GardenFieldKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerEntity implements Parcelable{

    /**
     * uaRecNum is not written to the Parcel, so a copy rebuilt through CREATOR holds 0 here.
     */
    public int uaRecNum;
    public String czCode;
    public String czName;
    public String czMobile;
    public String imgface;
    public int source;
    public int unRead;
    public String sex;
    public String sexText;
    public String grade;
    public String gradeText;
    public String sourceText;
    public String action;
    public String budgetbegin;
    public String budgetend;
    public String downPaymentBegin;
    public String downPaymentEnd;
    public String needBeginArea;
    public String needEndArea;
    public String needCounty;
    public String needGarden;
    public int houseType;
    public String workAddress;
    public String createTime;
    public int city;
    public String remark;
    public String purpose;
    public String purposeText;
    public int uzId;
    public int uaId;
    public String uzName;
    /**
     * Gson accepts either a uaRealName or a realname key for this field.
     */
    @SerializedName(value = "uaRealName", alternate = {"realname"})
    public String uaRealName;
    public String nextAssignsTime;
    public int isFollowUp;
    public int isPublic;
    public int isInvalid;
    public ArrayList<CustomerFollowEntity> schCustList;
    public ArrayList<DistrictEntity> countyList;
    public ArrayList<GardenBaseEntity> custGardenList;
    /**
     * 是否属于委托客户
     */
    public boolean isEntrustCustomer() {
        // True only when isPublic is exactly 1; 0 or any other value counts as not entrusted.
        return isPublic == 1;
    }

    public boolean isInvalid() {
        // Only the value 1 marks the customer invalid; any other int reads as valid.
        return isInvalid == 1;
    }

    public String getNextAssignsTimeFormat() {
        // Returns null when nextAssignsTime is null or empty, or when DateUtils.StringToDate
        // yields null for it.
        if (!TextUtils.isEmpty(nextAssignsTime)) {
            Date date = DateUtils.StringToDate(nextAssignsTime);
            if (date != null) {
                // Passes the gap in milliseconds between the stored time and now, so a time
                // already in the past gives a negative difference.
                return DateUtils.formatMillisTimeForMinute(date.getTime() - System.currentTimeMillis());
            }
        }
        return null;
    }

    /**
     * 返回意向：区县、预算、房型和面积
     */
    public String getCustomerIntent() {
        // Each part that is present is appended with a full-width comma after it, so the result
        // starts with the prefix and ends with a comma once anything is added. Example: counties A
        // and B, budget 100 to 200, area 80 to 120 and houseType 0 give 意向：A，B，100万-200万，80-120㎡，.
        // With nothing set, the result is just 意向：.
        StringBuilder sb = new StringBuilder();
        sb.append("意向：");
        if (countyList != null) {
            for (DistrictEntity district : countyList) {
                sb.append(district.coName);
                sb.append("，");
            }
        }
        if (!TextUtils.isEmpty(budgetbegin) || !TextUtils.isEmpty(budgetend)) {
            // The dash is tied to the start value, so only budgetbegin 100 gives 100万-， and only
            // budgetend 200 gives 200万，.
            if (!TextUtils.isEmpty(budgetbegin)) {
                sb.append(budgetbegin);
                sb.append("万-");
            }
            if (!TextUtils.isEmpty(budgetend)) {
                sb.append(budgetend);
                sb.append("万");
            }
            sb.append("，");
        }
        // Room types are added only for a positive houseType; getNeedRoomList with a slash leaves
        // a slash after the last room, before the comma.
        if (houseType > 0) {
            sb.append(getNeedRoomList("/"));
            sb.append("，");
        }
        String needArea = getNeedArea();
        if (!TextUtils.isEmpty(needArea)) {
            sb.append(needArea);
            sb.append("，");
        }
        return sb.toString();
    }

    public String getNeedBudget() {
        // Both bounds give 100-200万, one bound gives 100万 or 200万, and neither gives an empty
        // string, not null, so callers can append the result directly.
        String str = "";
        if (!TextUtils.isEmpty(budgetbegin) && !TextUtils.isEmpty(budgetend)) {
            str = budgetbegin + "-" + budgetend + "万";
        } else if (!TextUtils.isEmpty(budgetbegin)) {
            str = budgetbegin + "万";
        } else if (!TextUtils.isEmpty(budgetend)) {
            str = budgetend + "万";
        }
        return str;
    }

    public String getNeedArea() {
        // Same shape as getNeedBudget but with ㎡: 80 and 120 give 80-120㎡, and no bounds give an
        // empty string.
        String str = "";
        if (!TextUtils.isEmpty(needBeginArea) && !TextUtils.isEmpty(needEndArea)) {
            str = needBeginArea + "-" + needEndArea + "㎡";
        } else if (!TextUtils.isEmpty(needBeginArea)) {
            str = needBeginArea + "㎡";
        } else if (!TextUtils.isEmpty(needEndArea)) {
            str = needEndArea + "㎡";
        }
        return str;
    }

    /**
     * 客户需求的房型
     *
     * @param middle 每个房型后追加的连接符，如"/"得到1/2/3/，传入空字符串则直接连接，如：123
     */
    public String getNeedRoomList(String middle) {
        StringBuilder sb = new StringBuilder();
        // The room fields come from GardenFieldKt.getFieldHouseList for the stored houseType. Each
        // value is appended followed by middle, so the separator also trails the last entry, and
        // an empty list yields an empty string.
        List<AppField> fieldHouseList = GardenFieldKt.getFieldHouseList(houseType);
        for (AppField f : fieldHouseList) {
            sb.append(f.getValue());
            sb.append(middle);
        }
        return sb.toString();
    }

    public String getPoolAction() {
        // String concatenation turns a null uzName or sourceText into the text null instead of
        // throwing.
        return DateUtils.formatDateDifference(createTime) + " " + uzName + " 发布于 " + sourceText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout and must match CustomerEntity(Parcel) step by step;
        // a new field has to be added at the same position in both.
        dest.writeString(this.czCode);
        dest.writeString(this.czName);
        dest.writeString(this.czMobile);
        dest.writeString(this.imgface);
        dest.writeInt(this.source);
        dest.writeInt(this.unRead);
        dest.writeString(this.sex);
        dest.writeString(this.sexText);
        dest.writeString(this.grade);
        dest.writeString(this.gradeText);
        dest.writeString(this.sourceText);
        dest.writeString(this.action);
        dest.writeString(this.budgetbegin);
        dest.writeString(this.budgetend);
        dest.writeString(this.downPaymentBegin);
        dest.writeString(this.downPaymentEnd);
        dest.writeString(this.needBeginArea);
        dest.writeString(this.needEndArea);
        dest.writeString(this.needCounty);
        dest.writeString(this.needGarden);
        dest.writeInt(this.houseType);
        dest.writeString(this.workAddress);
        dest.writeString(this.createTime);
        dest.writeInt(this.city);
        dest.writeString(this.remark);
        dest.writeString(this.purpose);
        dest.writeString(this.purposeText);
        dest.writeInt(this.uzId);
        dest.writeInt(this.uaId);
        dest.writeString(this.uzName);
        dest.writeString(this.uaRealName);
        dest.writeString(this.nextAssignsTime);
        dest.writeInt(this.isFollowUp);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.isInvalid);
        // writeTypedList writes each element through its own writeToParcel and records a null
        // list, so createTypedArrayList on the read side returns null for it.
        dest.writeTypedList(this.schCustList);
        dest.writeTypedList(this.countyList);
        dest.writeTypedList(this.custGardenList);
    }

    public CustomerEntity() {
    }

    protected CustomerEntity(Parcel in) {
        this.czCode = in.readString();
        this.czName = in.readString();
        this.czMobile = in.readString();
        this.imgface = in.readString();
        this.source = in.readInt();
        this.unRead = in.readInt();
        this.sex = in.readString();
        this.sexText = in.readString();
        this.grade = in.readString();
        this.gradeText = in.readString();
        this.sourceText = in.readString();
        this.action = in.readString();
        this.budgetbegin = in.readString();
        this.budgetend = in.readString();
        this.downPaymentBegin = in.readString();
        this.downPaymentEnd = in.readString();
        this.needBeginArea = in.readString();
        this.needEndArea = in.readString();
        this.needCounty = in.readString();
        this.needGarden = in.readString();
        this.houseType = in.readInt();
        this.workAddress = in.readString();
        this.createTime = in.readString();
        this.city = in.readInt();
        this.remark = in.readString();
        this.purpose = in.readString();
        this.purposeText = in.readString();
        this.uzId = in.readInt();
        this.uaId = in.readInt();
        this.uzName = in.readString();
        this.uaRealName = in.readString();
        this.nextAssignsTime = in.readString();
        this.isFollowUp = in.readInt();
        this.isPublic = in.readInt();
        this.isInvalid = in.readInt();
        // Each list is rebuilt with the CREATOR of its element type, in the same order the lists
        // were written.
        this.schCustList = in.createTypedArrayList(CustomerFollowEntity.CREATOR);
        this.countyList = in.createTypedArrayList(DistrictEntity.CREATOR);
        this.custGardenList = in.createTypedArrayList(GardenBaseEntity.CREATOR);
    }

    public static final Parcelable.Creator<CustomerEntity> CREATOR = new Parcelable.Creator<CustomerEntity>() {
        @Override
        public CustomerEntity createFromParcel(Parcel source) {
            return new CustomerEntity(source);
        }

        @Override
        public CustomerEntity[] newArray(int size) {
            return new CustomerEntity[size];
        }
    };
}
