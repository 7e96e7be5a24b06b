/*
 * Stand-in for the Umeng share SDK, which cannot be had here: the platforms that the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
