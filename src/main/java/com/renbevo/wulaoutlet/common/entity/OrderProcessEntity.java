/*
 * Pairs a process label with a date string, both set by the constructor.
 */
package com.renbevo.wulaoutlet.common.entity;

/**
 * Description : 处理进程（录入认筹等）
 */
public class OrderProcessEntity {
    public OrderProcessEntity(String process, String date) {
        this.process = process;
        this.date = date;
    }

    public String process;
    public String date;
}
