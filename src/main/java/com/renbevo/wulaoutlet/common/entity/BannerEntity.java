/*
 * Holds one banner record in public fields and supplies its image string to IImageBridge callers,
 * with getImage returning BImage unchanged.
 */
package com.renbevo.wulaoutlet.common.entity;

import com.renbevo.wulaoutlet.common.adapter.IImageBridge;

public class BannerEntity implements IImageBridge {
    public String BImage;

    public String BName;
    public String BAdvertisment;
    public int BLinkType;
    public int BID;
    public String BLinkValue;

    @Override
    public String getImage() {
        return BImage;
    }
}
