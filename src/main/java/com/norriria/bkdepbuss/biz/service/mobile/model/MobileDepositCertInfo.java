/*
 * Deposit certificate record, used both as the openDepositCertApply input and as the entries of
 * DepositCertQueryMobileResult.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Extending NeedPasswordValidateCommand adds verifyBankCardNo and verifyTransPassword. Query
 * results built from this type therefore carry those two fields as well.
 */
public class MobileDepositCertInfo extends NeedPasswordValidateCommand implements Serializable {

    public String status;

    public String certificateNo;

    public String certType;

    public String certCurrency;

    public String certAmount;

    public String certPurpose;

    public String certificateType;

    public Date effectiveDate;

    public Date dueDate;

    public Integer printNumber;

    public String fee;

    public String sendMethod;

    public String feeCardNo;

    public String virtualCardNo;

    public String mailingAddress;

    public String zipCode;

    public String addresseeName;

    public String addresseeMobileNo;

    public String addresseeTelNo;

    public String email;

    public List<MobileDepositCertFreezeDetailInfo> freezeDetails;
}
