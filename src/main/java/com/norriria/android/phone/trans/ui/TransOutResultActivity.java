/*
 * Shows the result of an outgoing transfer. The static starter serializes a TransferResult to JSON
 * in the intent, and initParam parses it back into the inherited mTransferResult. queryTransResult
 * asks for the transfer-out application by mTransApplyNo; onDataSuccess stores the returned apply
 * info and refreshes the screen from it. transDetail builds a bill link from that stored info.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.bkmportal.request.transfer.QueryTransferApplyRequest;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutApplyResult;
import com.norriria.bkmportal.service.transfer.TransferApplyQueryFacade;

/**
 * 转出结果
 *
 */
public class TransOutResultActivity extends AbsTransResultActivity {
    /**
     * Tags the query so onDataSuccess can tell its response apart from other requests routed to
     * the same callback.
     */
    private static final int REQ_TRANSFER_QOUT_APPLY = 16;
    private static final String INTENT_PARAM_TRANSFER_RESULT = "intent_param_transfer_result";

    public static void startTransOutResultActivity(Activity activity, int requestCode, TransferResult transferResult) {
        Intent intent = new Intent(activity, TransOutResultActivity.class);
        intent.putExtra(INTENT_PARAM_TRANSFER_RESULT, JSON.toJSONString(transferResult));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    String getTitleBarTitle() {
        return "转出结果";
    }

    @Override
    protected void initParam() {
        super.initParam();
        String json = getIntent().getStringExtra(INTENT_PARAM_TRANSFER_RESULT);
        try {
            // A missing or empty extra leaves mTransferResult as it was rather than failing.
            if (!TextUtils.isEmpty(json)) {
                mTransferResult = JSON.parseObject(json, TransferResult.class);
            }
        } catch (Exception e) {
            // Malformed JSON closes the screen after a short toast.
            toast("出错了", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void queryTransResult() {
        QueryTransferApplyRequest queryTransferQout = new QueryTransferApplyRequest();
        queryTransferQout.transApplyNo = mTransApplyNo;
        requestData(REQ_TRANSFER_QOUT_APPLY, TransferApplyQueryFacade.class, "queryTransferOutApply",
            queryTransferQout);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        // The base class handles every response first; only the matching request code is cast to
        // TransferOutApplyResult.
        super.onDataSuccess(requestCode, result);
        if (REQ_TRANSFER_QOUT_APPLY == requestCode) {
            TransferOutApplyResult transferApplyResult = (TransferOutApplyResult) result;
            mTransferApplyInfo = transferApplyResult.transferApplyInfo;
            updateTranResultByApplyInfo(mTransferApplyInfo);
        }
    }

    @Override
    public void onDataError(int requestCode, Object error) {
        super.onDataError(requestCode, error);
    }

    @Override
    protected void transDetail() {
        String url = "mybank://bill/TransOutFromTrans?";
        //传voucherNo
        String vouchorNo = mTransferApplyInfo.transVoucherNo;
        url += "voucherNo=" + vouchorNo;
        //传cardNo
        String cardNo = mTransferApplyInfo.encryptCardNo;
        // Only the card number goes through Uri.encode; the voucher number is appended as is.
        url += "&cardNo=" + Uri.encode(cardNo);
        Nav.from(this).toUri(url);
    }

    @Override
    protected void transFinish() {
        // The launcher receives RESULT_OK under the requestCode it passed to the starter.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
