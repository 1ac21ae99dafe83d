/*
 * Upgrades an account from L2 to L4 through six fragments in order: SMS check, ID card capture and
 * confirmation, face capture, login password and pay password. init seeds mParams and shows a
 * welcome dialog. It also registers a receiver that finishes the page on the close-register
 * broadcast, which LoanL3UpgradePreActivity sends when it is destroyed. openResult routes by
 * isOpenAccountRealTime and always broadcasts a user info change, which closes
 * IDCardExpiredCertifyFailedActivity. openFragment skips both ID card steps when isPassIDCard is
 * set.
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

public class L2ToL4Activity extends AbsFragmentActivity {
  private BroadcastReceiver mClosePageReceiver;

  @Override protected String[] getFragments() {
    return new String[] {
        "com.norriria.android.account.fragment.ValidateSMSFragment",//
        "com.norriria.android.account.fragment.TakeIDCardFragment",//
        "com.norriria.android.account.fragment.ConfirmIDCardFragment",//
        "com.norriria.android.account.fragment.TakeFaceFragment",//
        "com.norriria.android.account.fragment.SetLoginPasswordFragment",//
        "com.norriria.android.account.fragment.SetPayPasswordFragment"
    };
  }

  @Override protected void init() {
    super.init();
    mParams.putString("bizType", "INDIVIDUAL_UPGRADE_CERTIFY");
    mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_upgrade_L2L4_mobileClient");
    registerClosePageReceiver();
    DialogUtils.showWelcomeDialog(this, "补全信息可能会用到你的：");
  }

  @Override protected void openResult(Bundle bundle) {
    // BooleanUtils checks the string extra. In the real-time case this page stays open while the
    // L3ToL4 page continues; otherwise it hands over to register verify and finishes.
    if (BooleanUtils.isTrue(bundle.getString("isOpenAccountRealTime"))) {
      // 到L3升级到L4页面
      Nav.from(this).withExtras(bundle).toUri("mybank://account/L3ToL4");
    } else {
      Nav.from(this).withExtras(bundle).toUri("mybank://account/registerVerify");
      finish();
    }
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED"));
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
        .registerReceiver(mClosePageReceiver, new IntentFilter("RegisterActivity.ACTION_CLOSE_REGISTER_PAGE"));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mClosePageReceiver != null) {
      LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mClosePageReceiver);
    }
  }

  /**
   * 跳过不必要的fragment
   * <ul>
   * <li>跳过身份证拍摄阶段的界面</li>
   * </ul>
   */
  @Override protected void openFragment(Bundle bundle, int index, boolean animation) {
    // With isPassIDCard true, a request for index 1 becomes index 3. TakeIDCardFragment and
    // ConfirmIDCardFragment are skipped and TakeFaceFragment opens; every other index passes
    // through unchanged.
    if (bundle.getBoolean("isPassIDCard") && index == 1) {
      super.openFragment(bundle, index + 2, animation);
    } else {
      super.openFragment(bundle, index, animation);
    }
  }
}
