/*
 * Wraps a list of Income entries under the property name dieticanWithdraws; the list is null until
 * set and is stored by reference.
 */
package com.briritix.bean;

import java.util.List;

public class DieticanIncomeListVo {
	private List<Income> dieticanWithdraws;

	public List<Income> getDieticanWithdraws() {
		return dieticanWithdraws;
	}

	public void setDieticanWithdraws(List<Income> dieticanWithdraws) {
		this.dieticanWithdraws = dieticanWithdraws;
	}
}
