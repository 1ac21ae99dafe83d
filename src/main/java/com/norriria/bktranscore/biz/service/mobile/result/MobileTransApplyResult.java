/*
 * Extends CommonResult with a transfer application's outcome: application and event numbers, payer
 * role id, channel type, a voucher, remark, failure reason and product code.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.model.MobileTransVoucherVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * The voucher is a nested MobileTransVoucherVO held by reference, so changes made to that object
 * show through this result.
 */
public class MobileTransApplyResult extends CommonResult implements Serializable {
    /**
     * 付款申请单号
     */
    public String transApplyNo;

    /**
     * 事件号
     */
    public String eventNo;

    /**
     * 付款方role id
     */
    public String payerRoleId;

    /**
     * 渠道类型
     */
    public String channelType;

    /**
     * 交易凭证
     */
    public MobileTransVoucherVO transVoucherVO;

    /**
     * 交易备注
     */
    public String remark;
    /**
     * 交易明细失败原因
     */
    public String failReason;

    /**
     * 产品码
     */
    public String productCode;
}
