package com.briritix.bean;

/**
 * One chat message: type, question and message ids, question and answer text, duration, date and
 * both avatar images, exposed through getters only.
 */
public class Messaged {
	/**
	 * A primitive int, so a message without a type reads as 0 rather than null.
	 */
	private int type;
	private String questionId;
	private String messageId;
	private String question;
	private String answer;
	private String duration;
	private String messageDate;
	private String dieticanImg;
	private String userImg;

	public Messaged() {
	}

	public int getType() {
		return type;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getDuration() {
		return duration;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public String getDieticanImg() {
		return dieticanImg;
	}

	public String getUserImg() {
		return userImg;
	}
}
