/*
 * Branch bank picker that reads a bank code, bank name and account number from the JSON
 * "queryInfo" extra, then reports the chosen branch back through BankCardService. The base
 * activity calls the overridden hooks. Commit and back both report to the service, then call
 * cleanCallback before the screen closes.
 */
package com.norriria.android.phone.trans.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;

public class SelectBranchBankActivity extends AbsBranchBankActivity {

	private BankInfo selectBankInfo;

	private JSONObject params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// The "" default means queryInfo is never null from this call. If parsing leaves params
		// null, the screen finishes at once.
		String queryInfo = bundle.getString("queryInfo", "");
		if (queryInfo != null)
			params = JSONObject.parseObject(queryInfo);

		if (params == null) {
			finish();
			return;
		}
		updateBankTableView(params.getString("bankCode"), params.getString("bankName"), params.getString("accountNo"));
	}

	@Override
	protected String getBankCode() {
		if (params != null && params.getString("bankCode") != null)
			return params.getString("bankCode");

		return "";
	}

	/**
	 * Enabling commit here means commit sends a real branch once the user has picked one.
	 */
	@Override
	protected void onBranchBankSelected(BankInfo branchBank) {
		selectBankInfo = branchBank;
		mButtonCommit.setEnabled(true);
	}

	@Override
	protected String getSubBankCodeFromTrnsOutForm() {
		if (params != null && params.getString("subBranchBankCode") != null)
			return params.getString("subBranchBankCode");

		return "";
	}

	@Override
	protected String getSubBankNameFromTrnsOutForm() {
		if (params != null && params.getString("subBranchBankName") != null)
			return params.getString("subBranchBankName");

		return "";
	}

	@Override
	protected void commit() {
		BankCardService bankCardService = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
		if (selectBankInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putString("code", selectBankInfo.code);
			bundle.putString("name", selectBankInfo.name);
			bankCardService.onPickBankSubBranch(bundle);
		} else {
			bankCardService.onPickBankSubBranch(null);
		}
		bankCardService.cleanCallback();
		finish();
	}

	@Override
	public void onBackPressed() {
		BankCardService bankCardService = (BankCardService) ServiceManager
				.findServiceByInterface(BankCardService.class.getName());

		bankCardService.onPickBankSubBranch(null);
		bankCardService.cleanCallback();
		super.onBackPressed();
	}

	@Override
	protected TransferRouterAbility getTransferRoterAbility() {
		return null;
	}
}
