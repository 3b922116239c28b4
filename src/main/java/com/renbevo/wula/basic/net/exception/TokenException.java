/*
 * Exception signalling an expired login. getMessage always returns the same fixed text.
 */
package com.renbevo.wula.basic.net.exception;

public class TokenException extends Exception {
	private static final long serialVersionUID = 1L;

	private static final String MESSAGE="登录超时，请重新登录";

	@Override
	public String getMessage() {
		return MESSAGE;
	}
}
