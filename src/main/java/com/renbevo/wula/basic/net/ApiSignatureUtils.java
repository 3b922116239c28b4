package com.renbevo.wula.basic.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the app key and secret given to RetrofitManager.init and signs requests with them. The
 * signature takes no request data: it is the lower-case hex MD5 of appKey followed by appSecret,
 * the same for every request.
 */
public class ApiSignatureUtils {
	private static String sAppKey;
	private static String sAppSecret;

	public static void init(String appKey, String appSecret) {
		sAppKey = appKey;
		sAppSecret = appSecret;
	}

	public static String getAppSignature() {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((sAppKey + sAppSecret).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned so each gives exactly two digits: -1 gives ff,
				// 10 gives 0a; 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5, so this should not happen.
			throw new IllegalStateException(e);
		}
	}
}
