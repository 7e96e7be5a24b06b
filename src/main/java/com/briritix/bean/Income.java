/*
 * Serializable income entry with a boxed id and type, a double amount and a time string. The time
 * field is declared after the accessors, which Java allows because field order does not affect
 * them.
 */
package com.briritix.bean;

import java.io.Serializable;

public class Income implements Serializable {
	private Integer incomeId;
	/**
	 * Primitive double, so an unset amount reads as 0.0, while the boxed id and type read as null.
	 */
	private double incomeSum;
	private Integer incomeSumType;

	public Integer getIncomeId() {
		return incomeId;
	}

	public void setIncomeId(Integer incomeId) {
		this.incomeId = incomeId;
	}

	public Integer getIncomeSumType() {
		return incomeSumType;
	}

	public void setIncomeSumType(Integer incomeSumType) {
		this.incomeSumType = incomeSumType;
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

	private String time;
}
