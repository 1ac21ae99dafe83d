/*
 * Serializable request holding only an arrangement number string.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class SignAlipayAgreementDoConfirmRequest implements Serializable {
    public String arrangementNo;
}
