/*
 * Exception that carries the message chosen by ExceptionFactory or by a caller.
 */
package com.renbevo.wula.basic.net.exception;

public class NetException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetException(String msg) {
		super(msg);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
