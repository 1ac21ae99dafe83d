/*
 * Result of depositCertBudge: MobileResult plus a list of per-account
 * MobileDepositCertBudgetDetailInfo entries.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.List;

public class DepositCertBudgetMobileResult extends MobileResult implements Serializable {

    public List<MobileDepositCertBudgetDetailInfo> depositCertInfos;

}
