/*
 * A result code and its message, both read-only.
 */
package com.briritix.bean;

public class ReturnResultVo {
	private int code;
	private String message;

	public ReturnResultVo() {
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
