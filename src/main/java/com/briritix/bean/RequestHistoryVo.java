/*
 * Asks for one page of a question's history: question id, page number and page size.
 */
package com.briritix.bean;

public class RequestHistoryVo {
	private String questionId;
	private int page;
	private int pageSize;

	public RequestHistoryVo() {
	}

	public RequestHistoryVo(String questionId, int page, int pageSize) {
		this.questionId = questionId;
		this.page = page;
		this.pageSize = pageSize;
	}
}
