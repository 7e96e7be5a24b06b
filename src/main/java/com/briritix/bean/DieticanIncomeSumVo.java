/*
 * Serializable income summary with three boxed Double totals and a list of IncomeSumVo entries.
 * Each total is null until set, so unboxing into a double needs a null check first. The setter
 * stores the caller's list reference, so later changes to that list show through the getter.
 */
package com.briritix.bean;

import java.io.Serializable;
import java.util.List;

public class DieticanIncomeSumVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Double incomeyear;
	private Double incomeall;
	private Double remainSum;
	private List<IncomeSumVo> incomeSumList;
	public Double getIncomeyear() {
		return incomeyear;
	}
	public void setIncomeyear(Double incomeyear) {
		this.incomeyear = incomeyear;
	}
	public Double getIncomeall() {
		return incomeall;
	}
	public void setIncomeall(Double incomeall) {
		this.incomeall = incomeall;
	}
	public Double getRemainSum() {
		return remainSum;
	}
	public void setRemainSum(Double remainSum) {
		this.remainSum = remainSum;
	}
	public List<IncomeSumVo> getIncomeSumList() {
		return incomeSumList;
	}
	public void setIncomeSumList(List<IncomeSumVo> incomeSumList) {
		this.incomeSumList = incomeSumList;
	}
	
}
