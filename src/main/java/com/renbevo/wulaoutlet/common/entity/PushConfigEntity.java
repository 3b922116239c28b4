/*
 * Push configuration that carries a single code string in ccgCode.
 */
package com.renbevo.wulaoutlet.common.entity;

/**
 * 推送配置
 */
public class PushConfigEntity {
    public String ccgCode;
}
