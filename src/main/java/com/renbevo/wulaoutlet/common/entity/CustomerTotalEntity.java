/*
 * Holds three customer counts as plain int fields, with no behavior.
 */
package com.renbevo.wulaoutlet.common.entity;

/**
 * 客户总数实体
 */
public class CustomerTotalEntity {
    public int totalNum;         // 客户总数
    public int unFollowUpNum;    // 未跟进数
    public int unFollowNum;      // 需回访数
}
