/*
 * Stand-in for the Umeng share SDK, which cannot be had here: the WeChat platform's registration.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** Friends and Moments share through the one service here, so nothing needs marking. */
	public void setToCircle(boolean circle) {
	}

	public void addToSocialSDK() {
	}
}
