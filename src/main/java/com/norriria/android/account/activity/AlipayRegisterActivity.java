/*
 * Lists the fragments that AbsFragmentActivity runs for Alipay-login registration: SMS validation,
 * ID card capture and confirmation, face capture, and setting the login and payment passwords.
 * init adds the business type and verification scene to the shared mParams and shows a welcome
 * dialog. openResult goes to the upgrade-success page when "isOpenAccountRealTime" is true,
 * otherwise to the register-verify page. Either way it forwards the data bundle and closes this
 * activity.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;

public class AlipayRegisterActivity extends AbsFragmentActivity {
	@Override
	protected String[] getFragments() {
		// Fragments are given by fully qualified class name as strings, so renaming or moving a
		// fragment requires updating this list.
		return new String[] {
				"com.norriria.android.account.fragment.ValidateSMSFragment",
				"com.norriria.android.account.fragment.TakeIDCardFragment",
				"com.norriria.android.account.fragment.ConfirmIDCardFragment",
				"com.norriria.android.account.fragment.TakeFaceFragment",
				"com.norriria.android.account.fragment.SetLoginPasswordFragment",
				"com.norriria.android.account.fragment.SetPayPasswordFragment",
		};
	}

	@Override
	protected void init() {
		super.init();

		mParams.putString("bizType", "ALIPAY_LOGIN_REGISTER");
		mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_openAccount_feiyin_mobileClient");

		DialogUtils.showWelcomeDialog(this, "补全信息会用到你的：");
	}

	@Override
	protected void openResult(Bundle data) {
		// The flag arrives as a string and is read through BooleanUtils.isTrue rather than as a
		// bundle boolean.
		if (BooleanUtils.isTrue(data.getString("isOpenAccountRealTime"))) {
			Nav.from(this).withExtras(data).toUri("mybank://account/upgradeSuccess");
		} else {
			Nav.from(this).withExtras(data).toUri("mybank://account/registerVerify");
		}
		finish();
	}
}
