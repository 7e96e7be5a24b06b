/*
 * Names the question to finish by its id alone.
 */
package com.briritix.bean;

public class DieticanFinishQuestionVo {
	private String questionId;

	public DieticanFinishQuestionVo() {
	}

	public DieticanFinishQuestionVo(String questionId) {
		this.questionId = questionId;
	}
}
