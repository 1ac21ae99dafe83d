/*
 * Wraps a PayeeAccountForm from the transfer model package in one serializable field.
 */
package com.norriria.bkmportal.request.transfer.out;

import com.norriria.bkmportal.model.transfer.PayeeAccountForm;

import java.io.Serializable;

public class TransferOutFormByPayeeAccount implements Serializable {

    public PayeeAccountForm payeeAccountForm;
}
