/*
 * Drives an ID card renewal flow through three fragments in order: take ID card, confirm it, then
 * take face. init seeds the shared mParams bundle with the INDIVIDUAL_CERT_INFO_CHANGE business
 * type. openResult calls applyCertify over RPC with that same type. On success it broadcasts an ID
 * card status change, stores the returned process message as registerMessage, opens the register
 * verify page and finishes. On a business error it shows an alert, defers to the timeout check or
 * reports a data error.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.fc.custprod.biz.service.gw.api.register.CertifyRpcManager;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CertifyApplyResult;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;

import rx.functions.Action1;

public class IDCardExpiredActivity extends AbsFragmentActivity {
  @Override protected String[] getFragments() {
    return new String[] { "com.norriria.android.account.fragment.TakeIDCardFragment",
        "com.norriria.android.account.fragment.ConfirmIDCardFragment",
        "com.norriria.android.account.fragment.TakeFaceFragment"//
    };
  }

  @Override protected void init() {
    super.init();
    // Same business type string that openResult passes to applyCertify, so the two should change
    // together.
    mParams.putString("bizType", "INDIVIDUAL_CERT_INFO_CHANGE");
    mParams.putString("verifySceneId", "fccustprod_mybankAccountInfoUpdate_cert_upgrade_mobileClient");
    mParams.putBoolean("verifyRoleId", true);
  }

  @Override protected void openResult(final Bundle extras) {
    simpleRequest(CertifyRpcManager.class, "applyCertify", "INDIVIDUAL_CERT_INFO_CHANGE").subscribe(new Action1<Object>() {
      @Override public void call(Object response) {
        LocalBroadcastManager.getInstance(getBaseContext())
            .sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED"));
        CertifyApplyResult result = (CertifyApplyResult) response;
        // The process message is added to the incoming extras, so every key already in them also
        // travels to the verify page.
        extras.putString("registerMessage", result.processMessage);
        Nav.from(IDCardExpiredActivity.this).withExtras(extras).toUri("mybank://account/registerVerify");
        finish();
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        // Only RpcBizException is acted on; its result is read as a CommonRpcResult.
        if (throwable instanceof RpcBizException) {
          CommonRpcResult result = (CommonRpcResult) ((RpcBizException) throwable).getResult();
          // RpcErrorUtils reduces resultCode to a short code. Only "211" gets this alert, whose
          // confirm button finishes the page and opens the home page; null is passed for the
          // second button.
          if ("211".equals(RpcErrorUtils.getErrorCode(result.resultCode))) {
            mHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                finish();
                Nav.from(getBaseContext()).toUri("mybank://home/index");
              }
            }, null, null);
          } else if (!RpcErrorUtils.isOperationTimeOut(mHelper, result.resultCode, result.resultView)) {
            onDataError(0, result);
          }
        }
      }
    });
  }

}
