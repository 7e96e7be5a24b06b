/*
 * Serializable message for a question: the question id, a client id string, content text and a
 * message type string. Fields are declared around the accessors, which Java allows in any order.
 * The setters store strings exactly as given, with no checks.
 */
package com.briritix.bean;

import java.io.Serializable;

public class UserQuestionVo implements Serializable {
	private String questionId;
	
	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	private String dieticanCilentId;//营养师id

	public String getDieticanCilentId() {
		return dieticanCilentId;
	}

	public void setDieticanCilentId(String dieticanCilentId) {
		this.dieticanCilentId = dieticanCilentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String content;
	/**
	 * Has no accessor in this class, so it keeps whatever value serialization or direct field
	 * access gives it.
	 */
	private String mestype;//消息类型
}
