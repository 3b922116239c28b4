/*
 * One image category of a development: type code, label and its list of images.
 */
package com.renbevo.wulaoutlet.common.entity;

import java.util.List;

/**
 * Description :楼盘图片类型
 */

public class GardenImgEntity {

    /**
     * gImgType : 2
     * gImgTypeTxt : 户型图
     */

    public String gImgType;
    public String gImgTypeTxt;
    public List<GardenImgBean> gImgList;

    /**
     * False for both a null and an empty list.
     */
    public boolean hasData() {
        return gImgList != null && gImgList.size() > 0;
    }


    public static class GardenImgBean {

        public String gImg;
        public String gComments;

    }
}
