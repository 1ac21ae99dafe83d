/*
 * Wraps a DirectAccountTransferOutForm; it has the same shape as
 * DirectAccountTransferOutDoConfirmRequest and differs only in class type.
 */
package com.norriria.bkmportal.request.transfer.out;

import com.norriria.bkmportal.model.transfer.out.DirectAccountTransferOutForm;

import java.io.Serializable;

public class DirectAccountCheckBeforeTransferOutRequest implements Serializable {

    public DirectAccountTransferOutForm directAccountTransferOutForm;
}
