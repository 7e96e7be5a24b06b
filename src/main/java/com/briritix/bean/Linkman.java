/*
 * A plain row holder for the local tables: the fields a constructor leaves out stay null, and
 * every column is read back through its getnumN getter.
 */
package com.briritix.bean;

/**
 * One row of the local tables data1..data3: the sixteen text columns num1..num16 and the row id.
 */
public class Linkman {
	private String num1;
	private String num2;
	private String num3;
	private String num4;
	private String num5;
	private String num6;
	private String num7;
	private String num8;
	private String num9;
	private String num10;
	private String num11;
	private String num12;
	private String num13;
	private String num14;
	private String num15;
	private String num16;
	/**
	 * Kept as text like the other columns; only the seventeen-argument constructor sets it.
	 */
	private String id;

	/**
	 * Full form, used when reading a row back: all sixteen columns plus the id taken from the
	 * cursor.
	 */
	public Linkman(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11, String num12, String num13, String num14, String num15, String num16, String id) {
		this.num1 = num1;
		this.num2 = num2;
		this.num3 = num3;
		this.num4 = num4;
		this.num5 = num5;
		this.num6 = num6;
		this.num7 = num7;
		this.num8 = num8;
		this.num9 = num9;
		this.num10 = num10;
		this.num11 = num11;
		this.num12 = num12;
		this.num13 = num13;
		this.num14 = num14;
		this.num15 = num15;
		this.num16 = num16;
		this.id = id;
	}

	/**
	 * Fills num1 to num11, the columns that DB_Message.save writes; num12 to num16 and id stay
	 * null.
	 */
	public Linkman(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11) {
		this.num1 = num1;
		this.num2 = num2;
		this.num3 = num3;
		this.num4 = num4;
		this.num5 = num5;
		this.num6 = num6;
		this.num7 = num7;
		this.num8 = num8;
		this.num9 = num9;
		this.num10 = num10;
		this.num11 = num11;
	}

	/**
	 * Fills num1 to num3, the columns that DB_Model.save writes; everything else stays null.
	 */
	public Linkman(String num1, String num2, String num3) {
		this.num1 = num1;
		this.num2 = num2;
		this.num3 = num3;
	}

	/**
	 * Lower-case getter names; the database classes call them by these exact names.
	 */
	public String getnum1() {
		return num1;
	}

	public String getnum2() {
		return num2;
	}

	public String getnum3() {
		return num3;
	}

	public String getnum4() {
		return num4;
	}

	public String getnum5() {
		return num5;
	}

	public String getnum6() {
		return num6;
	}

	public String getnum7() {
		return num7;
	}

	public String getnum8() {
		return num8;
	}

	public String getnum9() {
		return num9;
	}

	public String getnum10() {
		return num10;
	}

	public String getnum11() {
		return num11;
	}

	public String getnum12() {
		return num12;
	}

	public String getnum13() {
		return num13;
	}

	public String getnum14() {
		return num14;
	}

	public String getnum15() {
		return num15;
	}

	public String getnum16() {
		return num16;
	}
}
