/*
 * Shows the outcome of a transfer-in. The launcher passes a TransferResult as JSON, which
 * initParam parses into mTransferResult; queryTransResult asks TransferApplyQueryFacade for the
 * apply record by mTransApplyNo, and the reply replaces mTransferApplyInfo and refreshes the shown
 * result. The detail action opens TransDetailActivity with the apply info's voucher number, and
 * finishing returns RESULT_OK to the caller.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.bkmportal.request.transfer.QueryTransferApplyRequest;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.in.TransferInApplyResult;
import com.norriria.bkmportal.service.transfer.TransferApplyQueryFacade;

public class TransInResultActivity extends AbsTransResultActivity {

    private static final String INTENT_PARAM_TRANSFER_RESULT = "intent_param_transfer_result";
    /**
     * Operation code sent with the status query and matched again in onDataSuccess.
     */
    private static final int REQ_TRANSFER_IN_APPLY = 16;
    public static void startTransInResultActivity(Activity activity, TransferResult transferResult) {
        Intent intent = new Intent(activity, TransInResultActivity.class);
        // Serialized with fastjson so the whole object travels as one string extra and is parsed
        // back in initParam.
        intent.putExtra(INTENT_PARAM_TRANSFER_RESULT, JSON.toJSONString(transferResult));
        activity.startActivity(intent);
    }

    @Override
    String getTitleBarTitle() {
        return "转入结果";
    }

    @Override
    protected void initParam() {
        super.initParam();
        String transferResult = getIntent().getStringExtra(INTENT_PARAM_TRANSFER_RESULT);
        try {
            // An absent or empty extra leaves mTransferResult untouched; a string that fails to
            // parse shows an error toast and closes the screen.
            if (!TextUtils.isEmpty(transferResult)) {
                mTransferResult = JSON.parseObject(transferResult, TransferResult.class);
            }
        } catch (Exception e) {
            toast("出错了", Toast.LENGTH_SHORT);
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void queryTransResult() {
        QueryTransferApplyRequest request = new QueryTransferApplyRequest();
        request.transApplyNo = mTransApplyNo;
        requestData(REQ_TRANSFER_IN_APPLY, TransferApplyQueryFacade.class,
                "queryTransferInApply", request);
    }


    @Override
    public void onDataSuccess(int operationType, Object data) {
        super.onDataSuccess(operationType, data);
        if (REQ_TRANSFER_IN_APPLY == operationType) {
            TransferInApplyResult transferInApplyResult = (TransferInApplyResult)data;
            // Replaces the apply info the screen opened with, so transDetail reads the latest voucher number.
            mTransferApplyInfo = transferInApplyResult.transferApplyInfo;
            updateTranResultByApplyInfo(mTransferApplyInfo);
        }
    }

    @Override
    public void onDataError(int operationType, Object data) {
        super.onDataError(operationType, data);
    }

    @Override
    protected void transDetail() {
        Intent intent = new Intent(this, TransDetailActivity.class);
        intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.action.type",
                "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.value.debit.detail");
        intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.voucher.number",
                mTransferApplyInfo.transVoucherNo);
        startActivity(intent);
    }

    @Override
    protected void transFinish() {
        // A caller that started this screen for a result receives RESULT_OK in onActivityResult.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onFinishBtnClick() {
        // The status is tracked only when both the result and its apply info are present;
        // otherwise an empty string is sent.
        UserTrack.trackClick("transfer_trans_in_result_clk",
                mTransferResult != null && mTransferResult.transferApplyInfo != null ? mTransferResult.transferApplyInfo.status : "", "", "");
        super.onFinishBtnClick();
    }
}
