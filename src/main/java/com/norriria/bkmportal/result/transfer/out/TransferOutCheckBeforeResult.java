/*
 * Holds only the routing ability from the check before a transfer out.
 * DirectAccountCheckBeforeTransferOutResult pairs this same field with a fee consultation.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class TransferOutCheckBeforeResult extends CommonResult implements Serializable{

	public TransferRouterAbility transferRouterAbility;
}
