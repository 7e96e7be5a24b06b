/*
 * An answer template of title and content, with an optional template id.
 */
package com.briritix.bean;

public class TemplateVo {
	private String templateId;
	private String title;
	private String content;

	public TemplateVo() {
	}

	/**
	 * Leaves templateId null.
	 */
	public TemplateVo(String title, String content) {
		this.title = title;
		this.content = content;
	}

	/**
	 * Note the argument order: title and content come before the id.
	 */
	public TemplateVo(String title, String content, String templateId) {
		this.title = title;
		this.content = content;
		this.templateId = templateId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String gettitle() {
		return title;
	}

	public String getcontent() {
		return content;
	}
}
