/*
 * Serializable holder for one bank card record: an Integer id plus five strings marked by their
 * field comments as identity card, name, card number, opening location and opening bank. No setter
 * validates or trims its input, so null or empty strings are stored exactly as passed.
 */
package com.briritix.bean;

import java.io.Serializable;

public class DieticanBankCardVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed id, null until set; unboxing it into an int before a setter runs throws
	 * NullPointerException.
	 */
	private  Integer cardId;
	private String identityCard;//预留身份证
	private String cardName;//预留姓名
	private String cardNum;//预留卡号
	private String cardLocation;//预留银行卡开户地
	private String cardBank;//预留银行卡开户行
	public Integer getCardId() {
		return cardId;
	}
	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getCardLocation() {
		return cardLocation;
	}
	public void setCardLocation(String cardLocation) {
		this.cardLocation = cardLocation;
	}
	public String getCardBank() {
		return cardBank;
	}
	public void setCardBank(String cardBank) {
		this.cardBank = cardBank;
	}
	
	
}
