package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Pairs a product code with the prompt shown for re-enabling it.
 */
public class CreditRecovery implements Serializable {

	/**
	 * prodCode 产品码
	 */
	public String prodCode;
	/**
	 * recDesc recover 重新开通提示描述
	 */
	public String recDesc;

    }
