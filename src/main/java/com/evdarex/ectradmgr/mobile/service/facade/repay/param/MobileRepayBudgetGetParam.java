package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

/**
 * 
 * 传申请key和提前还款金额获取预算
 *
 */
public class MobileRepayBudgetGetParam extends ECTMMobileParam implements Serializable {
    
    /**
     * 提前还款申请id
     */
    public String applySeqno;
    
    /**
     * 提前还款金额
     */
    public String applyPrintAmt;
    
}
