/*
 * Groups arrangement number, Alipay user id, card number and safeParams strings in one
 * serializable request.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class UnsignAlipayAgreementDoConfirmRequest implements Serializable {
    public String arrangementNo;
    public String alipayUid;
    public String cardNo;
    public String safeParams;
}
