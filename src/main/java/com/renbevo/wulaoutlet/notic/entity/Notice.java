/*
 * Holds one notice row for NoticeAdapter: a type code that selects its icon, the title in test,
 * and info text.
 */
package com.renbevo.wulaoutlet.notic.entity;

public class Notice {

    public int type;

    public String test;

    public String info;

    public Notice(int type, String test, String info) {
        this.type = type;
        this.test = test;
        this.info = info;
    }
}
