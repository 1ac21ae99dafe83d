package com.norriria.bktranscore.biz.service.mobile.request;

import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDoConfirm;

import java.io.Serializable;

/**
 * 二次确认
 */
public class MobileTransferConfirmation extends MobileDoConfirm implements Serializable {

	/** 转账附言 **/
    public String remark;
	/** 收款人手机号 **/
	public String noticePhoneNo;

}
