package com.evdarex.ectradmgr.mobile.service.facade.repay.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 交易信息VO
 * 
 *
 */
public class MobileRepayTradeVO extends ToString implements Serializable {

    /**
     * 申请单序号
     */
    public String  applySeqno;

    /**
     * 申请日期
     */
    public String  applyDate;

    /**
     * 总期数
     */
    public Short   totalTerm;

    /**
     * 当前期数
     */
    public Short   currTermNo;

    /**
     * 产品名称
     */
    public String  prodName;

    /**
     * 产品代码
     */
    public String  prodCode;

    /**
     * 产品组别名称
     */
    public String  prodGroupViewName;

    /**
     * 还款方式名称
     */
    public String  repayModeViewName;

    /**
     * 提用金额
     */
    public String  disburesAmt;

    /**
     * 提用日期
     */
    public String  disburseDate;

    /**
     * 合同代码
     */
    public String  contractNo;

    /**
     * 提用流水号
     */
    public String  drawndnSeqno;

    /**
     * 还款总额
     */
    public String  allPrintAmt;

    /**
     * 利息总额
     */
    public String  allIntAmt;

    /**
     * 收款账户标题
     */
    public String  repayAcctViewName;
    
    /**
     * 是否订单贷
     */
    public boolean orderLoan   = false;

}
