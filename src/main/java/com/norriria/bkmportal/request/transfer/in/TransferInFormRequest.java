/*
 * Serializable request whose only field is an arrangement number string.
 */
package com.norriria.bkmportal.request.transfer.in;

import java.io.Serializable;

public class TransferInFormRequest implements Serializable {
    public String arrangementNo;
}
