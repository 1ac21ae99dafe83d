/*
 * Starts a loan member's quick L3 upgrade: onCreate sends the bind card start RPC, and any click
 * on the window closes the activity. On success it opens LoanL3UpgradeActivity directly when no
 * ctuToken came back. Otherwise it first runs the security check service with that token and opens
 * LoanL3UpgradeActivity only if the check succeeds; in both cases it finishes. Codes 209 and 215
 * show lock or expiry dialogs, other errors get the base handling, and every error path closes the
 * activity. onDestroy broadcasts the close-register action, which finishes L2ToL4Activity and
 * LoanL2UpgradeActivity if they are open.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.enums.CardBindSignAgreementEnum;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CardBindWithThirdPartVerifyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 云会员快速升级L3
 */
public class LoanL3UpgradePreActivity extends CustomActivity {
  /**
   * Request code for the start call; onDataSuccess acts only on responses that carry it.
   */
  public static final int REQUEST_BIND_BANK_CARD_START = 10;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestBindBankCardStart();
    // Any click that reaches the window's decor view finishes the activity, even while the start
    // request is still pending.
    getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * 调用绑卡start接口
   */
  private void requestBindBankCardStart() {
    CardBindWithThirdPartVerifyReq req = new CardBindWithThirdPartVerifyReq();
    req.bizType = CardBindSignAgreementEnum.START.getCode();
    Map<String, String> map = new HashMap<String, String>();
    // L2TOL4 is passed through from the launching intent; if the extra is absent, the map holds a
    // null value for that key.
    String L2TOL4 = getIntent().getStringExtra("L2TOL4");
    map.put("L2TOL4", L2TOL4);
    req.param = map;
    requestData(REQUEST_BIND_BANK_CARD_START, BindCardRpcManager.class, "signAgreementWithThirdPartVerify", req);
  }

  @Override public void onRpcException(int requestCode, RpcException e) {
    // The activity closes after the base class has handled the exception.
    super.onRpcException(requestCode, e);
    finish();
  }

  @Override public void onDataError(int requestCode, Object response) {
    CommonRpcResult result = (CommonRpcResult) response;
    // RpcErrorUtils extracts, from resultCode, the short code compared below.
    String errorCode = RpcErrorUtils.getErrorCode(result.resultCode);

    if ("209".equals(errorCode)) {//操作过于频繁

      // Both dialog buttons close the activity.
      ErrorDialog.showLockDailog(this, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });
    } else if ("215".equals(errorCode)) {//信息过期
      ErrorDialog.showExpireDailog(this, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });
    } else {
      // Any other code gets the base error handling, and then the activity closes.
      super.onDataError(requestCode, response);
      finish();
    }
  }

  @Override public void onDataSuccess(int requestCode, Object response) {
    super.onDataSuccess(requestCode, response);
    if (REQUEST_BIND_BANK_CARD_START == requestCode) {
      CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) response;
      final String ctuToken = result.ctuToken;
      final String bizToken = result.bizToken;
      // A null or empty ctuToken skips the security check: LoanL3UpgradeActivity opens straight
      // away and receives the empty token as is.
      if (TextUtils.isEmpty(ctuToken)) {
        goAddBankCardInfo(bizToken, ctuToken);
        finish();
        return;
      }
      SecurityCheckService service = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
      service.checkSecurity(mHelper, this, ctuToken, new SecurityCheckCallback() {
        @Override public void checkFinish(int resultCode, String message) {
          // finish runs whatever the resultCode is, so a failed check closes this page without
          // opening the next one.
          if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
            goAddBankCardInfo(bizToken, ctuToken);
          }
          finish();
        }
      });
    }
  }

  /*
   * (non-Javadoc)
   * @see com.norriria.android.phone.common.component.custom.CustomActivity#onDestroy()
   */
  @Override public void onDestroy() {
    // Sent before super.onDestroy, so receivers registered for the close-register action finish
    // together with this activity.
    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("RegisterActivity.ACTION_CLOSE_REGISTER_PAGE"));
    super.onDestroy();
  }

  /**
   * 跳转到添加银行卡卡片详细信息页面
   * 
   * @param bizToken
   * @param ctuToken
   */
  private void goAddBankCardInfo(String bizToken, String ctuToken) {
    Bundle bundle = new Bundle();
    // Incoming extras are copied first, so the two tokens put next overwrite any keys with the
    // same names.
    if (getIntent().getExtras() != null) {
      bundle.putAll(getIntent().getExtras());
    }
    bundle.putString("bizToken", bizToken);
    bundle.putString("ctuToken", ctuToken);
    Intent intent = new Intent();
    intent.setClass(this, LoanL3UpgradeActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }
}
