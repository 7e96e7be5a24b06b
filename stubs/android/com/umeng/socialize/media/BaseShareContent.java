/*
 * Stand-in for the Umeng share SDK, which cannot be had here: what one share carries.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent {
	public String content;
	public String title;
	public String targetUrl;
	public UMImage image;
	public SHARE_MEDIA platform;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
