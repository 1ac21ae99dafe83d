/*
 * Carries only a tsId string, matching the shape of DoConfirmRequest.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class TransferConfirmRequest implements Serializable{

    public String tsId;

}
