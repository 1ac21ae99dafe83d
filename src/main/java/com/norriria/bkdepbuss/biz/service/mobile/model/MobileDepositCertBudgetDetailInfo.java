/*
 * One budget line per account: card, account, the maximum freeze amount as a string, and its
 * currency.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;

public class MobileDepositCertBudgetDetailInfo implements Serializable {

    public String cardNo;

    public String accountNo;

    public String maxFreezeAmount;

    public String freezeCurrency;
}
