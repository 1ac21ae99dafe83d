/*
 * Request parameter carrying only an early-repayment application number; getRepayDrawndn takes it.
 */
package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

public class MobileRepayParam extends ECTMMobileParam implements Serializable {
    
    /**
     * 提前还款申请单号
     */
    public String  applySeqno;
    
}
