/*
 * Serializable row for one income detail: a boxed id, a double amount and five strings for times,
 * a type and an evaluation, all kept as raw text. No serialVersionUID is declared, so the runtime
 * derives one from the class structure, and adding or removing fields changes it for previously
 * serialized instances.
 */
package com.briritix.bean;

import java.io.Serializable;

public class DieticanIncomeDetailVo implements Serializable {
private Integer dieticanIncomeDetailId;
private String accepttime;
/**
 * Primitive double, so an unset amount reads as 0.0 and cannot be told apart from a real zero,
 * unlike the id, which is null when unset.
 */
private double incomeSum;
private String continuetime;
private String oldtype;
private String evaluate;
private String accountedtime;

public String getAccountedtime() {
	return accountedtime;
}

public void setAccountedtime(String accountedtime) {
	this.accountedtime = accountedtime;
}

public Integer getDieticanIncomeDetailId() {
	return dieticanIncomeDetailId;
}

public void setDieticanIncomeDetailId(Integer dieticanIncomeDetailId) {
	this.dieticanIncomeDetailId = dieticanIncomeDetailId;
}

public String getAccepttime() {
	return accepttime;
}

public void setAccepttime(String accepttime) {
	this.accepttime = accepttime;
}

public double getIncomeSum() {
	return incomeSum;
}

public void setIncomeSum(double incomeSum) {
	this.incomeSum = incomeSum;
}

public String getContinuetime() {
	return continuetime;
}

public void setContinuetime(String continuetime) {
	this.continuetime = continuetime;
}

public String getOldtype() {
	return oldtype;
}

public void setOldtype(String oldtype) {
	this.oldtype = oldtype;
}

public String getEvaluate() {
	return evaluate;
}

public void setEvaluate(String evaluate) {
	this.evaluate = evaluate;
}


}
