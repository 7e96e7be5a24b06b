/*
 * One month's income total; Serializable, so it can travel in an Intent or Bundle.
 */
package com.briritix.bean;

import java.io.Serializable;

public class IncomeSumVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String month;
	private Double income;

	public IncomeSumVo() {
	}

	public String getMonth() {
		return month;
	}

	public Double getIncome() {
		return income;
	}
}
