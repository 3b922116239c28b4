package com.renbevo.wulaoutlet.common.entity;

import java.util.List;

/**
 * This holds home-page counters. Int fields read 0 when the key is missing, so 0 can mean absent
 * as well as none.
 */
public class MainPageEntity {

    public int followNum; // 新增跟单
    public int visitNum; // 到场客户量
    public int payNum; // 收款量

    /**
     * This list is null when the key is missing.
     */
    public List<PerformanceRankEntity> rankList; // 业绩排名列表
    public List<ScheduleEntity> schRemind; // 今日计划

    public int custNum; // 客户总数
    public int unfollowNum; // 待跟进
    public int dealNum; // 待成交
    public int nCustNum; // 新成客户
    public int nCustWeakNum; // 新成客户
    public int gradeANum; // A级意向
    public int gradeBNum; // B级意向
    public int gradeCNum; // C级意向
    public int gradeDNum; // D级意向

    public int orRepNum;
    public int orVisitNum;
    public int orDealNum;

    public int orPayNum;
}
