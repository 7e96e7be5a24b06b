/*
 * Serializable record of an incoming question: the asker, question id, title and tag id as strings
 * per the field comments, a primitive openId and a time string. Nothing here validates or parses
 * any of them, and no serialVersionUID is declared.
 */
package com.briritix.bean;

import java.io.Serializable;

public class RequestQuestionVo implements Serializable {
	private String consulter;//提问者
	private String questionId;//提问Id
	private String title;//提问标题
	/**
	 * The tag id is a String, so it compares as text: "07" and "7" are different tags here.
	 */
	private String questionTag;//问题标签id
	/**
	 * Primitive int, so an unset openId reads as 0.
	 */
	private int openId;	
	private String questionTime;
	public String getQuestionTime() {
	return questionTime;
}
public void setQuestionTime(String questionTime) {
	this.questionTime = questionTime;
}
	public String getConsulter() {
		return consulter;
	}
	public void setConsulter(String consulter) {
		this.consulter = consulter;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQuestionTag() {
		return questionTag;
	}
	public void setQuestionTag(String questionTag) {
		this.questionTag = questionTag;
	}
	public int getOpenId() {
		return openId;
	}
	public void setOpenId(int openId) {
		this.openId = openId;
	}
}
