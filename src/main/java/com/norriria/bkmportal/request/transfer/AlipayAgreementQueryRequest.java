/*
 * Single-field serializable request holding only an arrangement number.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class AlipayAgreementQueryRequest implements Serializable {
    public String arrangementNo;
}
