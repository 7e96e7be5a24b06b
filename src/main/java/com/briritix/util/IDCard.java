/*
 * Returns at the first rule that fails, so the message names only that rule; an empty string means
 * every check passed.
 */
package com.briritix.util;

import org.json.simple.parser.ParseException;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a Chinese resident ID number: 15 digits, or 17 digits and a check digit or X; a real
 * birth date; a province code; for 18 characters, the ISO 7064 check digit.
 */
public class IDCard {

	private static final String[] PROVINCES = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
			"34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82", "91" };

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return "" for a valid number, else what is wrong with it
	 */
	public static String IDCardValidate(String idStr) throws ParseException {
		// Trimming and upper-casing come first, so surrounding spaces are ignored and a final
		// lowercase x is read as X.
		String id = idStr == null ? "" : idStr.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		// A 15-digit number holds a two-digit year at positions 6..11, read as 19xx; for example,
		// 850101 becomes 19850101.
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		GregorianCalendar date = new GregorianCalendar();
		// A lenient calendar rolls an impossible date over instead of throwing. Month 2, day 30
		// becomes 2 March, so the month no longer matches and the date is refused.
		date.setLenient(true);
		date.clear();
		date.set(year, month - 1, day);
		if (month < 1 || month > 12 || day < 1 || date.get(Calendar.MONTH) != month - 1
				|| date.get(Calendar.DAY_OF_MONTH) != day) {
			return "身份证生日无效";
		}
		// Birth dates before 1900, or later than the moment of the check, are refused.
		if (year < 1900 || date.after(new GregorianCalendar())) {
			return "身份证生日不在有效范围";
		}
		boolean province = false;
		for (String code : PROVINCES) {
			province |= code.equals(id.substring(0, 2));
		}
		if (!province) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum of the first 17 digits, taken mod 11, indexes CHECK_CODES; for
			// example, a sum of 123 gives 123 % 11 = 2, so the 18th character must be X.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
