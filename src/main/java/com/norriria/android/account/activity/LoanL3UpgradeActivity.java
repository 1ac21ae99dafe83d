/*
 * Runs a loan upgrade from L3 as two fragments, bind card then bind Alipay, under
 * ALIPAY_LOGIN_REGISTER with loanUpgrade and bindAlipayShowBankNo set. openResult forwards the
 * resulting extras to the upgrade success page and finishes.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.service.Nav;

/**
 * L3到L4升级页面
 * <ul>
 * <li>绑定支付宝</li>
 * </ul>
 */
public class LoanL3UpgradeActivity extends AbsFragmentActivity {

  @Override protected String[] getFragments() {
    return new String[] { "com.norriria.android.account.fragment.BindCardFragment",
        "com.norriria.android.account.fragment.BindAlipayFragment" };
  }

  @Override protected void init() {
    super.init();
    mParams.putString("bizType", "ALIPAY_LOGIN_REGISTER");
    mParams.putBoolean("loanUpgrade", true);
    mParams.putBoolean("bindAlipayShowBankNo", true);
  }

  @Override protected void openResult(final Bundle bundle) {
    Nav.from(this).withExtras(bundle).toUri("mybank://account/upgradeSuccess");
    finish();
  }

}
