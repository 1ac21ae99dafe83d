/*
 * Holds only an arrangement number, the same shape as DirectAccountTransferOutFormRequest.
 */
package com.norriria.bkmportal.request.transfer.out;

import java.io.Serializable;

public class PayeeAccountFormRequest implements Serializable {

    public String arrangementNo;
}
