package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 发起还款申请处理结果
 * 
 *
 */
public class MobileRepayApplySubmitResult extends CommonResult implements Serializable {

    /**
     * 还款申请序号
     */
    public String           repayApplySeqno;

}
