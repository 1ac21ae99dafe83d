/*
 * Wraps a TransferOutConfirmForm, a different form type from the TransferOutForm that
 * TransferOutGoConfirmRequest carries.
 */
package com.norriria.bkmportal.request.transfer.out;

import com.norriria.bkmportal.model.transfer.out.TransferOutConfirmForm;

import java.io.Serializable;

public class TransferOutDoConfirmRequest implements Serializable {

    public TransferOutConfirmForm transferOutConfirmForm;
}
