/*
 * Result of queryDepositContractText: MobileResult plus the contract text as one string.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;

public class DepositContractTextResult extends MobileResult implements Serializable {

	public String contractText;
	
}
