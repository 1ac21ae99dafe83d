/*
 * Lets the user redo certification after a failed attempt and picks the capture fragments from the
 * failure codes. init fills defaults for bizType and verifySceneId, flags the params with
 * certifyFailed and verifyRoleId, and reads the error codes from the underscore-separated
 * failErrorList or else from the errorList array. getFragments puts the ID-card step before the
 * face step only when code 100 is present. When the fragments report a result, openResult applies
 * the certification, broadcasts a user-info change and opens the register-verify screen with the
 * server's process message.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.api.register.CertifyRpcManager;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CertifyApplyResult;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.utils.SplitUtils;

import java.util.List;

import rx.functions.Action1;

public class CertifyFailedActivity extends AbsFragmentActivity {

    private List<String> mErrorList;
    /**
     * Set in init when the codes include ID_CARD_FAILED. getFragments reads it, so it only takes
     * effect if getFragments runs after init.
     */
    private boolean mTakeIDCard;

    private static final String FACE_FAILED = "X999";
    private static final String ID_CARD_FAILED = "100";

    @Override
    protected String[] getFragments() {
        if (mTakeIDCard) {
            return new String[] {"com.norriria.android.account.fragment.TakeIDCardFragment",
                    "com.norriria.android.account.fragment.TakeFaceFragment"};
        }
        return new String[] {"com.norriria.android.account.fragment.TakeFaceFragment"};
    }

    @Override
    protected void init() {
        super.init();

        mParams.putBoolean("certifyFailed", true);
        mParams.putBoolean("verifyRoleId", true);
        // Defaults fill only empty values, so a bizType or verifySceneId supplied by the caller
        // wins.
        if (TextUtils.isEmpty(mParams.getString("bizType"))) {
            mParams.putString("bizType", "INDIVIDUAL_REGISTER_REAPPLY_CERTIFY");
        }
        if (TextUtils.isEmpty(mParams.getString("verifySceneId"))) {
            mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_reapply_register_mobileClient");
        }
        String failErrorList = mParams.getString("failErrorList");
        // A non-empty failErrorList, split on '_', takes precedence over the errorList array.
        if (!TextUtils.isEmpty(failErrorList)) {
            mErrorList = SplitUtils.toList(failErrorList, "_");
        } else {
            mErrorList = mParams.getStringArrayList("errorList");
        }

        // With null or no codes, the activity toasts and finishes, and mTakeIDCard stays false.
        if (mErrorList == null || mErrorList.size() == 0) {
            toast("补传证件参数非法", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // The first matching code sets the flag and returns, since no other code changes the
        // result.
        for (String errorCode : mErrorList) {
            if (TextUtils.equals(errorCode, ID_CARD_FAILED)) {
                mTakeIDCard = true;
                return;
            }
        }
    }

    @Override
    protected void openResult(final Bundle extras) {
        // applyCertify receives bizType from the params, which init defaults when it is empty.
        simpleRequest(CertifyRpcManager.class, "applyCertify", mParams.getString("bizType"))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A local broadcast tells in-app receivers that user info changed before
                        // moving on.
                        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(
                                "com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED"));

                        CertifyApplyResult result = (CertifyApplyResult) o;
                        // The caller's extras are reused and gain registerMessage for the next
                        // screen.
                        extras.putString("registerMessage", result.processMessage);

                        Nav.from(CertifyFailedActivity.this).withExtras(extras)
                                .toUri("mybank://account/registerVerify");
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RpcBizException failures are inspected, and their payload is cast
                        // to CommonRpcResult.
                        if (throwable instanceof RpcBizException) {
                            final CommonRpcResult result = (CommonRpcResult) ((RpcBizException) throwable)
                                    .getResult();
                            // For error code 211, a one-button dialog closes this screen and opens
                            // the home page.
                            if ("211".equals(RpcErrorUtils.getErrorCode(result.resultCode))) {
                                mHelper.alert(null, result.resultView, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        // 返回首页
                                        Nav.from(getBaseContext()).toUri("mybank://home/index");
                                    }
                                }, null, null);
                            } else if (RpcErrorUtils.isOperationTimeOut(mHelper, result.resultCode, result.resultView)) {
                                // When the timeout check returns true, nothing further is done
                                // here.
                                return;
                            } else {
                                // Remaining business errors go to the shared onDataError handler.
                                onDataError(0, result);
                            }
                        }
                    }
                });
    }

}
