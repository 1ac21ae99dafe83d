package com.norriria.bkmportal.result.loan;

import com.norriria.bkmportal.model.loan.AlipayLoanBalance;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 *
 * 支付宝里的借呗贷款余额信息查询返回结果
 *
 */
public class AlipayLoanBalanceQueryResult extends CommonResult implements Serializable {

    /**
     * 贷款余额信息
     */
    public AlipayLoanBalance alipayLoanBalance;
}
