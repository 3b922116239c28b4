/*
 * Holds one preview image: its address and caption and, when the dialog shows tabs, the tab group
 * it belongs to and the pager index where that group begins. getImage and toString both return the
 * address.
 */
package com.renbevo.wulaoutlet.main.dialog;

import com.renbevo.wulaoutlet.common.adapter.IImageBridge;

public class ImagePreviewBean implements IImageBridge {

    public ImagePreviewBean(String tabTitle, int tabPosition, int tabStartPosition, String imgUrl, String imgDesc) {
        this.tabTitle = tabTitle;
        this.tabPosition = tabPosition;
        this.tabStartPosition = tabStartPosition;
        this.imgUrl = imgUrl;
        this.imgDesc = imgDesc;
    }

    /**
     * This form leaves tabTitle null and both tab numbers at zero, so it fits the dialog when tabs
     * are off.
     */
    public ImagePreviewBean(String imgUrl, String imgDesc) {
        this.imgUrl = imgUrl;
        this.imgDesc = imgDesc;
    }

    public String tabTitle;

    public int tabPosition;

    public int tabStartPosition;

    public String imgUrl;

    public String imgDesc;

    @Override
    public String getImage() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return imgUrl;
    }
}
