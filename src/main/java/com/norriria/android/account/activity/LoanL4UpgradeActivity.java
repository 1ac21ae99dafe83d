/*
 * Runs the loan L4 upgrade as a single bind Alipay fragment, with loanUpgrade and
 * bindAlipayShowBankNo set under ALIPAY_LOGIN_REGISTER.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.service.Nav;

/**
 * L4升级LX页面
 *
 * <ul>
 * <li>绑定支付宝</li>
 * </ul>
 */
public class LoanL4UpgradeActivity extends AbsFragmentActivity {

  @Override protected String[] getFragments() {
    return new String[] {
        "com.norriria.android.account.fragment.BindAlipayFragment"
    };
  }

  @Override protected void init() {
    super.init();
    mParams.putString("bizType", "ALIPAY_LOGIN_REGISTER");
    mParams.putBoolean("loanUpgrade", true);
    mParams.putBoolean("bindAlipayShowBankNo", true);
  }

  @Override protected void openResult(final Bundle bundle) {
    // The result bundle is not forwarded, so the success page opens without extras.
    Nav.from(this).toUri("mybank://account/bindAlipaySuccess");
    finish();
  }

}
