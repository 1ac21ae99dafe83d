/*
 * Holds the display fields for one bill entry, with the amount kept both as a number and as text,
 * plus an insertion-ordered string map. buildBillItem makes sample entries numbered from a static
 * counter.
 */
package com.norriria.android.phone.bill.model;

import java.util.LinkedHashMap;

public class BillListItem {

	private String mTransName;//交易名称
	private String mCardNumber;//账号
	private String mStatus;//状态
	private String mDate;//日期
	private String mTime;//时间
	
	private double mTransAmount;//交易金额
	private String mTransAmountStr;//交易金额
	
	private String mOperation;//操作
	/**
	 * A LinkedHashMap keeps entries in insertion order, so iterating it reproduces the order they
	 * were put in.
	 */
	private LinkedHashMap<String,String> mMap;
	
	
	public LinkedHashMap<String, String> getMap() {
		return mMap;
	}
	public void setMap(LinkedHashMap<String, String> map) {
		this.mMap = map;
	}
	public String getTransName() {
		return mTransName;
	}
	public void setTransName(String mTransName) {
		this.mTransName = mTransName;
	}
	public String getCardNumber() {
		return mCardNumber;
	}
	public void setCardNumber(String mCardNumber) {
		this.mCardNumber = mCardNumber;
	}
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public String getDate() {
		return mDate;
	}
	public void setDate(String mDate) {
		this.mDate = mDate;
	}
	public String getTime() {
		return mTime;
	}
	public void setTime(String mTime) {
		this.mTime = mTime;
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
	public String getOperation() {
		return mOperation;
	}
	public void setOperation(String mOperation) {
		this.mOperation = mOperation;
	}
	
	/**
	 * All calls to buildBillItem share this counter, so each built item gets the next number,
	 * starting at 1.
	 */
	static int index=0;
	
	public static BillListItem buildBillItem(){
		++index;
		BillListItem item=new BillListItem();
		// On the third call, index is 3, which gives a name suffix of 3 and mTransAmount 10000003.
		item.mTransName = "行内转账"+index;
		item.mCardNumber = "mCardNumber" + index;
		item.mStatus = "成功";
		item.mTime = "2015.07.23";
		// The text amount is fixed and does not follow mTransAmount. mDate and mMap are left null.
		item.mTransAmountStr = "-" + "" + "100.00";
        item.mOperation="mOperation" + index;
        // The int sum is widened to double on assignment.
        item.mTransAmount =   10000000+ index;
		return item;
	}
}
