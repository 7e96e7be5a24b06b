/*
 * Wraps a list of Withdraw entries under the property name dieticanWithdraws, null until set and
 * stored by reference.
 */
package com.briritix.bean;

import java.util.List;

public class DieticanWithdrawListVo {
	private List<Withdraw> dieticanWithdraws;

	public List<Withdraw> getDieticanWithdraws() {
		return dieticanWithdraws;
	}

	public void setDieticanWithdraws(List<Withdraw> dieticanWithdraws) {
		this.dieticanWithdraws = dieticanWithdraws;
	}
}
