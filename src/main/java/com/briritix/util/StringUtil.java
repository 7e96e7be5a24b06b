/*
 * Two null-or-empty tests; text made only of spaces counts as not empty.
 */
package com.briritix.util;

public class StringUtil {

	/** null or empty */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}
}
