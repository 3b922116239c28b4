/*
 * Status-only response whose public status and msg fields are returned unchanged by the getters.
 */
package com.renbevo.wula.basic.net;

/**
 * Description: 具体业务返回基类，用于某些接口只有请求的状态信息，不需要返回data实体的情况
 */

public class BaseRes extends BaseDataProvider {
	public int status;
	public String msg;

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public String getMsg() {
		return msg;
	}
}
