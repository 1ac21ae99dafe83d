/*
 * Wraps a TransferOutForm together with a safeParams string, a field
 * UnsignAlipayAgreementDoConfirmRequest also carries.
 */
package com.norriria.bkmportal.request.transfer.out;

import com.norriria.bkmportal.model.transfer.out.TransferOutForm;

import java.io.Serializable;

public class TransferOutGoConfirmRequest implements Serializable {

    public TransferOutForm transferOutForm;
    public String safeParams;
}
