/*
 * Base config that builds an OkHttpClient from overridable hooks. Subclasses must supply
 * getBaseUrl and may override the timeouts, TLS settings and interceptors. Each call to
 * getOkHttpClient reads the hooks again and returns a new client.
 */
package com.renbevo.wula.basic.net.config;

import com.renbevo.wula.basic.net.HttpsUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class AbstractRetrofitConfig implements IRetrofitConfigProvider{
	/**
	 * Default for the connect, read and write timeouts, which is 30 seconds.
	 */
	public static final long DEFAULT_MILLISECONDS = 30000;

	@Override
	public OkHttpClient getOkHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(getReadTime(), TimeUnit.MILLISECONDS);
		builder.writeTimeout(getWriteTime(), TimeUnit.MILLISECONDS);
		builder.connectTimeout(getConnectTime(), TimeUnit.MILLISECONDS);

		HttpsUtils.SSLParams sslParams = getSSLParams();
		// Custom TLS is applied only when both the SSL params and a hostname verifier are
		// non-null. If either one is null, OkHttp keeps its defaults for both.
		if (sslParams!=null && getHostnameVerifier()!=null){
			builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
			builder.hostnameVerifier(getHostnameVerifier());
		}

		// Interceptors are added in list order, so earlier ones see each request first. A null or
		// empty list adds none.
		if (getInterceptors()!=null && !getInterceptors().isEmpty()){
			for (Interceptor interceptor : getInterceptors()) {
				builder.addInterceptor(interceptor);
			}
		}
		return builder.build();
	}

	// null keeps OkHttp's default certificate validation unless a subclass supplies its own
	@Override
	public HttpsUtils.SSLParams getSSLParams() {
		return null;
	}

	// null keeps OkHttp's default hostname verification unless a subclass supplies its own
	@Override
	public HostnameVerifier getHostnameVerifier(){
		return null;
	}

	@Override
	public List<Interceptor> getInterceptors() {
		return null;
	}

	@Override
	public long getConnectTime() {
		return DEFAULT_MILLISECONDS;
	}

	@Override
	public long getReadTime() {
		return DEFAULT_MILLISECONDS;
	}

	@Override
	public long getWriteTime() {
		return DEFAULT_MILLISECONDS;
	}

}
