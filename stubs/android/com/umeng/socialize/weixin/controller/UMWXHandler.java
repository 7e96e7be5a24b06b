/*
 * Stand-in for the Umeng share SDK, which cannot be had here: the WeChat platform's registration.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	private final String appId;
	private boolean circle;
	private boolean added;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
	}

	public void setToCircle(boolean circle) {
		this.circle = circle;
	}

	public void addToSocialSDK() {
		added = appId != null;
	}
}
