/*
 * Hosts a single certify-failed fragment for the reapply business type and closes when another
 * page announces a user info change. init seeds mParams and registers a local receiver for
 * ACTION_USER_INFO_CHANGED. L2ToL4Activity and LoanL2UpgradeActivity broadcast that action from
 * openResult. Receiving it finishes this page, and onDestroy unregisters the receiver.
 */
package com.norriria.android.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.account.base.AbsFragmentActivity;

public class IDCardExpiredCertifyFailedActivity extends AbsFragmentActivity {
  private BroadcastReceiver mClosePageReceiver;

  @Override protected String[] getFragments() {
    return new String[] {
        "com.norriria.android.account.fragment.CertifyFailedFragment"
    };
  }

  /**
   * Left empty, so a result from the fragment neither navigates nor finishes; the page closes
   * through the broadcast receiver.
   */
  @Override protected void openResult(Bundle bundle) {

  }

  @Override protected void init() {
    super.init();
    mParams.putString("bizType", "INDIVIDUAL_CERT_INFO_CHANGE_REAPPLY_CERITFY");
    mParams.putString("verifySceneId", "fccustprod_mybankAccountInfoUpdate_reapply_cert_upgrade_mobileClient");
    registerClosePageReceiver();
  }

  /**
   * 注册关闭页面广播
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
        .registerReceiver(mClosePageReceiver,
            new IntentFilter("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED"));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The null check covers a destroy that happens before init registered the receiver.
    if (mClosePageReceiver != null) {
      LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mClosePageReceiver);
    }
  }

}
