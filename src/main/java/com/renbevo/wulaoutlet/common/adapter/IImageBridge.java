package com.renbevo.wulaoutlet.common.adapter;

/**
 * An item that banners and image previews can show: getImage gives its image URL.
 */
public interface IImageBridge {

    String getImage();
}
