/*
 * Serializable record of one withdrawal. It holds a boxed id, the amount, time and transaction
 * number as strings per the field comments, free comments, a password string and a nested
 * DieticanBankCardVo. The amount is text, so arithmetic on it needs parsing first, and parsing
 * null or non-numeric text throws. Serializing this object also writes the nested card, since that
 * class is Serializable.
 */
package com.briritix.bean;

import java.io.Serializable;

public class DieticanWithdrawDetailVo implements Serializable {
	private Integer dieticanWithdrawDetailId;
	/**
	 * Kept as a string, e.g. "12.50"; Double.parseDouble("12.50") gives 12.5, while parsing ""
	 * throws NumberFormatException.
	 */
	private String money;//提现金额
	private String advanceTime;//提现时间
	private String dealNum;//交易号
	private String comments;

	/**
	 * Stored by reference and null until set; a caller that edits the card after setting it
	 * changes this record too.
	 */
	private DieticanBankCardVo cardInfo;
	
	/**
	 * Not transient, so it is written along with every other field when this object is serialized.
	 */
	private String password;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getDieticanWithdrawDetailId() {
		return dieticanWithdrawDetailId;
	}

	public void setDieticanWithdrawDetailId(Integer dieticanWithdrawDetailId) {
		this.dieticanWithdrawDetailId = dieticanWithdrawDetailId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdvanceTime() {
		return advanceTime;
	}

	public void setAdvanceTime(String advanceTime) {
		this.advanceTime = advanceTime;
	}

	public String getDealNum() {
		return dealNum;
	}

	public void setDealNum(String dealNum) {
		this.dealNum = dealNum;
	}

	public DieticanBankCardVo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(DieticanBankCardVo cardInfo) {
		this.cardInfo = cardInfo;
	}
	
	
	
}
