/*
 * Response wrapper that adds a typed payload to status and message.
 */
package com.renbevo.wula.basic.net;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 具体业务返回基类，data泛型为具体的数据实体
 */

public class BaseResult<T> extends BaseDataProvider {
	public int status;
	public String msg;
	/**
	 * Gson fills this from a "data" key or from any of the alternate keys.
	 */
	@SerializedName(value = "data", alternate = {"commentList", "questionList", "houseImgList"})
	public T data;

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public String getMsg() {
		return msg;
	}
}
