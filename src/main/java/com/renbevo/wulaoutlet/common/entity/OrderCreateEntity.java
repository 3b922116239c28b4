/*
 * Result of creating an order: status and msg, plus the new order's zroId, zroCode, garden name
 * and ArriveProtectTime.
 */
package com.renbevo.wulaoutlet.common.entity;

public class OrderCreateEntity {

    /**
     * msg :
     * status : 1
     * ArriveProtectTime : 2018-04-04
     * zroCode : 00410190202
     */

    public String msg;
    public int status;
    public String ArriveProtectTime;
    public String zroCode;
    public int zroId;
    public String GardenName;
}
