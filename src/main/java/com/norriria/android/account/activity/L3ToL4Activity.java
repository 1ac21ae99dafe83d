/*
 * Completes an L3-to-L4 upgrade with a single bind card fragment under the
 * INDIVIDUAL_UPGRADE_CERTIFY type. openResult broadcasts the level promotion, then signs the
 * Alipay account through SignAlipayFacade. On success the page just finishes. On failure it
 * finishes and opens the upgrade success page with the same extras.
 */
package com.norriria.android.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.SignAlipayFacade;
import com.norriria.android.phone.common.service.Nav;

import rx.functions.Action1;

/**
 * L3到L4升级页面
 * <ul>
 * <li>绑定支付宝</li>
 * </ul>
 *
 */
public class L3ToL4Activity extends AbsFragmentActivity {

  @Override protected String[] getFragments() {
    return new String[] { "com.norriria.android.account.fragment.BindCardFragment" };
  }

  @Override protected void init() {
    super.init();
    // 设置参数
    mParams.putString("bizType", "INDIVIDUAL_UPGRADE_CERTIFY");
  }

  @Override protected void openResult(final Bundle extras) {
    // The promotion broadcast is sent before signing starts, so listeners receive it whatever the
    // signing outcome.
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PROMOTION_ACCOUNT_LEVEL_SUCCESS"));
    // 绑定支付宝账号时请转.签约接口
    SignAlipayFacade signAlipayFacade = new SignAlipayFacade(this);
    signAlipayFacade.signAlipay(this, extras).subscribe(new Action1<Object>() {
      @Override public void call(Object o) {
        finish();
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        finish();
        Nav.from(L3ToL4Activity.this).withExtras(extras).toUri("mybank://account/upgradeSuccess");
      }
    });

  }

}
