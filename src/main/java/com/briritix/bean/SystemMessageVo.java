/*
 * One system message: a title and its content, read-only.
 */
package com.briritix.bean;

public class SystemMessageVo {
	private String title;
	private String content;

	public SystemMessageVo() {
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
