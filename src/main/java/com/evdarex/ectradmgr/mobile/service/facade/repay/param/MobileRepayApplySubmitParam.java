/*
 * Request for submitting one early-repayment application. It carries the inherited token fields,
 * amounts held as strings, and a list of Long ids in redItemIdList.
 */
package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileTokenVerifyParam;

import java.io.Serializable;
import java.util.List;

/**
 * 提前还款申请入参
 * 
 */
public class MobileRepayApplySubmitParam extends ECTMMobileTokenVerifyParam implements Serializable {
    
    public String applySeqno;
    
    public String applyPrinAmt;
    
    public String budgetPrinAmt;
    
    public String budgetIntAmt;
    
    public String budgetFeeAmt;
    
    public String repayFeeAmt;
    
    public List<Long> redItemIdList;
    
}
