/*
 * Models one property development (楼盘) as Gson fills it from JSON and as it is passed between
 * Android components through a Parcel. Many fields accept two JSON key spellings through
 * @SerializedName alternates, so the same class can read payloads that name their keys
 * differently. Helper methods derive display data from the raw fields: sale-state checks on
 * saleStatus, a 、-joined type string from the checked gPropertyType entries, and the right-side
 * tag names from tagList. writeToParcel and the Parcel constructor must keep one field order,
 * starting with the inherited gardenId and gardenName, then the scalar fields, then the four typed
 * lists.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :楼盘信息
 */

public class GardenEntity extends GardenBaseEntity {

    /**
     * 基础信息
     */
    @SerializedName(value = "ImgUrl", alternate = {"gImgByFace",})
    public String imgUrl;// 楼盘图片（基础信息）
    @SerializedName("gSpImage")
    public String sellImage;// 楼盘短信营销图片
    @SerializedName("gSellPoints")
    public String sellPoints;// 卖点

    /**
     * Gson reads this from either "AvgPrice" or "gRefPrice"; if a payload carried both keys, the
     * one parsed last would be kept.
     */
    @SerializedName(value = "AvgPrice", alternate = {"gRefPrice",})
    public String avgPrice;// 均价
    @SerializedName(value = "TotalPrice", alternate = {"gTotalPrice",})
    public String totalPrice;// 总价

    @SerializedName("gAreaRange")
    public String areaRange;// 面积段
    @SerializedName(value = "openDate", alternate = {"gOpenDate",})
    public String openDate;// 开盘时间
    @SerializedName("gLaunchDate")
    public String launchDate;// 入市时间
    @SerializedName(value = "GAddress", alternate = {"gAddress",})
    public String address;// 地址
    @SerializedName(value = "District", alternate = {"gDistrict",})
    public String district;// 所属区域
    public int districtId;// 所属区域ID
    @SerializedName(value = "GLng", alternate = {"gAddLng",})
    public String longitude; // 经度
    @SerializedName(value = "GLat", alternate = {"gAddLat",})
    public String latitude; //纬度
    /**
     * Unannotated, like GCJLat, so the JSON keys must match these field names exactly, case
     * included.
     */
    public String GCJLng;//高德经度百度地图会使用
    public String GCJLat;//高德纬度百度地图会使用
    @SerializedName("gDeveloper")
    public String developer;// 开发商
    @SerializedName("gDecorationText")
    public String decorationText;// 装修情况

    @SerializedName("gPropertyYear")
    public String propertyYear;// 产权年限
    /**
     * Parsed as an int, unlike the neighbouring string fields, so a non-numeric JSON value makes
     * Gson throw rather than store the text.
     */
    @SerializedName("gHouseholdNum")
    public int householdNum;// 总户数
    @SerializedName("gParkCar")
    public String parkCar;// 停车位
    @SerializedName("gParkingRatio")
    public String parkCarRatio;// 停车位比例
    @SerializedName("gVolume")
    public String volume;// 容积率
    @SerializedName("gGreen")
    public String green;// 绿化率
    @SerializedName("gPropertyCom")
    public String propertyCompany;// 物业公司
    @SerializedName("gPropertyCost")
    public String propertyCost;// 物业费
    @SerializedName("gProAddress")
    public String proAddress;// 物业公司地址
    @SerializedName("gTargetCust")
    public String targetCust;// 目标客户
    /**
     * 简单的楼盘标签列表
     */
    public List<GardenTagEntity> tagList;

    /**
     * 周边配套
     */
    @SerializedName("gEducationSet")
    public String poiEducation;// 教育配套
    @SerializedName("gLifeSet")
    public String poiLife;// 生活配套
    @SerializedName("gEnterSet")
    public String poiRecreation;// 娱乐配套
    @SerializedName("gTrafficSet")
    public String poiTraffic;// 交通配套
    @SerializedName("gScenerySet")
    public String poiScenery;// 景观配套


    /**
     * 状态（0未售1 在售2 售完）
     */
    public int saleStatus;

    /**
     * Each of the three state checks compares saleStatus with one code, so a value outside 0 to 2
     * makes all three return false.
     */
    public boolean isStateForSale() {
        return saleStatus == 0;
    }

    public boolean isStateOnSale() {
        return saleStatus == 1;
    }

    public boolean isStateOutSell() {
        return saleStatus == 2;
    }

    /**
     * 在售信息
     */
    public ArrayList<GardenDynamicEntity> saleList;
    /**
     * 户型信息
     */
    public List<GardenHouseEntity> houseImgList;
    /**
     * 楼盘类型信息
     */

    public List<GardenBuildEntity> gPropertyType;

    /**
     * 楼盘视频信息
     */

    public List<GardenVedioBean> vedioArr;

    /**
     * 实景图
     */
    public GardenImgEntity realImg;

    /**
     * 配套图
     */
    public GardenImgEntity matchingImg;

    /**
     * 样板间
     */
    public GardenImgEntity modelImg;

    /**
     * 户型图
     */
    public GardenImgEntity designImg;

    /**
     * 销控图
     */
    public GardenImgEntity sellImg;

    /**
     * 分享标题
     */
    @SerializedName(value = "gShareTitle", alternate = {"GShareTitle",})
    public String shareTitle;

    /**
     * 楼盘电话
     */
    public String gMobile;

    /**
     * 城市编号
     */
    @SerializedName("gCityId")
    public int cityId;

    /**
     * 获取楼盘类型文本，以顿号分隔
     */
    public String getGardenPropertyText() {
        // A null list gives null, while a list with no checked entries gives an empty string, so
        // callers can tell the two cases apart.
        if (gPropertyType == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (GardenBuildEntity buildEntity : gPropertyType) {
            // Only entries whose isChecked returns true contribute their BoxName.
            if (buildEntity.isChecked()) {
                // The separator goes before every entry except the first, so checked BoxName
                // values 住宅 and 商铺 yield "住宅、商铺" with no trailing 、.
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(buildEntity.BoxName);
            }
        }
        return builder.toString();
    }

    /**
     * 获取楼盘列表的标签
     */
    public List<String> getGardenListTag() {
        // Always returns a new list, empty when tagList is null, so callers can iterate without a
        // null check.
        List<String> tagList = new ArrayList<>();
        if (this.tagList != null) {
            for (GardenTagEntity tagEntity : this.tagList) {
                // Only tags whose isRight is exactly 1 are kept, in tagList order; the left-side
                // flag plays no part here.
                if (tagEntity.isRight()) {
                    tagList.add(tagEntity.name);
                }
            }
        }
        return tagList;
    }


    /**
     * Plain holder for one video entry that Gson fills by matching the JSON keys to these field
     * names.
     */
    public static class GardenVedioBean {

        public String vedioName;
        public String vedioUrl;
        public int vedioID;
        public String vedioComments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing starts with gardenId and gardenName, which this class inherits; the Parcel
        // constructor reads them back first in the same order.
        dest.writeInt(this.gardenId);
        dest.writeString(this.gardenName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.sellImage);
        dest.writeString(this.sellPoints);
        dest.writeString(this.avgPrice);
        dest.writeString(this.totalPrice);
        dest.writeString(this.areaRange);
        dest.writeString(this.openDate);
        dest.writeString(this.launchDate);
        dest.writeString(this.address);
        dest.writeString(this.district);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.GCJLng);
        dest.writeString(this.GCJLat);
        dest.writeString(this.developer);
        dest.writeString(this.decorationText);
        dest.writeString(this.propertyYear);
        // An int sits between the strings here, so writer and reader must use writeInt and readInt
        // at the same position or every later value is misread.
        dest.writeInt(this.householdNum);
        dest.writeString(this.parkCar);
        dest.writeString(this.parkCarRatio);
        dest.writeString(this.volume);
        dest.writeString(this.green);
        dest.writeString(this.propertyCompany);
        dest.writeString(this.propertyCost);
        dest.writeString(this.proAddress);
        dest.writeString(this.poiEducation);
        dest.writeString(this.poiLife);
        dest.writeString(this.poiRecreation);
        dest.writeString(this.poiTraffic);
        dest.writeString(this.poiScenery);
        dest.writeString(this.targetCust);
        dest.writeInt(this.saleStatus);
        dest.writeString(this.shareTitle);
        dest.writeString(this.gMobile);
        dest.writeInt(this.cityId);
        // Typed lists are written last. Each needs its element's CREATOR in the reader, in this
        // same order: saleList, houseImgList, gPropertyType, tagList.
        dest.writeTypedList(this.saleList);
        dest.writeTypedList(this.houseImgList);
        dest.writeTypedList(this.gPropertyType);
        dest.writeTypedList(this.tagList);
    }

    /**
     * No-arg constructor used by new and by Gson when it builds instances from JSON.
     */
    public GardenEntity() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a Parcel stores no field names,
     * so only position links each value to its field.
     */
    protected GardenEntity(Parcel in) {
        this.gardenId = in.readInt();
        this.gardenName = in.readString();
        this.imgUrl = in.readString();
        this.sellImage = in.readString();
        this.sellPoints = in.readString();
        this.avgPrice = in.readString();
        this.totalPrice = in.readString();
        this.areaRange = in.readString();
        this.openDate = in.readString();
        this.launchDate = in.readString();
        this.address = in.readString();
        this.district = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.GCJLng = in.readString();
        this.GCJLat = in.readString();
        this.developer = in.readString();
        this.decorationText = in.readString();
        this.propertyYear = in.readString();
        this.householdNum = in.readInt();
        this.parkCar = in.readString();
        this.parkCarRatio = in.readString();
        this.volume = in.readString();
        this.green = in.readString();
        this.propertyCompany = in.readString();
        this.propertyCost = in.readString();
        this.proAddress = in.readString();
        this.poiEducation = in.readString();
        this.poiLife = in.readString();
        this.poiRecreation = in.readString();
        this.poiTraffic = in.readString();
        this.poiScenery = in.readString();
        this.targetCust = in.readString();
        this.saleStatus = in.readInt();
        this.shareTitle = in.readString();
        this.gMobile = in.readString();
        this.cityId = in.readInt();
        // createTypedArrayList gives back null when the list was written as null, so these lists
        // keep their null or non-null state across the Parcel.
        this.saleList = in.createTypedArrayList(GardenDynamicEntity.CREATOR);
        this.houseImgList = in.createTypedArrayList(GardenHouseEntity.CREATOR);
        this.gPropertyType = in.createTypedArrayList(GardenBuildEntity.CREATOR);
        this.tagList = in.createTypedArrayList(GardenTagEntity.CREATOR);
    }

    /**
     * Android calls this CREATOR to rebuild GardenEntity objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<GardenEntity> CREATOR = new Parcelable.Creator<GardenEntity>() {
        @Override
        public GardenEntity createFromParcel(Parcel source) {
            return new GardenEntity(source);
        }

        @Override
        public GardenEntity[] newArray(int size) {
            return new GardenEntity[size];
        }
    };
}
