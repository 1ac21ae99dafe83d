/*
 * Request for the contract amount query: an application key and the interest due, held as a
 * string, sent alongside the inherited serviceKey.
 */
package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

public class MobileRepayRedContractGetParam extends ECTMMobileParam implements Serializable {
    
    /**
     * 申请key
     */
    public String applySeqno;
    
    /**
     * 应还利息
     */
    public String redIntDueAmt;
    
}
