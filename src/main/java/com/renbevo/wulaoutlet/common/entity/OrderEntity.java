/*
 * One customer order as Gson reads it from JSON: customer details, development, visit, deal and
 * payment data, and nested follow, visit, image and process lists. getCustomer turns the customer
 * fields into a separate CustomerEntity, and the Parcelable methods copy a set of scalar fields in
 * one shared order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renbevo.wulaoutlet.common.field.SexField;

import java.util.List;

/**
 * zr_order
 */
public class OrderEntity implements Parcelable {
    public int zroId; // 订单编号
    public String code;
    // 帮跟-待处理0，已通知经纪人1，已到访2，已变更到访时间3，已推荐4，已认筹5，已签约6，已回款7，退房8，已分享9
    @SerializedName(alternate = "zroStatus", value = "status")
    public int status;

    /**
     * Gson reads statusText from either "statusText" or "zroStatusText", matching the two keys
     * that status accepts.
     */
    @SerializedName(alternate = "zroStatusText", value = "statusText")
    public String statusText;

    public String custCode; // string 客户编号
    public String custName; // string 客户姓名
    public String custMobile; // string 客户电话
    public String custSex; // '性别 ''男''  ''女'''
    public List<OrderFollowEntity> flowList; //  json, 认筹流水

    public int gId; // 楼盘编号
    public String gName; // string 楼盘名称
    public String visitSysDate; // string 系统关联的到访日期
    public String visitSafetyDate; // string 客户确认关联的到访日期

    public String recRealName; // 客户确认的推荐经纪人中文
    public String reHouseSysDate; // 系统关联的转房日期
    public int reHouseStep; // 转房步骤ID
    public String reHouseStepText; // 转房步骤中文

    public String shareName; // string 客户共享
    // 客户等级（置业分析样页增加一个置业评分级别展示，枚举值：A/B/C/D对应文字提示：优质/良好/一般/较差）
    public String grade; // string
    public String lastVisitType; // string  是否有去化点
    public String reportRemarks; // string 备注

    /**
     * Builds a new CustomerEntity on each call, copying mobile, name and code, so edits to the
     * result do not change this order.
     */
    public CustomerEntity getCustomer() {
        CustomerEntity entity = new CustomerEntity();
        entity.czMobile = custMobile;
        entity.czName = custName;
        entity.czCode = custCode;
        // The comparison runs on the WOMAN value, so only a custSex equal to it gives the WOMAN
        // key; any other text, null included, gives the MAN key.
        if (SexField.INSTANCE.getWOMAN().getValue().equals(custSex)) {
            entity.sex = SexField.INSTANCE.getWOMAN().getKey();
        } else {
            entity.sex = SexField.INSTANCE.getMAN().getKey();
        }
        return entity;
    }

    public String dealUserDate; // string 认筹日期，转成对应的日期格式，认筹日期
    public String dealSysDate; // string 成交日期，
    public String dealSafetyDate;
    public String contractNo; // string 合同编号
    public String contractAmount; // string 合同金额
    public String paymentAmount; // string 回款金额
    public String paymentUserDate; //  string 客户选择的回款日期
    public String paymentSysDate; //  string 系统默认回款日期
    public String dealArea; // string 成交面积
    public List<OrderVisitEntity> visitList; //  json 到访信息，流水
    public String lastUpdateDate; //  日期+时间，中文格式，显示客户跟进时间
    public List<OrderImageEntity> dealImgList; // 成交图片
    public String houseType; // 房间信息
    public String buildNo; // '楼栋自定义编号'
    public String roomNo; // '房号自定义编号'
    public List<OrderProcessEntity> orderStatusList; // 初始化订单的创建时间和录入认筹状态
    public String uzMobile;
    public String uzName;
    public int uzId;// 经纪人ID
    public String createDate; // 录入时间
    public int source; // 来源
    public String mayVisitDate; // string 可到访日期
    public String downPayment; // string 首付款
    public String idCard; // string 身份证

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is zroId, status, statusText, the customer fields, gId, then the
        // remaining strings; the Parcel constructor must read the same sequence, since a Parcel
        // keeps no field names.
        dest.writeInt(this.zroId);
        dest.writeInt(this.status);
        dest.writeString(this.statusText);
        dest.writeString(this.custCode);
        dest.writeString(this.custName);
        dest.writeString(this.custMobile);
        dest.writeString(this.custSex);
        // gId is the only int among the strings after status, so it must stay writeInt here and
        // readInt at the matching spot in the constructor.
        dest.writeInt(this.gId);
        dest.writeString(this.gName);
        dest.writeString(this.visitSysDate);
        dest.writeString(this.paymentUserDate);
        dest.writeString(this.paymentSysDate);
        dest.writeString(this.shareName);
        dest.writeString(this.houseType);
        dest.writeString(this.buildNo);
        dest.writeString(this.roomNo);
        dest.writeString(this.dealArea);
        dest.writeString(this.paymentAmount);
        dest.writeString(this.lastUpdateDate);
    }

    /**
     * No-arg constructor used by new and by Gson when it builds instances from JSON.
     */
    public OrderEntity() {
    }

    /**
     * Mirrors writeToParcel value by value; moving or adding one read without the matching write
     * shifts every later field.
     */
    protected OrderEntity(Parcel in) {
        this.zroId = in.readInt();
        this.status = in.readInt();
        this.statusText = in.readString();
        this.custCode = in.readString();
        this.custName = in.readString();
        this.custMobile = in.readString();
        this.custSex = in.readString();
        this.gId = in.readInt();
        this.gName = in.readString();
        this.visitSysDate = in.readString();
        this.paymentUserDate = in.readString();
        this.paymentSysDate = in.readString();
        this.shareName = in.readString();
        this.houseType = in.readString();
        this.buildNo = in.readString();
        this.roomNo = in.readString();
        this.dealArea = in.readString();
        this.paymentAmount = in.readString();
        this.lastUpdateDate = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild OrderEntity objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
