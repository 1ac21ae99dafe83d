/*
 * Runs a security check through the shared SecurityCheckService using the bundle given to
 * setParams, and reports the result to listeners. The configured face action is added to that same
 * bundle before the check, and the bundle is passed on in notifyFinish. A face failure replaces
 * the current screen with the failure activity instead of notifying. No RPC goes through
 * requestData, so the request callbacks here do nothing.
 */
package com.norriria.android.phone.trans.work;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.trans.ui.TransResultFaceFailedActivity;
import com.norriria.android.phone.trans.ui.util.DialogUtil;

public class CheckSecurityWork extends ITransWork {

    private Activity mActivity;

    private DialogHelper mDialogHelper;

    public CheckSecurityWork(Integer requestCode, IRequest request, Activity activity, DialogHelper dialogHelper) {
        super(requestCode, request);

        this.mActivity = activity;

        this.mDialogHelper = dialogHelper;
    }

    @Override
    public void doStuff() {
        // Without parameters nothing runs, and listeners get no finish call.
        if (mBundle == null) {
            return;
        }

        String tsId = mBundle.getString("tsId");
        String token = mBundle.getString("tokenId");

        // Both ids are required; if either is null or empty, the user gets a short toast and
        // listeners get no finish call.
        if(TextUtils.isEmpty(tsId) || TextUtils.isEmpty(token)) {
            mDialogHelper.toast("\u51fa\u9519\u4e86", Toast.LENGTH_SHORT);
            return;
        }

        ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(
                ConfigService.class.getName());
        // This writes into the caller's bundle, since mBundle is the same object that was passed
        // to setParams.
        mBundle.putString("action", configService.getConfig("face_action"));

        SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.findServiceByInterface(
                SecurityCheckService.class.getName());
        // The callback's code picks the outcome: success reports true, face failure opens the
        // failure screen, face error shows a notice and then reports false, and any other code
        // reports false.
        securityCheckService.checkSecurity(mDialogHelper, mActivity, mBundle, new SecurityCheckCallback() {
            @Override
            public void checkFinish(int code, String message) {
                if (SecurityCheckCallback.ResultCode.RESULT_SUCCESS == code) {
                    notifyFinish(true, mBundle);
                    return;
                } else if (SecurityCheckCallback.ResultCode.RESULT_FAILED_FACE == code) {
                    Intent intent = new Intent(mActivity, TransResultFaceFailedActivity.class);

                    mActivity.startActivity(intent);
                    // The host activity is finished right after the failure screen is launched;
                    // the return means listeners get no finish call in this case.
                    mActivity.finish();

                    return;
                } else if (SecurityCheckCallback.ResultCode.RESULT_FAILED_FACE_ERROR == code) {
                    DialogUtil.noticeFaceError(mDialogHelper, message);
                }
                notifyFinish(false, mBundle);
            }
        });
    }

    @Override
    public void onDataArrival(int operationType, Object object) {
    }

    @Override
    public void onDataSuccess(int operationType, Object object) {
    }

    @Override
    public void onRequestBegin(int operationType) {

    }

    @Override
    public void onRequestEnd(int operationType) {

    }

    @Override
    public void onDataError(int operationType, Object object) {
    }

    @Override
    public void onRpcException(int operationType, RpcException rpcException) {
    }
}
