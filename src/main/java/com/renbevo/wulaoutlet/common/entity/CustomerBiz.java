package com.renbevo.wulaoutlet.common.entity;

import com.renbevo.wula.basic.net.BaseRes;

import java.util.List;

/**
 * Paged customer response: totalNum is the overall count, data holds the current page.
 */
public class CustomerBiz extends BaseRes {
    public int totalNum;
    public List<CustomerEntity> data;
}
