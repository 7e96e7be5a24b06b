/*
 * Serializable wrapper for a list of question history entries, each a nested QuestionHistory.
 * QuestionHistory is static, so it can be built without an outer instance, as Config does with new
 * QuestionHistoryListVo.QuestionHistory(). Each entry keeps the asker, id, title, tag, time, talk
 * state and unread count as strings. It also keeps a boxed opened flag, a boxed evaluation type
 * that defaults to 0, a primitive openId, and the opening user's id and name. Serializing the
 * wrapper also writes every entry in the list.
 */
package com.briritix.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionHistoryListVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored and returned by reference and null until set; callers iterating it must check for
	 * null first.
	 */
	private List<QuestionHistory> questionHistoryList;

	public List<QuestionHistory> getQuestionHistoryList() {
		return questionHistoryList;
	}

	public void setQuestionHistoryList(List<QuestionHistory> questionHistoryList) {
		this.questionHistoryList = questionHistoryList;
	}

	

	/**
	 * Static nested and Serializable, so each entry can be created, stored or serialized without
	 * the wrapper.
	 */
	public static class QuestionHistory implements Serializable {
		private static final long serialVersionUID = 1L;
		private String consulter;
		private String questionId;
		private String title;
		private String questionTag;
		/**
		 * Boxed and null until set; using getIsOpened() directly in an if statement throws
		 * NullPointerException when it was never assigned.
		 */
		private Boolean isOpened;
		private String openedUserId;
		private String openedUserName;
		/**
		 * Starts at 0, but a setter call with null replaces it.
		 */
		private Integer evaluateType=0;//评价类型
		/**
		 * Primitive int, so an unset openId reads as 0, not null.
		 */
		private int openId;	
		private String questionTime;
		private String talkstate;
		/**
		 * Count kept as text; Integer.parseInt("3") gives 3, while parsing null or "" throws
		 * NumberFormatException.
		 */
		private String noreadnum;
		public int getOpenId() {
			return openId;
		}

		public void setOpenId(int openId) {
			this.openId = openId;
		}

		/**
		 * Accessors are named in lowercase after get and set, matching the field names exactly.
		 */
		public String gettalkstate() {
			return talkstate;
		}

		public void settalkstate(String talkstate) {
			this.talkstate = talkstate;
		}
		
		public String getnoreadnum() {
			return noreadnum;
		}

		public void setnoreadnum(String noreadnum) {
			this.noreadnum = noreadnum;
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

		public Boolean getIsOpened() {
			return isOpened;
		}

		public void setIsOpened(Boolean isOpened) {
			this.isOpened = isOpened;
		}

		public String getOpenedUserId() {
			return openedUserId;
		}

		public void setOpenedUserId(String openedUserId) {
			this.openedUserId = openedUserId;
		}

		public String getOpenedUserName() {
			return openedUserName;
		}

		public void setOpenedUserName(String openedUserName) {
			this.openedUserName = openedUserName;
		}

		public Integer getEvaluateType() {
			return evaluateType;
		}

		public void setEvaluateType(Integer evaluateType) {
			this.evaluateType = evaluateType;
		}

		public String getQuestionTime() {
			return questionTime;
		}

		public void setQuestionTime(String questionTime) {
			this.questionTime = questionTime;
		}

	}
}
