/*
 * Carries a TransferApplyInfo back from a transfer-in application call, alongside whatever
 * CommonResult holds.
 */
package com.norriria.bkmportal.result.transfer.in;

import com.norriria.bkmportal.model.transfer.TransferApplyInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class TransferInApplyResult extends CommonResult implements Serializable {
    public TransferApplyInfo transferApplyInfo;
}
