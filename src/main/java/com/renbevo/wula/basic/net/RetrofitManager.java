/*
 * Singleton that builds the shared Retrofit instance and caches API service proxies. init must run
 * first: it takes the OkHttpClient and base URL from the config provider, adds RxJava2 call
 * adaptation and Gson conversion, and hands the app key and secret to ApiSignatureUtils. Until
 * then getRetrofit, getOkHttpClient and getApiService throw NullPointerException.
 */
package com.renbevo.wula.basic.net;

import com.renbevo.wula.basic.net.config.AbstractRetrofitConfig;
import com.renbevo.wula.basic.net.config.IApiSignatureProvider;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
	private OkHttpClient sOkHttpClient;
	/**
	 * This field is static, so getRetrofit and getApiService can run without the instance, but
	 * only init sets it.
	 */
	private static Retrofit sRetrofit;
	private static final HashMap<Class, Object> apiMaps = new HashMap<>();

	private RetrofitManager() {
	}

	/**
	 * This holder class defers creating INSTANCE until the first getInstance call, and the JVM
	 * creates it exactly once.
	 */
	private static class RetrofitManagerInstance {
		private static final RetrofitManager INSTANCE = new RetrofitManager();
	}

	public static RetrofitManager getInstance() {
		return RetrofitManagerInstance.INSTANCE;
	}


	public void init(AbstractRetrofitConfig configProvider,IApiSignatureProvider signatureProvider) {
		if (configProvider == null || signatureProvider==null) {
			throw new NullPointerException("please call RetrofitManager.getInstance().init() first in application!");
		}
		sOkHttpClient = configProvider.getOkHttpClient();
		sRetrofit = new Retrofit.Builder()
				.baseUrl(configProvider.getBaseUrl())
				.client(sOkHttpClient)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		ApiSignatureUtils.init(signatureProvider.getAppKey(),signatureProvider.getAppSecret());
	}

	public OkHttpClient getOkHttpClient() {
		if (sOkHttpClient == null) {
			throw new NullPointerException("please call RetrofitManager.getInstance().init() first in application!");
		}
		return sOkHttpClient;
	}

	public static Retrofit getRetrofit() {
		if (sRetrofit == null) {
			throw new NullPointerException("please call RetrofitManager.getInstance().init() first in application!");
		}
		return sRetrofit;
	}

	public static <T> T getApiService(Class<T> clazz) {
		// The cache is keyed by interface class, so a second call with the same class returns the
		// cached proxy instead of calling create again.
		Object object = apiMaps.get(clazz);
		if (object == null) {
			object = getRetrofit().create(clazz);
			apiMaps.put(clazz, object);
		}
		return (T) object;
	}
}
