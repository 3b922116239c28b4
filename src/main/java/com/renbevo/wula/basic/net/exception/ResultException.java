package com.renbevo.wula.basic.net.exception;

/**
 * A reply the server answered with a status other than 200 or 403: keeps that status as the code
 * and the server's msg as the message.
 */
public class ResultException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The server's status, never 200 or 403 when raised by exceptionTransformer.
	 */
	private final int code;

	public ResultException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
