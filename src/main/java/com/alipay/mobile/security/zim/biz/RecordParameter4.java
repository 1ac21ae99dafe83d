/*
 * Adds an action result, a reason and info to the zimID, with overloaded constructors that set
 * progressively more of them.
 */
package com.alipay.mobile.security.zim.biz;

public class RecordParameter4 extends BaseRecordParameter4 {
	
	public RecordParameter4(String zimID) {
		super(zimID);
	}

	/* 本次动作结果,默认false*/
	public boolean result = false;
	
	/* 本次动作结果原因，默认为"true"*/
	public String reason = "true";

	/* 本次动作的关联信息，默认为空*/
	public String info = "";
	
	public RecordParameter4(String zimID, boolean result){
		super(zimID);
		this.result = result;
	}
	
	/**
	 * The field defaults apply before each constructor body runs, so only values a constructor
	 * omits keep them.
	 */
	public RecordParameter4(String zimID, boolean result, String reason){
		super(zimID);
		this.result = result;
		this.reason = reason;
	}
	
	public RecordParameter4(String zimID, boolean result, String reason, String info){
		super(zimID);
		this.result = result;
		this.reason = reason;
		this.info = info;
	}
}
