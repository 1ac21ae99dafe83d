/*
 * Holds zimID; RecordProcesser adds a sequence number only when it is non-empty.
 */
package com.alipay.mobile.security.zim.biz;

public class BaseRecordParameter4 {

	/* 本次业务的唯一标识 */
	public String zimID = "";
	
	public BaseRecordParameter4(String zimID){
		this.zimID = zimID;
	}
}
