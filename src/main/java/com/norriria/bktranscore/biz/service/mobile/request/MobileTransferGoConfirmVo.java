package com.norriria.bktranscore.biz.service.mobile.request;

import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileGoConfirm;

import java.io.Serializable;

/**
 * 转账，确认
 */
public class MobileTransferGoConfirmVo extends MobileGoConfirm implements Serializable {

    /**转账附言 **/
    public String remark;
    /**转账附言 是否必填 **/
    public boolean remarkRequire;

    /**功能描述 转账，下一步多，是否转账到手机号 **/
    public boolean mobileTransfer;
    /** 收款人手机号 **/
    public String noticePhoneNo;
    /**收款人UserId **/
    public String payeeUserId;
    /**收款人绑定的手机号 **/
    public String payeeBindPhoneNo;
    /** 收款人支行行名 **/
    public String branchBankName;

}
