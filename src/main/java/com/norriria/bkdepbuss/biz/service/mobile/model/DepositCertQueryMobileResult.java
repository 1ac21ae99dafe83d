/*
 * Result of openDepositCertApplyQuery: a list of MobileDepositCertInfo, the same type the apply
 * call takes.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.List;

public class DepositCertQueryMobileResult extends MobileResult implements Serializable {

    public List<MobileDepositCertInfo> depositCertInfos;

}
