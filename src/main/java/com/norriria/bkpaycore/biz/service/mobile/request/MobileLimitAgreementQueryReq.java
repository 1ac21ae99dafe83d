/*
 * Serializable request holding only a card number as a public string field.
 */
package com.norriria.bkpaycore.biz.service.mobile.request;

import java.io.Serializable;

public class MobileLimitAgreementQueryReq implements Serializable {

    /**卡号*/
    public String cardNo;
}
