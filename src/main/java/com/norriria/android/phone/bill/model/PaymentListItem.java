/*
 * Holds one payment record's fields as a plain bean. The amount has separate numeric and text
 * forms, and the balance is text only.
 */
package com.norriria.android.phone.bill.model;

public class PaymentListItem {
	private String mTransDate;//交易日期
	/**
	 * Setting this does not update mTransAmountStr. The caller must keep the two forms consistent.
	 */
	private double mTransAmount;//交易金额
	private String mTransAmountStr;//交易金额String形式
	/**
	 * The balance is stored as text, so no arithmetic is done on it here.
	 */
	private String mBalance;//余额
	private String mCardNumber;//账号
	/**
	 * Set and read only through its own getter and setter, independent of mTransRemark.
	 */
	private String mCardRemark;
	private String mTransRemark;//交易附言
	private String mTransName;//交易名称
	private String mTransTime;//交易时间
	private String mTransType;//交易类型
	private String mSerialNo;//流水编号
	/**
	 * @return the mSerialNo
	 */
	public String getSerialNo() {
		return mSerialNo;
	}

	/**
	 * @param mSerialNo the mSerialNo to set
	 */
	public void setSerialNo(String mSerialNo) {
		this.mSerialNo = mSerialNo;
	}

	public String getTransDate() {
		return mTransDate;
	}
	public void setTransDate(String mTransDate) {
		this.mTransDate = mTransDate;
	}
	public double getTransAmount() {
		return mTransAmount;
	}
	public void setTransAmount(double mTransAmount) {
		this.mTransAmount = mTransAmount;
	}
	public String getTransAmountStr() {
		return mTransAmountStr;
	}
	public void setTransAmountStr(String mTransAmountStr) {
		this.mTransAmountStr = mTransAmountStr;
	}
	public String getBalance() {
		return mBalance;
	}
	public void setBalance(String mBalance) {
		this.mBalance = mBalance;
	}
	public String getCardNumber() {
		return mCardNumber;
	}
	public void setCardNumber(String mCardNumber) {
		this.mCardNumber = mCardNumber;
	}
	public String getCardRemark() {
		return mCardRemark;
	}
	public void setCardRemark(String mCardRemark) {
		this.mCardRemark = mCardRemark;
	}
	public String getTransRemark() {
		return mTransRemark;
	}
	public void setTransRemark(String mTransRemark) {
		this.mTransRemark = mTransRemark;
	}
	public String getTransName() {
		return mTransName;
	}
	public void setTransName(String mTransName) {
		this.mTransName = mTransName;
	}
	public String getTransTime() {
		return mTransTime;
	}
	public void setTransTime(String mTransTime) {
		this.mTransTime = mTransTime;
	}
	public String getTransType() {
		return mTransType;
	}
	public void setTransType(String mTransType) {
		this.mTransType = mTransType;
	}
}
