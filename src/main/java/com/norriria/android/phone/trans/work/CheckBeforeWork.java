/*
 * Runs the pre-transfer check as one RPC and turns its outcome into a single finish notification
 * to listeners. doStuff sends the call with the work's request code as the operation type, so the
 * hosting activity routes the response callbacks back here. Success reports true; an error result
 * or an RPC exception reports false, after a dialog for either of two specific result codes.
 */
package com.norriria.android.phone.trans.work;

import android.app.Activity;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.bkmportal.request.transfer.TransferCheckBeforeRequest;
import com.norriria.bkmportal.service.transfer.TransferFacade;
import com.norriria.mrpc.result.CommonResult;

public class CheckBeforeWork extends ITransWork {

    private Activity mActivity;

    private DialogHelper mDialogHelper;

    public CheckBeforeWork(Integer requestCode, IRequest request, Activity activity, DialogHelper dialogHelper) {
        super(requestCode, request);

        this.mActivity = activity;

        this.mDialogHelper = dialogHelper;
    }

    @Override
    public void doStuff() {
        TransferCheckBeforeRequest request = new TransferCheckBeforeRequest();
        // The request is sent with no fields set.
        requestData(getRequestCode(), TransferFacade.class, "transferCheckBefore", request);
    }

    @Override
    public void onDataSuccess(int operationType, Object object) {
        notifyFinish(true, null);
    }

    @Override
    public void onRequestBegin(int operationType) {

    }

    @Override
    public void onRequestEnd(int operationType) {

    }

    @Override
    public void onDataError(int operationType, Object object) {
        // The error payload is cast to CommonResult, so any other payload type throws here.
        String errorCode = ((CommonResult) object).resultCode;
        if ("AE15115020001001".equalsIgnoreCase(errorCode)) {

            ErrorDialog.showLockDailog(mActivity, null, null);
        } else if ("AE15115020001002".equalsIgnoreCase(errorCode)) {

            ErrorDialog.showExpireDailog(mActivity, null, null);
        } else if ("AE15115020001003".equals(errorCode)) {

        }

        // Reached for every error code, including unmatched ones, after any dialog has been shown.
        notifyFinish(false, null);
    }

    @Override
    public void onDataArrival(int operationType, Object object) {
        
    }

    @Override
    public void onRpcException(int operationType, RpcException rpcException) {
        notifyFinish(false, null);
    }
}
