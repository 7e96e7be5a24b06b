/*
 * Serializable record of an evaluation submission for a question id, with a boxed type and a boxed
 * success flag.
 */
package com.briritix.bean;

import java.io.Serializable;

public class QuestionEvaluateVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String questionId;
	/**
	 * Defaults of 0 and true mean a fresh object reports type 0 and success before any setter
	 * runs; setting null replaces either default with null.
	 */
	private Integer evaluateType=0;//评价类型
	private Boolean evaluateSuccessed=true;//是否提交成功
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public Integer getEvaluateType() {
		return evaluateType;
	}
	public void setEvaluateType(Integer evaluateType) {
		this.evaluateType = evaluateType;
	}
	public Boolean getEvaluateSuccessed() {
		return evaluateSuccessed;
	}
	public void setEvaluateSuccessed(Boolean evaluateSuccessed) {
		this.evaluateSuccessed = evaluateSuccessed;
	}
}
