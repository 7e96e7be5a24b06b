/*
 * Carries a user's mobile, password and device details (phone type, model, channel), all set at
 * once by the constructor and read by no getter.
 */
package com.briritix.bean;

public class UserKeyInfoVo {
	private String mobile;
	private String password;
	private String phoneType;
	private String phoneModel;
	private String channel;

	public UserKeyInfoVo() {
	}

	public UserKeyInfoVo(String mobile, String password, String phoneType, String phoneModel, String channel) {
		this.mobile = mobile;
		this.password = password;
		this.phoneType = phoneType;
		this.phoneModel = phoneModel;
		this.channel = channel;
	}
}
