/*
 * Settings that RetrofitManager reads to build its client and Retrofit instance.
 * AbstractRetrofitConfig implements every method here except getBaseUrl.
 */
package com.renbevo.wula.basic.net.config;

import com.renbevo.wula.basic.net.HttpsUtils;

import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface IRetrofitConfigProvider {
	String getBaseUrl();

	HttpsUtils.SSLParams getSSLParams();

	OkHttpClient getOkHttpClient();

	HostnameVerifier getHostnameVerifier();

	List<Interceptor> getInterceptors();

	long getConnectTime();

	long getReadTime();

	long getWriteTime();

}
