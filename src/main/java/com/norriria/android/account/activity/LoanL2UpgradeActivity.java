/*
 * Runs the loan L2 account opening and upgrade flow, whose step order the class Javadoc lists,
 * under ALIPAY_LOGIN_REGISTER with loanUpgrade set in mParams. init registers a receiver that
 * finishes the page on the close-register broadcast and shows a welcome dialog. openResult sends
 * real-time accounts on to the level three upgrade page and keeps this page open. Other accounts
 * go to register verify and the page finishes. Both paths broadcast a user info change.
 */
package com.norriria.android.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;

/**
 * 贷款L2开户与升级到L4页面<br>
 * 开户/注册页面 ：手机短验->拍摄身份证->确认身份证信息->活体->设置登录密码->设置支付密码
 */
public class LoanL2UpgradeActivity extends AbsFragmentActivity {
  private BroadcastReceiver mClosePageReceiver;

  @Override protected String[] getFragments() {
    return new String[] {
        "com.norriria.android.account.fragment.ValidateSMSFragment",//
        "com.norriria.android.account.fragment.TakeIDCardFragment",//
        "com.norriria.android.account.fragment.ConfirmIDCardFragment",//
        "com.norriria.android.account.fragment.TakeFaceFragment",//
        "com.norriria.android.account.fragment.SetLoginPasswordFragment",//
        "com.norriria.android.account.fragment.SetPayPasswordFragment"//
    };
  }

  @Override protected void init() {
    super.init();
    mParams.putString("bizType", "ALIPAY_LOGIN_REGISTER");
    mParams.putBoolean("loanUpgrade", true);
    mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_openAccount_feiyin_mobileClient");
    registerClosePageReceiver();
    DialogUtils.showWelcomeDialog(this, "开通账户会用到你的：");
  }

  @Override protected void openResult(Bundle bundle) {
    // This branch does not finish the page; closing is left to the close-register broadcast, which
    // LoanL3UpgradePreActivity sends from onDestroy, for example.
    if (BooleanUtils.isTrue(bundle.getString("isOpenAccountRealTime"))) {
      Nav.from(this).withExtras(bundle).toUri("mybank://account/levelThreeUpgrade");
    } else {
      Nav.from(this).withExtras(bundle).toUri("mybank://account/registerVerify");
      finish();
    }
    // Sent on both branches, so IDCardExpiredCertifyFailedActivity closes whichever route is
    // taken.
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED"));
  }

  /**
   * 创建关闭页面广播接收器
   */
  private void registerClosePageReceiver() {
    mClosePageReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if (mClosePageReceiver != null) {
          finish();
        }
      }
    };
    LocalBroadcastManager.getInstance(getBaseContext())
        .registerReceiver(mClosePageReceiver, new IntentFilter("RegisterActivity.ACTION_CLOSE_REGISTER_PAGE"));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The null check skips unregistering if init never ran.
    if (mClosePageReceiver != null) {
      LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mClosePageReceiver);
    }
  }

}
