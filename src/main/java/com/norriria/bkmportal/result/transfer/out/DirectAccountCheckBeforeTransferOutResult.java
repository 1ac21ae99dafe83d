/*
 * Result of the check made before a direct-account transfer out, carrying a fee consultation and a
 * routing ability.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.transfer.TransferFeeConsult;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class DirectAccountCheckBeforeTransferOutResult extends CommonResult implements Serializable{

	/**
	 * The two fields are independent of each other, and each defaults to null when unset.
	 */
	public TransferFeeConsult transferFeeConsult;
	public TransferRouterAbility transferRouterAbility;
}
