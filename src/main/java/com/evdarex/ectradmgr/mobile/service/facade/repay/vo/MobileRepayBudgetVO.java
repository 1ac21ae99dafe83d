package com.evdarex.ectradmgr.mobile.service.facade.repay.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 试算明细信息
 * 
 *
 */
public class MobileRepayBudgetVO extends ToString implements Serializable {

    /**
     * 还款申请序号
     */
    public String            applySeqno;

    /**
     * 本金
     */
    public String               budgetPrinAmt;

    /**
     * 利息
     */
    public String               budgetIntAmt;

    /**
     * 费用
     */
    public String               budgetFeeAmt;

    /**
     * 还款总额(含手续费)
     */
    public String               repayAmtTotal;

    /**
     * 最大可抵扣利息
     */
    public String               maxDeduIntAmt;

    /**
     * 已使用的红包金额
     */
    public String               applyPrinAmt;

    /**
     * 实际需还手续费金额
     */
    public String               repayFeeAmt;

    /**
     * 可使用的红包列表
     */
    public List<MobileRedVO> canDeduRedItemList;

    /**
     * 产品代码
     */
    public String            prodCode;

}
