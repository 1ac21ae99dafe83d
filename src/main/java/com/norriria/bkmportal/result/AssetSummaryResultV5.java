/*
 * Adds seven view objects to what CommonResult carries: user, deposit, fund account, certify,
 * authority, DhbAccountView and Alipay summary. Each view is a plain public reference that stays
 * null until assigned, so readers must check each one before use.
 */
package com.norriria.bkmportal.result;

import com.norriria.bkmportal.model.asset.AlipaySummaryView;
import com.norriria.bkmportal.model.asset.DepositView;
import com.norriria.bkmportal.model.asset.DhbAccountView;
import com.norriria.bkmportal.model.asset.FundAccountView;
import com.norriria.bkmportal.model.authority.AuthorityView;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.model.user.UserView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 返回的资产
 */
public class AssetSummaryResultV5 extends CommonResult implements Serializable{

	public UserView userView;

	public DepositView depositView;

	public FundAccountView fundAccountView;

	public CertifyView certifyView;

	public AuthorityView authorityView;

	/**
	 * Same DhbAccountView type as the one IndexQueryResultV5 and PublicIndexResultV5 hold, so a
	 * single instance can fill all three results.
	 */
	public DhbAccountView dhbAccountView;

	public AlipaySummaryView alipaySummaryView;

}
