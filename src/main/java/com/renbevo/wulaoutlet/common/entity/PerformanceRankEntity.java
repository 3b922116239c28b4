/*
 * One ranking row: row number, agent name, visit total and pay total.
 */
package com.renbevo.wulaoutlet.common.entity;

public class PerformanceRankEntity {
    public int rowNo; // 数据排序号
    public String uzName; // 经纪人姓名
    public int totalVisitNum; // 总到访数
    public int totalPayNum; // 总到访转认筹数
}
