/*
 * Stand-in for the Umeng analytics SDK, which cannot be had here. It keeps the calls the app
 * makes on each screen and records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
