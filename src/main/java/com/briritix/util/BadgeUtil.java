/*
 * resetBadgeCount only passes zero to setBadgeCount, whose body is empty, so neither call changes
 * anything.
 */
package com.briritix.util;

import android.content.Context;

/**
 * The launcher's unread badge. Android itself has no badge count for the launcher icon, so there
 * is nothing to set where no vendor launcher offers one.
 */
public class BadgeUtil {

	public static void setBadgeCount(Context context, int count) {
	}

	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}
}
