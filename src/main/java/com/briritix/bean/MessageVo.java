/*
 * Mutable chat message record with a type, date, question id and text, plus display fields for
 * read state, side, send state, images and duration. Unlike most beans here it does not implement
 * Serializable. Its four constructors each set a different subset of fields. Any field a
 * constructor leaves out keeps its initializer: messageType 0, isread "", isleft "0", everything
 * else null. sendstate and duration are set only through their setters.
 */
package com.briritix.bean;

public class MessageVo {
	/**
	 * Defaults to 0, but every constructor that takes messageType overwrites it, so passing null
	 * leaves it null.
	 */
	private Integer messageType = 0;
	private String date;
	private String questionId;
	private String message;
	private String isread= "";
	/**
	 * String flag defaulting to "0"; only the seven-argument constructor and setisleft change it.
	 */
	private String isleft= "0";
	private String sendstate; //发送状态 
	private String userImg;
	private String duration;
	private String dieticanImg;
	/**
	 * Keeps every default: messageType 0, isread "", isleft "0", the rest null.
	 */
	public MessageVo() {
	}

	/**
	 * Sets no message text, so message stays null.
	 */
	public MessageVo(Integer messageType, String date, String questionId) {
		this.messageType = messageType;
		this.date = date;
		this.questionId = questionId;
	}

	/**
	 * Message comes first here and questionId last; both are Strings, so swapping them still
	 * compiles.
	 */
	public MessageVo(String message, Integer messageType, String date,
			String questionId) {
		this.message = message;
		this.messageType = messageType;
		this.date = date;
		this.questionId = questionId;
	}
	
	/**
	 * The argument order differs from the four-argument constructor: questionId comes first, then
	 * message. For example, new MessageVo("q1", "hi", 1, "d", "1", null, null) stores questionId
	 * "q1" and message "hi".
	 */
	public MessageVo(String questionId,String message, Integer messageType, String date,
			String isleft,String userImg,String dieticanImg) {
		this.message = message;
		this.messageType = messageType;
		this.date = date;
		this.questionId = questionId;
		this.isleft = isleft;
		this.userImg = userImg;
		this.dieticanImg = dieticanImg;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSendstate() {
		return sendstate;
	}

	public void setSendstate(String sendstate) {
		this.sendstate = sendstate;
	}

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

	public String getisread() {
		return isread;
	}

	public void setisread(String isread) {
		this.isread = isread;
	}

	public String getisleft() {
		return isleft;
	}

	public void setisleft(String isleft) {
		this.isleft = isleft;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	
}
