/*
 * Plain integer constants for customer order states, with no lookup or validation logic.
 */
package com.renbevo.wulaoutlet.common.field;

/**
 * 状态 客户订单状态,到访、已到访、已下订、已成交
 */
public class CustomerStateEnums {
    public static final int GRAB = 272;
    public static final int DEFEND = 2;
    public static final int REPORT = 3;
    public static final int ARRIVE = 4;
    public static final int PAYMENT = 5;
    public static final int SIGN = 6;
}
