/*
 * Maps any request failure to one of the module's exceptions, each carrying a fixed message for
 * the user.
 */
package com.renbevo.wula.basic.net.exception;

import com.renbevo.wula.basic.util.NetworkUtils;
import com.renbevo.wula.basic.util.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionFactory {
	public static Throwable handleException(Throwable e) {
		// Connectivity is checked before anything else, so while offline every error, including a
		// null one, becomes NetEmptyException.
		if (!NetworkUtils.isNetworkConnected(Utils.getContext())) {
			return new NetEmptyException();
		} else if (e == null) {
			return new NetException("请求失败,请稍后重试");
		} else if (e instanceof NetException || e instanceof ResultException || e instanceof TokenException) {
			return e;
		} else if (e instanceof HttpException) {
			return new NetException("网络错误,请稍后重试");
		} else if (e instanceof ConnectException) {
			return new NetException("请求失败,请稍后重试");
		} else if (e instanceof SocketTimeoutException) {
			return new NetException("链接超时,请稍后重试");
		} else if (e instanceof UnknownHostException) {
			return new NetException("无法解析域名,请稍后重试");
		} else if (e instanceof JSONException || e instanceof JsonParseException) {
			return new NetException("json解析异常,请稍后重试");
		} else {
			return new NetException("请求失败,请稍后重试");
		}
	}
}
