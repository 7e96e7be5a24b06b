/*
 * Read-only: only getters exist, so the int type reads 0 when absent while body and token stay
 * null.
 */
package com.briritix.bean;

/**
 * A pass-through push: type 1 a chat message, 2 a new question, 4 a verification result and
 * 5 a withdrawal result; body is the JSON text of the inner message.
 */
public class PushObjectVo {
	private int type;
	private String body;
	private String token;

	public PushObjectVo() {
	}

	public int getType() {
		return type;
	}

	public String getBody() {
		return body;
	}

	public String getToken() {
		return token;
	}
}
