package com.norriria.bkmportal.model.loan;

import com.norriria.bkmportal.model.Money;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName AlipayLoanBalance
 */
public class AlipayLoanBalance extends ToString implements Serializable {

    /**
     * 金额
     */
    public Money balance;

    /**
     * 关联的支付宝账号
     */
    public String alipayUid;
}
