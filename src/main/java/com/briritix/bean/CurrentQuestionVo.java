/*
 * Serializable pair of a boxed dietican count and a nested LastQuestion record holding a question
 * id, title, tag and time as strings. The count is an Integer and is null until set, so unboxing
 * it without a check throws NullPointerException. Both objects are serialized together when this
 * one is, since LastQuestion is Serializable.
 */
package com.briritix.bean;

import java.io.Serializable;

public class CurrentQuestionVo implements Serializable {
private static final long serialVersionUID = 1L;
private Integer dieticanCount;
private LastQuestion lastQuestion;

public Integer getDieticanCount() {
	return dieticanCount;
}

public void setDieticanCount(Integer dieticanCount) {
	this.dieticanCount = dieticanCount;
}

public LastQuestion getLastQuestion() {
	return lastQuestion;
}

public void setLastQuestion(LastQuestion lastQuestion) {
	this.lastQuestion = lastQuestion;
}

/**
 * Static nested class, so it holds no reference to an outer instance and can be built and
 * serialized on its own.
 */
public static class LastQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String qusetionId;
	private String title;
	private String questionTag;
	/**
	 * Time is free-form text; nothing here parses or checks its format.
	 */
	private  String questionTime;
	public String getQusetionId() {
		return qusetionId;
	}

	public void setQusetionId(String qusetionId) {
		this.qusetionId = qusetionId;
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

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}
}
	
	
}
