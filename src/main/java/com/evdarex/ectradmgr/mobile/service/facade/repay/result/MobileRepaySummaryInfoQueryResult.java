package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 查询还款请求处理结果
 * 
 *
 */
public class MobileRepaySummaryInfoQueryResult extends CommonResult implements Serializable {

    /**
     * 待还笔数
     */
    public int     repayCount            = 0;

    /**
     * 待还款总额
     */
    public String  prinBalTotal;

    /**
     * 待还标题
     */
    public String  notRepayCode;

    /**
     * 待还描述
     */
    public String  notRepayDesc;

    /**
     * 是否可以还款
     */
    public boolean canRepay              = true;

    /**
     * 是否只有订单贷
     */
    public boolean onlyOrderLoan         = false;

    /**
     * 订单贷Tip
     */
    public String  orderLoanTipDesc;

    /**
     * 还款首页Tip
     */
    public String  repayHomePageTipDesc;

}
