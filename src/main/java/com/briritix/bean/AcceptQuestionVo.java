/*
 * Serializable value object that says whether a question, keyed by a string id, was accepted, and
 * carries an int id and two image strings. Each of its two constructors sets the question id and
 * the flag. Only the four-argument one also sets the image strings. Neither sets the int id, so it
 * stays 0 until setDieticanId runs.
 */
package com.briritix.bean;

import java.io.Serializable;

public class AcceptQuestionVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String questionId;
	private int dieticanId;
	private boolean accepted;
	private String userImg;
	private String dieticanImg;

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getDieticanImg() {
		return dieticanImg;
	}

	public void setDieticanImg(String dieticanImg) {
		this.dieticanImg = dieticanImg;
	}

	/**
	 * Builds a full acceptance record with both image strings; dieticanId is not a parameter and
	 * stays 0.
	 */
	public AcceptQuestionVo(String questionId, boolean accepted, String userImg,
			String dieticanImg) {
		super();
		this.questionId = questionId;
		this.accepted = accepted;
		this.userImg = userImg;
		this.dieticanImg = dieticanImg;
	}

	/**
	 * Leaves userImg and dieticanImg null and dieticanId 0, so callers reading the images must
	 * expect null.
	 */
	public AcceptQuestionVo(String questionId, boolean accepted) {
		super();
		this.questionId = questionId;
		this.accepted = accepted;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getDieticanId() {
		return dieticanId;
	}

	public void setDieticanId(int dieticanId) {
		this.dieticanId = dieticanId;
	}

	public boolean getAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
}
