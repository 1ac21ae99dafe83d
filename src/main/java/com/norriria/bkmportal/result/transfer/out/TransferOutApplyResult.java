/*
 * Has the same shape as TransferInApplyResult: a CommonResult carrying the TransferApplyInfo of a
 * transfer-out application.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.transfer.TransferApplyInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class TransferOutApplyResult extends CommonResult implements Serializable {

	public TransferApplyInfo transferApplyInfo;
}
