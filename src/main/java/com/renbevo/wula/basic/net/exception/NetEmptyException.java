/*
 * Exception for a missing network connection, always built with one fixed message.
 */
package com.renbevo.wula.basic.net.exception;

public class NetEmptyException extends Exception {
	private static final long serialVersionUID = 1L;

	private static final String EMPTY_NETWORK = "无法连接网络，请检查网络是否连接";

	public NetEmptyException() {
		super(EMPTY_NETWORK);
	}
}
