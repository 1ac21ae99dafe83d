/*
 * Page parameter for the repayment transaction query, narrowed to one application serial number.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobilePageParam;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, and the annotation suppresses that warning.
 */
@SuppressWarnings("serial")
public class MobileTradeRepayTransQueryParam extends ECTMMobilePageParam implements Serializable {
    /**
     * 申请流水号
     */
    public String applySeqno;
}
