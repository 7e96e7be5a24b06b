/*
 * Asks for one page of question titles by page number and page size.
 */
package com.briritix.bean;

public class RequestQusetionTitleVo {
	private int page;
	private int pageSize;

	public RequestQusetionTitleVo() {
	}

	public RequestQusetionTitleVo(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}
}
