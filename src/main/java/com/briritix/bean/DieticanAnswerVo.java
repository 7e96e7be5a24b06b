/*
 * Carries one answer to a question: the question id, the answer text and a type code.
 */
package com.briritix.bean;

public class DieticanAnswerVo {
	private String questionId;
	private String answer;
	private int type;

	public DieticanAnswerVo() {
	}

	public DieticanAnswerVo(String questionId, String answer, int type) {
		this.questionId = questionId;
		this.answer = answer;
		this.type = type;
	}
}
