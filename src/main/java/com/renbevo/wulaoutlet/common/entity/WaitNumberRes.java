/*
 * A BaseRes response carrying a single integer count, workToDoNum.
 */
package com.renbevo.wulaoutlet.common.entity;

import com.renbevo.wula.basic.net.BaseRes;

public class WaitNumberRes extends BaseRes {
    /**
     * workToDoNum : 10
     */
    public int workToDoNum;
}
