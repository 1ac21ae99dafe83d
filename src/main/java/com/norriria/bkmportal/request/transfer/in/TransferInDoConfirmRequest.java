/*
 * Wraps a whole TransferInForm object in one field instead of flattening its values.
 */
package com.norriria.bkmportal.request.transfer.in;

import com.norriria.bkmportal.model.transfer.in.TransferInForm;

import java.io.Serializable;

public class TransferInDoConfirmRequest implements Serializable {
    public TransferInForm transferInForm;
}
