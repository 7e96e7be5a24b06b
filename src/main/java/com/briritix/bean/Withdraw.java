/*
 * Serializable withdrawal entry with a boxed id and type, a time string and a double amount. The
 * fields are declared after the accessors, which Java allows.
 */
package com.briritix.bean;

import java.io.Serializable;

public class Withdraw implements Serializable {
	private Integer withdrawId;

	public Integer getWithdrawId() {
		return withdrawId;
	}

	public void setWithdrawId(Integer withdrawId) {
		this.withdrawId = withdrawId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getIncomeSum() {
		return incomeSum;
	}

	public void setIncomeSum(double incomeSum) {
		this.incomeSum = incomeSum;
	}

	public Integer getIncometype() {
		return incometype;
	}

	public void setIncometype(Integer incometype) {
		this.incometype = incometype;
	}
	private String time;
	/**
	 * Primitive double, so an unset amount reads as 0.0, while the boxed id and type read as null.
	 */
	private double incomeSum;
	private Integer incometype;
}
