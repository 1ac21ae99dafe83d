/*
 * One freeze entry of a MobileDepositCertInfo: account, amount as a string, currency, start and
 * end dates, and reason.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.Date;

public class MobileDepositCertFreezeDetailInfo implements Serializable {

    public String accountNo;

    public String freezeAmount;

    public String freezeCurrency;

    public Date freezeStartDate;

    public Date freezeEndDate;

    public String freezeReason;
}
