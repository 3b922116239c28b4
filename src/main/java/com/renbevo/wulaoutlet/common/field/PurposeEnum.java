package com.renbevo.wulaoutlet.common.field;

/**
 * 意向枚举
 */
public class PurposeEnum {
    /**
     * 意向 自住
     */
    public static final int LIVE = 1;

    /**
     * 意向 投资
     */
    public static final int INVEST = 2;
}
