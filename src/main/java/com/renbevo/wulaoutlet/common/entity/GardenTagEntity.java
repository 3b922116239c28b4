package com.renbevo.wulaoutlet.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description :楼盘标签
 */

public class GardenTagEntity {
    /**
     * 值为1时在对应侧显示
     */
    @SerializedName(value = "VLeft", alternate = {"vLeft",})
    public int isLeft;
    /**
     * The flags are ints. Only the value 1 counts as true, and 0 or any other value counts as
     * false.
     */
    @SerializedName(value = "VRight", alternate = {"vRight",})
    public int isRight;
    @SerializedName(value = "VName", alternate = {"vName",})
    public String name;

    /**
     * This is true only when the parsed flag equals exactly 1.
     */
    public boolean isLeft() {
        return this.isLeft == 1;
    }

    /**
     * GardenEntity.getGardenListTag uses this flag to choose which tags to list.
     */
    public boolean isRight() {
        return this.isRight == 1;
    }
}
