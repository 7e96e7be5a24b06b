/*
 * Serializable record saying whether a question, by string id, is finished, together with a client
 * id string.
 */
package com.briritix.bean;

import java.io.Serializable;

public class FinishQuestionVo implements Serializable {
	private String questionId;
	/**
	 * Starts as true, so a new instance reports finished until setFinished(false) runs;
	 * setFinished(null) makes getFinished return null.
	 */
	private Boolean finished=true;//问题是否已完成 (false:未完成；true:完成)
	private String dieticanClientId;
	public String getDieticanClientId() {
		return dieticanClientId;
	}

	public void setDieticanClientId(String dieticanClientId) {
		this.dieticanClientId = dieticanClientId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public Boolean getFinished() {
		return finished;
	}

	public void setFinished(Boolean finished) {
		this.finished = finished;
	}
}
