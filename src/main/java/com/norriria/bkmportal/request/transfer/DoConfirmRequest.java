/*
 * Carries only a tsId string, the same shape as TransferConfirmRequest.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class DoConfirmRequest implements Serializable {
    public String tsId;
}
