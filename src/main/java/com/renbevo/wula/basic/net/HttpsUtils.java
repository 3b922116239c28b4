package com.renbevo.wula.basic.net;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS settings a retrofit config may supply (AbstractRetrofitConfig.getSSLParams); the
 * defaults supply none.
 */
public class HttpsUtils {

	/**
	 * The socket factory and the trust manager it was built with, as OkHttp's builder takes them.
	 */
	public static class SSLParams {
		/**
		 * Set both together: OkHttp's builder takes the factory with the trust manager it was
		 * built from.
		 */
		public SSLSocketFactory sSLSocketFactory;
		public X509TrustManager trustManager;
	}
}
