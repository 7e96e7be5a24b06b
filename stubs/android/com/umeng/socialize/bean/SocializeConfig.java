/*
 * Stand-in for the Umeng share SDK, which cannot be had here: the service's settings.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {
	private boolean toast = true;

	public void closeToast() {
		toast = false;
	}

	public boolean isToastOpen() {
		return toast;
	}
}
