/*
 * App key and secret that RetrofitManager.init passes to ApiSignatureUtils.
 */
package com.renbevo.wula.basic.net.config;

public interface IApiSignatureProvider {
	String getAppKey();

	String getAppSecret();
}
