/*
 * The constructor sets mobile, password and client id; token and auth have getters only and stay
 * null until set from elsewhere.
 */
package com.briritix.bean;

public class DieticanLoginVo {
	private String mobile;
	private String password;
	private String clientId;
	private String token;
	private Integer auth;

	public DieticanLoginVo() {
	}

	public DieticanLoginVo(String mobile, String password, String clientId) {
		this.mobile = mobile;
		this.password = password;
		this.clientId = clientId;
	}

	public String getToken() {
		return token;
	}

	public Integer getAuth() {
		return auth;
	}
}
