/*
 * Holds one floor plan of a development: room, hall and bathroom counts with their display texts,
 * area, prices and image, readable from JSON and passable through a Parcel. The three getters
 * build display strings from those raw fields, and writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.renbevo.wulaoutlet.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Description :楼盘户型
 */

public class GardenHouseEntity implements Parcelable {

    public int hId;// 户型编号
    public String hName;// 户型名称
    public int hRoomNum;// 室数量
    public String hRoomNumText;// 室数量文本
    public int hHallNum;// 厅数量
    public String hHallNumText;// 厅数量文本
    public int hBathroomNum;// 卫数量
    public String hBathroomNumText;// 卫数量文本
    public String hArea;// 面积
    public String hImgUrl;// 户型图url
    public int hIsMain;// 是否是主力户型
    public String hRefPrice;// 房源均价
    public String hTotalPrice;// 户型总价
    public String hFloorHeight;// 楼层高度
    public String hRoomRate;// 得房率
    public String house1;
    public String house2;

    /**
     * 获取户型 " 2室2厅1卫"
     */
    public String getHouseType() {
        // Concatenates the three ready-made texts without separators, so "2室" + "2厅" + "1卫" gives
        // "2室2厅1卫"; a null part appears as the text "null".
        return hRoomNumText + hHallNumText + hBathroomNumText;
    }

    /**
     * 获取户型名称 " 户型A"
     */
    public String getHouseName() {
        // Prefixes hName, so "A" becomes "户型A".
        return "户型" + hName;
    }


    /**
     * 获取户型的总价 “约64万/套”
     */
    public String getTotalPriceByUnit() {
        // A null or empty hTotalPrice returns an empty string without parsing.
        if (!TextUtils.isEmpty(hTotalPrice)) {
            try {
                // Only whole-number text parses; a value such as "64.5", or one beyond int range,
                // throws NumberFormatException and falls through to the empty string.
                int totalPrice = Integer.parseInt(hTotalPrice);
                // Integer division by 10000 truncates: 640000 gives "约64万/套" and 649999 also gives
                // 64.
                return "约" + (totalPrice / 10000) + "万/套";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings alternate in this order, which the Parcel constructor repeats exactly;
        // adding a field means adding it at the same position in both.
        dest.writeInt(this.hId);
        dest.writeString(this.hName);
        dest.writeInt(this.hRoomNum);
        dest.writeString(this.hRoomNumText);
        dest.writeInt(this.hHallNum);
        dest.writeString(this.hHallNumText);
        dest.writeInt(this.hBathroomNum);
        dest.writeString(this.hBathroomNumText);
        dest.writeString(this.hArea);
        dest.writeString(this.hImgUrl);
        dest.writeInt(this.hIsMain);
        dest.writeString(this.hRefPrice);
        dest.writeString(this.hTotalPrice);
        dest.writeString(this.hFloorHeight);
        dest.writeString(this.hRoomRate);
        dest.writeString(this.house1);
        dest.writeString(this.house2);
    }

    public GardenHouseEntity() {
    }

    protected GardenHouseEntity(Parcel in) {
        this.hId = in.readInt();
        this.hName = in.readString();
        this.hRoomNum = in.readInt();
        this.hRoomNumText = in.readString();
        this.hHallNum = in.readInt();
        this.hHallNumText = in.readString();
        this.hBathroomNum = in.readInt();
        this.hBathroomNumText = in.readString();
        this.hArea = in.readString();
        this.hImgUrl = in.readString();
        this.hIsMain = in.readInt();
        this.hRefPrice = in.readString();
        this.hTotalPrice = in.readString();
        this.hFloorHeight = in.readString();
        this.hRoomRate = in.readString();
        this.house1 = in.readString();
        this.house2 = in.readString();
    }

    public static final Parcelable.Creator<GardenHouseEntity> CREATOR = new Parcelable.Creator<GardenHouseEntity>() {
        @Override
        public GardenHouseEntity createFromParcel(Parcel source) {
            return new GardenHouseEntity(source);
        }

        @Override
        public GardenHouseEntity[] newArray(int size) {
            return new GardenHouseEntity[size];
        }
    };
}
