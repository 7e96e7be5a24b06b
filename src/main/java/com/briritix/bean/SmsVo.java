/*
 * A boxed result code that may be null, plus info text.
 */
package com.briritix.bean;

public class SmsVo {
	private Integer code;
	private String info;

	public SmsVo() {
	}

	public Integer getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
