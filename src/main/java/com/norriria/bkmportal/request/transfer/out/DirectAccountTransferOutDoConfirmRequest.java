/*
 * Holds the same DirectAccountTransferOutForm type as the check-before request, so one form
 * instance can be assigned to both.
 */
package com.norriria.bkmportal.request.transfer.out;

import com.norriria.bkmportal.model.transfer.out.DirectAccountTransferOutForm;

import java.io.Serializable;

public class DirectAccountTransferOutDoConfirmRequest implements Serializable {

    public DirectAccountTransferOutForm directAccountTransferOutForm;
}
