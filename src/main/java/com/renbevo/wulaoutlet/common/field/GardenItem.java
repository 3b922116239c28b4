package com.renbevo.wulaoutlet.common.field;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GardenItem {
    /**
     * Source-only retention, so the annotation leaves nothing behind at runtime and carries no
     * members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * 样式 默认样式有 删除、收藏、选中三种状态
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 样式 老客户卡片
     */
    public static final int TYPE_CARD = 1;
    /**
     * 样式 关注楼盘删除
     */
    public static final int TYPE_DELETE = 2;
    /**
     * 样式 关注楼盘选择
     */
    public static final int TYPE_SELECT = 3;
    /**
     * 样式 小程序 关注楼盘选择
     */
    public static final int TYPE_MINI_SELECT = 4;
    /**
     * 样式 小程序 关注楼盘展示
     */
    public static final int TYPE_MINI_SHOW = 5;

}
