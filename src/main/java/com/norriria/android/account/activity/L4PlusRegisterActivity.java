/*
 * Registers an L4+ user directly into a logged-in state through the same six-fragment sequence as
 * L2ToL4Activity, after a welcome dialog. It uses the ALIPAY_LOGIN_REGISTER type and the
 * phenix_login scene. openResult either opens register verify and finishes, or, for a real-time
 * account, chains two calls: a fake login, then Alipay signing. A failure of either call finishes
 * the page and opens upgrade success with the extras; a signing success only finishes.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.RegisterResultFacade;
import com.norriria.android.account.facade.SignAlipayFacade;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;

import rx.functions.Action1;

/**
 * L4+直接到登录态注册页面
 */
public class L4PlusRegisterActivity extends AbsFragmentActivity {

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
    mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_openAccount_feiyin_mobileClient");
    mParams.putString("scene", "phenix_login");
    // 显示欢迎界面
    DialogUtils.showL4PlusWelcomeDialog(this);
  }

  @Override protected void openResult(Bundle bundle) {
    if (BooleanUtils.isTrue(bundle.getString("isOpenAccountRealTime"))) {
      signAlipay(bundle);
    } else {
      Nav.from(this).withExtras(bundle).toUri("mybank://account/registerVerify");
      finish();
    }
  }

  /**
   * 绑定支付宝账号时请转.签约接口
   */
  private void signAlipay(final Bundle extras) {
    // fake登录
    RegisterResultFacade registFacade = new RegisterResultFacade(this, this);
    // These three values are read from the result bundle. Signing runs only after fakeLogin emits,
    // because it is subscribed inside that success callback.
    String token = extras.getString("token");
    String bizType = extras.getString("bizType");
    String phoneNo = extras.getString("phoneNo");

    registFacade.fakeLogin(token, bizType, phoneNo).subscribe(new Action1<Object>() {
      @Override public void call(Object o) {
        // 调用签约接口
        SignAlipayFacade signFacade = new SignAlipayFacade(L4PlusRegisterActivity.this);
        signFacade.signAlipay(L4PlusRegisterActivity.this, extras).subscribe(new Action1<Object>() {
          @Override public void call(Object o) {
            finish();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            finish();
            Nav.from(L4PlusRegisterActivity.this).withExtras(extras).toUri("mybank://account/upgradeSuccess");
          }
        });
      }
    }, new Action1<Throwable>() {
      // If the fake login fails, signing is never attempted, and the page goes to upgrade success
      // just as it does on a signing failure.
      @Override public void call(Throwable throwable) {
        finish();
        Nav.from(L4PlusRegisterActivity.this).withExtras(extras).toUri("mybank://account/upgradeSuccess");
      }
    });
  }

  /**
   * 跳过不必要的fragment
   * <ul>
   * <li>跳过身份证拍摄阶段的界面</li>
   * </ul>
   */
  @Override protected void openFragment(Bundle bundle, int index, boolean animation) {
    // Same skip as in L2ToL4Activity: with isPassIDCard set, index 1 jumps to index 3, which is
    // TakeFaceFragment.
    if (bundle.getBoolean("isPassIDCard") && index == 1) {
      super.openFragment(bundle, index + 2, animation);
    } else {
      super.openFragment(bundle, index, animation);
    }
  }
}
