/*
 * Handles re-application after a failed certification. init tags the shared mParams bundle for the
 * reapply scene and scans the passed error codes to decide whether the ID card must be
 * photographed again before the face capture. getFragments depends on mTakeIDCard, which only init
 * sets, so it returns the face-only list until init has run. openResult sends the collected token
 * as an ApplyCertify register request and broadcasts a user-info change. It then goes either to
 * the home page, after a login attempt when the account opened in real time, or to the
 * active-verify page, finishing this screen in each case.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;

import java.util.List;

import rx.functions.Action1;

public class CertifyFailedV2Activity extends AbsFragmentActivity {
    /**
     * Error code in errorList meaning the ID card check failed, so the card photo has to be
     * retaken.
     */
    private static final String ID_CARD_FAILED = "100";

    private List<String> mErrorList;
    /**
     * False by default, so the ID card step is skipped unless init finds ID_CARD_FAILED in
     * errorList.
     */
    private boolean mTakeIDCard;

    @Override
    protected String[] getFragments() {
        // The card fragment is listed before the face fragment. For example, errorList
        // ["100","300"] gives both fragments, while ["300"] gives the face fragment only.
        if (mTakeIDCard) {
            return new String[]{
                    "com.norriria.android.account.fragment.TakeIDCardV2Fragment",
                    "com.norriria.android.account.fragment.TakeFaceV2Fragment"
            };
        }
        return new String[]{"com.norriria.android.account.fragment.TakeFaceV2Fragment"};
    }

    @Override
    protected void init() {
        super.init();
        // Tags the bundle for the reapply scene. The same bizType is sent again in openResult's
        // request.
        mParams.putString("bizType", "RE_UPGRADE_Q_MEMBER_AND_ACCOUNT");
        mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_reapply_register_mobileClient");
        // A missing errorList leaves mErrorList null, which the check below skips.
        // TextUtils.equals also tolerates null entries in the list.
        mErrorList = mParams.getStringArrayList("errorList");
        if (null != mErrorList) {
            for (String errorCode : mErrorList) {
                if (TextUtils.equals(errorCode, ID_CARD_FAILED)) {
                    mTakeIDCard = true;
                    // One match is enough, so the scan stops at the first "100".
                    break;
                }
            }
        }
    }

    /**
     * extras must carry "token", which is used both for the register request and for fakeLogin.
     * extras is then mutated and forwarded as the navigation extras, so callers see the added
     * keys.
     */
    @Override
    protected void openResult(final Bundle extras) {
        RegisterReq req = new RegisterReq();
        req.bizType = "RE_UPGRADE_Q_MEMBER_AND_ACCOUNT";
        req.actions = "ApplyCertify";
        req.token = extras.getString("token");
        simpleRequest(RegisterRpcManager.class, "registerV2", req).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object response) {
                        // Sent for every successful response before the branch below, so listeners
                        // refresh user info whatever the outcome.
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                        Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
                        localBroadcastManager.sendBroadcast(intent);

                        final RegisterResult result = (RegisterResult) response;
                        // True means the account opened in real time. The user is logged in with
                        // the same token and sent home with "open" and the returned card number
                        // added to extras.
                        if (BooleanUtils.isTrue(result.respParamsMap.get("isOpenAccountRealTime"))) {
                            new AuthLoginFacade(CertifyFailedV2Activity.this)
                                    .fakeLogin(CertifyFailedV2Activity.this, extras.getString("token"))
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object login) {
                                            extras.putBoolean("open", true);
                                            extras.putString("cardNo", result.respParamsMap.get("mayibankCardNo"));
                                            Nav.from(CertifyFailedV2Activity.this).withExtras(extras).toUri(NavUri.scheme("mybank").host("home").path("index"));
                                            CertifyFailedV2Activity.this.finish();
                                        }
                                    }, new Action1<Throwable>() {
                                        // A failed login takes the same path as a successful one,
                                        // so the user still reaches home with open set to true.
                                        @Override
                                        public void call(Throwable throwable) {
                                            extras.putBoolean("open", true);
                                            extras.putString("cardNo", result.respParamsMap.get("mayibankCardNo"));
                                            Nav.from(CertifyFailedV2Activity.this).withExtras(extras).toUri(NavUri.scheme("mybank").host("home").path("index"));
                                            CertifyFailedV2Activity.this.finish();
                                        }
                                    });
                        } else {
                            // Only the first fail reason is forwarded. A null or empty list adds
                            // no verifyReason, and the active-verify page still opens.
                            if (null != result.mybankRoleInfo && null != result.mybankRoleInfo.failReason && result.mybankRoleInfo.failReason.size() > 0) {
                                extras.putString("verifyReason", result.mybankRoleInfo.failReason.get(0));
                            }
                            Nav.from(CertifyFailedV2Activity.this).withExtras(extras).toUri("mybank://account/activeVerify");
                            CertifyFailedV2Activity.this.finish();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RpcBizException carries a RegisterResult whose resultCode can be
                        // inspected.
                        if (throwable instanceof RpcBizException) {
                            RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                            String errCode = RpcErrorUtils.getErrorCode(result.resultCode);
                            // For code 211, resultView is shown in an alert whose single button
                            // finishes this screen and opens the home page.
                            if ("211".equals(errCode)) {
                                mHelper.alert(null, result.resultView, "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                                CertifyFailedV2Activity.this.finish();
                                                Nav.from(CertifyFailedV2Activity.this.getBaseContext()).toUri("mybank://home/index");
                                            }
                                        }, null, null
                                );
                            } else if (RpcErrorUtils.isOperationTimeOut(mHelper, result.resultCode, result.resultView)) {
                                // When isOperationTimeOut returns true, nothing more is done here.
                                return;
                            } else {
                                // All other codes go to the shared onDataError handler with code
                                // 0.
                                onDataError(0, result);
                            }
                        }
                    }
                });
    }
}
