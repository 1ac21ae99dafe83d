/*
 * Starts the bank-card binding flow as soon as the screen is created. onCreate reads the L2TOL4
 * extra, sends a START signAgreementWithThirdPartVerify request, and then reads the launch URI to
 * decide whether the flow is an account upgrade. When the reply has no ctuToken, onDataSuccess
 * navigates straight on; otherwise it runs the security check service first and navigates only if
 * the check succeeds. goAddBankCardInfo passes the incoming extras plus both tokens to either the
 * bind-card URI or the upgrade URI with a scene parameter. Each result path calls finish, directly
 * or from a dialog button, and finish also broadcasts the close-register action.
 */
package com.norriria.android.phone.customer.account.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;

import java.util.HashMap;

/**
 * 添加银行卡路由Activity：发起绑卡校验，按需进行安全校验后跳转到绑卡或升级页面
 */
public class RouteAddBankCardActivity extends CustomFragmentActivity {

    /**
     * Request code given to requestData and matched in onDataSuccess to recognize the reply to the
     * START request.
     */
    public static final int REQUEST_BIND_BANK_CARD_START = 10;
    /**
     * Raw L2TOL4 extra from the launch intent. When it is non-empty, it is forwarded in the
     * request params and switches the upgrade scene to L2ToL4.
     */
    String level2To4;
    /**
     * Set only from the launch URI in onCreate and read only in goAddBankCardInfo. When true, the
     * upgrade page is opened instead of the bind-card page.
     */
    boolean isL3ToL4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the request is built, because requestBindBankCardStart copies it
        // into the params.
        level2To4 = getIntent().getStringExtra("L2TOL4");
        requestBindBankCardStart();

        // A tap anywhere on the window abandons the flow through finish, so the close-register
        // broadcast is still sent.
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Uri uri = getIntent().getData();
        // Without a data URI, isL3ToL4 stays false and the plain bind-card page is used.
        if (uri == null) {
            return;
        }
        // 未升级账户时走升级流程
        if (TextUtils.equals(uri.getQueryParameter("hasUpgradeAccount"), "false")) {
            isL3ToL4 = true;
        }
        // path匹配时走升级流程
        if (TextUtils.equals(uri.getPath(), "/L3ToL4")) {
            // The two checks are independent, so the path /L3ToL4 selects the upgrade flow even
            // when hasUpgradeAccount is true. Neither check ever sets the flag back to false.
            isL3ToL4 = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 发起绑卡校验请求
     */
    private void requestBindBankCardStart() {
        CardBindWithThirdPartVerifyReq req = new CardBindWithThirdPartVerifyReq();
        req.bizType = CardBindSignAgreementEnum.START.getCode();

        // The param map is created only when there is a value, so a plain bind request carries no
        // L2TOL4 entry.
        if (!TextUtils.isEmpty(level2To4)) {
            req.param = new HashMap<String, String>();
            req.param.put("L2TOL4", level2To4);
        }

        // The reply arrives in onDataSuccess, onDataError or onRpcException under this request
        // code. It is isL3ToL4, set later in onCreate, that decides where onDataSuccess navigates.
        requestData(REQUEST_BIND_BANK_CARD_START, BindCardRpcManager.class,
                "signAgreementWithThirdPartVerify", req);
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        // A transport failure ends the flow right after the base class has handled it.
        super.onRpcException(requestCode, e);
        finish();
    }

    @Override
    public void onDataError(int requestCode, Object data) {
        CommonRpcResult result = (CommonRpcResult) data;
        // RpcErrorUtils extracts the short code from the full result code. Codes 209 and 215 each
        // get a dialog whose two buttons both finish; any other code gets the base handling and
        // finishes at once.
        String rpcCode = RpcErrorUtils.getErrorCode(result.resultCode);
        if ("209".equals(rpcCode)) {
            ErrorDialog.showLockDailog(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });
        } else if ("215".equals(rpcCode)) {
            ErrorDialog.showExpireDailog(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });
        } else {
            super.onDataError(requestCode, data);
            finish();
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object resultObj) {
        super.onDataSuccess(requestCode, resultObj);

        // Only the START reply is handled here, after the base class has seen it.
        if (requestCode == REQUEST_BIND_BANK_CARD_START) {
            CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) resultObj;
            String ctuToken = result.ctuToken;
            final String bizToken = result.bizToken;

            // An empty ctuToken means no security check is needed. The empty or null token is
            // still passed on to the next page.
            if (TextUtils.isEmpty(ctuToken)) {
                // 无需安全校验，直接跳转
                goAddBankCardInfo(bizToken, ctuToken);
                finish();
                return;
            }

            // ctuToken不为空，调安全进行校验
            final String finalCtuToken = ctuToken;
            SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
            // finish runs whatever resultCode comes back, so a failed or cancelled check closes
            // the screen without navigating.
            securityCheckService.checkSecurity(mHelper, RouteAddBankCardActivity.this,
                ctuToken, new SecurityCheckCallback() {
                    @Override
                    public void checkFinish(int resultCode, String token) {
                        if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                            goAddBankCardInfo(bizToken, finalCtuToken);
                        }
                        finish();
                    }
                });
        }
    }

    @Override
    public void finish() {
        // Because every exit path goes through this override, each close also sends the
        // close-register action as a local broadcast.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(
            "RegisterActivity.ACTION_CLOSE_REGISTER_PAGE"));
        super.finish();
    }

    private void goAddBankCardInfo(String bizToken, String ctuToken) {
        Bundle bundle = new Bundle();
        // Incoming extras are copied first so that the two token keys written below replace any
        // extras with the same names.
        if (getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        bundle.putString("bizToken", bizToken);
        bundle.putString("ctuToken", ctuToken);
        String url = "mybank://account/bindBankCard";
        // Example: launched with path /L3ToL4 and L2TOL4 set to any non-empty value, the URL ends
        // in scene=L2ToL4; without the extra, it ends in scene=L3ToL4.
        if (isL3ToL4) {
            String scene = "L3ToL4";
            if (!TextUtils.isEmpty(level2To4)){
                scene = "L2ToL4";
            }
            UserTrack.openPage("page_upgrade2_bankcard");
            url = "mybank://account/L3ToL4Upgrade?scene=" + scene;
        }
        Nav.from(this).withExtras(bundle).toUri(url);
    }
}
