/*
 * Bundles what a direct-account transfer-out form needs: the form itself, the member's account
 * info and one bank card, each as a public field.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.deposit.MemberAccountInfo;
import com.norriria.bkmportal.model.transfer.out.DirectAccountTransferOutForm;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class DirectAccountTransferOutFormResult extends CommonResult implements Serializable{
	
	public DirectAccountTransferOutForm directAccountTransferOutForm;
	
	public MemberAccountInfo memberAccountInfo;
	
	/**
	 * Holds a single card, unlike TransferOutFormResult, which returns a list of cards.
	 */
	public MYBankCard bankCard;

}
