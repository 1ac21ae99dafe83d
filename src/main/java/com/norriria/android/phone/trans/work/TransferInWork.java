/*
 * Submits the transfer-in request for the tsId in the bundle and, on success, moves to the next
 * screen based on the returned status. The call uses the work's request code as its operation
 * type, so the hosting activity routes the response here. No path calls notifyFinish, so listeners
 * only receive onStart; errors and RPC exceptions are ignored here.
 */
package com.norriria.android.phone.trans.work;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.trans.ui.TransInResultActivity;
import com.norriria.android.phone.trans.ui.TransResultFaceFailedActivity;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.service.transfer.TransferInFacade;

public class TransferInWork extends ITransWork {

    private Activity mActivity;

    private DialogHelper mDialogHelper;

    public TransferInWork(Integer requestCode, IRequest request, Activity activity, DialogHelper dialogHelper) {
        super(requestCode, request);

        this.mActivity = activity;

        this.mDialogHelper = dialogHelper;
    }

    @Override
    public void doStuff() {
        // With no bundle, the request still goes out with an empty tsId; only a bundle without a
        // non-empty tsId stops it, silently.
        String tsId = "";
        if (mBundle != null) {
            tsId = mBundle.getString("tsId");
            if(TextUtils.isEmpty(tsId)) {
                return;
            }
        }

        TransferConfirmRequest request = new TransferConfirmRequest();
        request.tsId = tsId;

        requestData(getRequestCode(), TransferInFacade.class, "transferIn", request);
    }

    @Override
    public void onRequestBegin(int operationType) {

    }

    @Override
    public void onRequestEnd(int operationType) {

    }

    @Override
    public void onDataSuccess(int operationType, Object object) {
        this.mDialogHelper.dismissProgressDialog();
        // The payload is cast to TransferResult, and transferApplyInfo must be non-null for the
        // status check.
        TransferResult result = (TransferResult) object;

        // Comparing from the literal means a null status falls through to the normal result
        // screen.
        if ("TRANS_HOLD".equals(result.transferApplyInfo.status)) {

            Intent intent = new Intent(this.mActivity, TransResultFaceFailedActivity.class);
            // The boolean extra marks the failure screen for this held-transfer case; the current
            // activity is finished after the screen is launched.
            intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted",
                    true);
            this.mActivity.startActivity(intent);
            this.mActivity.finish();
        } else {
            TransInResultActivity.startTransInResultActivity(this.mActivity, result);
        }
    }

    @Override
    public void onDataError(int operationType, Object object) {

    }

    @Override
    public void onDataArrival(int operationType, Object object) {

    }

    @Override
    public void onRpcException(int operationType, RpcException rpcException) {

    }
}
