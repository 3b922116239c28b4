/*
 * BaseRes response carrying a total count and a list of orders.
 */
package com.renbevo.wulaoutlet.common.entity;

import com.renbevo.wula.basic.net.BaseRes;

import java.util.ArrayList;

public class OrderBiz extends BaseRes {
    public int totalNum;
    public ArrayList<OrderEntity> data;
}
