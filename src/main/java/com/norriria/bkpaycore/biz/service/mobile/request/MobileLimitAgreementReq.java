/*
 * Serializable request with a card number, single, daily and monthly limit amounts held as strings
 * with no numeric check here, an agreement number and a close flag.
 */
package com.norriria.bkpaycore.biz.service.mobile.request;

import java.io.Serializable;

public class MobileLimitAgreementReq  implements Serializable {

    /**卡号*/
    public String cardNo;

    /**单笔限额*/
    public String singleMaxAmount;

    /**日累积限额*/
    public String dailyMaxAmount;

    /**月累积限额*/
    public String monthlyMaxAmount;

    /**协议编号*/
    public String agreementNo;

    /**是否撤销限额协议*/
    public boolean close;
}
