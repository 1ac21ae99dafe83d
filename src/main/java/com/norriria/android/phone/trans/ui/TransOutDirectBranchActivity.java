/*
 * Runs the last step of a direct-account transfer out, where a sub-branch code is chosen and
 * stored in the form before commit. The launcher passes the form, the bound account and an
 * optional router ability as JSON extras, parsed in initParam. Commit sends doConfirmTransferOut;
 * its tsId and tokenId start the security-check work registered in onCreate, and when that work
 * succeeds transferOut sends the tsId. A held transfer opens the face-failed screen; any other
 * result opens the result screen for a result, and RESULT_OK from it closes this screen.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.android.phone.trans.work.CheckSecurityWork;
import com.norriria.android.phone.trans.work.ITransWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.bkmportal.model.transfer.out.DirectAccountTransferOutForm;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutDoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.service.transfer.DirectAccountTransferOutFacade;
import com.norriria.mrpc.result.CommonResult;

public class TransOutDirectBranchActivity extends AbsBranchBankActivity {

    /**
     * Request code for the result screen; onActivityResult finishes this screen only when that
     * screen returns RESULT_OK under this code.
     */
    private static final int REQUEST_CODE_TRANS_FINISH = 34;

    /**
     * Work id rather than an RPC code: initWork registers the security work under it, and
     * checkSecurity addresses the same work with it.
     */
    private static final int REQ_CHECK_SECURITY_WORK = 48;
    /**
     * Both the confirm and the transfer-out codes go through the result-code check in onDataError.
     */
    private static final int REQ_DO_CONFIRM_TRANSFER_OUT = 49;
    private static final int REQ_TRANSFER_OUT = 50;
    private static final String INTENT_PARAM_TRANSFER_OUT_FOMR = "intent_param_transfer_out_form";
    private static final String INTENT_PARAM_BINDING_ACCOUNT = "intent_param_binding_account";
    private static final String INTENT_KEY_TRANSFER_ROUTER_ABILITY = "intent_key_transfer_router_ability";
    private static final String TAG = "TransOutDirectBranchActivity";
    private DirectAccountTransferOutForm mDirectAccountTransferOutForm;
    private BindingAccount mSelectedBindingAccount;
    private TransferRouterAbility mTransferRouterAbility;

    public static void startBrankBankActivity(Activity activity,
                                              DirectAccountTransferOutForm directAccountTransferOutForm,
                                              TransferRouterAbility transferRouterAbility,
                                              BindingAccount bindingAccount) {
        Intent intent = new Intent(activity, TransOutDirectBranchActivity.class);
        intent.putExtra(INTENT_PARAM_TRANSFER_OUT_FOMR, JSON.toJSONString(directAccountTransferOutForm));
        intent.putExtra(INTENT_PARAM_BINDING_ACCOUNT, JSON.toJSONString(bindingAccount));
        // Left out when null, so initParam finds no extra and mTransferRouterAbility stays null.
        if (transferRouterAbility != null) {
            intent.putExtra(INTENT_KEY_TRANSFER_ROUTER_ABILITY, JSON.toJSONString(transferRouterAbility));
        }

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWork();
    }

    private void initWork() {
        ITransWork checkSecurityWork = new CheckSecurityWork(REQ_CHECK_SECURITY_WORK, mRequest, this, mHelper);
        checkSecurityWork.addListener(new ITransWorkListener() {
            @Override
            public void onFinish(boolean success, Bundle output) {
                // On success the work's output bundle supplies the tsId for the transfer-out
                // request; on failure the commit button is only enabled again so the user can
                // retry.
                if (success) {
                    String tsId = output.getString("tsId");
                    transferOut(tsId);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            }

            @Override
            public void onStart() {

            }
        });
        addTransWork(checkSecurityWork);
    }

    @Override
    protected void initParam() {
        String paramTransferOutForm = getIntent().getStringExtra(INTENT_PARAM_TRANSFER_OUT_FOMR);
        String paramBindingAccountForm = getIntent().getStringExtra(INTENT_PARAM_BINDING_ACCOUNT);
        String paramTransferRouterAbility = getIntent().getStringExtra(INTENT_KEY_TRANSFER_ROUTER_ABILITY);
        // Parsed apart from the form, so a bad router ability string does not stop the form and
        // account from loading.
        if (!TextUtils.isEmpty(paramTransferRouterAbility)) {
            try {
                this.mTransferRouterAbility = JSON.parseObject(paramTransferRouterAbility, TransferRouterAbility.class);

            } catch (Exception e) {
                TransLog.e("parse json error");
            }
        }
        if (!TextUtils.isEmpty(paramTransferOutForm)) {
            try {
                this.mDirectAccountTransferOutForm = JSON.parseObject(paramTransferOutForm, DirectAccountTransferOutForm.class);
                // The bound account is parsed only when a form is present; if a parse or the bank
                // row update throws, the error is logged and fields set before it keep their
                // values.
                this.mSelectedBindingAccount = JSON.parseObject(paramBindingAccountForm, BindingAccount.class);
                updateBankTableView(mSelectedBindingAccount.bankCode,
                        mSelectedBindingAccount.bankName,
                        mSelectedBindingAccount.accountNo);
            } catch (Exception e) {
                TransLog.e("parse json error");
            }

        }
    }

    @Override
    protected TransferRouterAbility getTransferRoterAbility() {
        return mTransferRouterAbility;
    }

    @Override
    protected String getBankCode() {
        return mSelectedBindingAccount.bankCode;
    }

    @Override
    protected String getSubBankCodeFromTrnsOutForm() {
        // Picks the sub-branch code by priority: the form's own code, then the router ability's,
        // then an empty string. For example, a form with an empty code plus a router ability
        // yields the router ability's subBranchBankCode.
        if (mDirectAccountTransferOutForm != null && !TextUtils.isEmpty(mDirectAccountTransferOutForm.bindingCardSubBranchCode)) {
            return mDirectAccountTransferOutForm.bindingCardSubBranchCode;
        } else if (mTransferRouterAbility != null) {
            return mTransferRouterAbility.subBranchBankCode;
        } else {
            return "";
        }
    }

    @Override
    protected String getSubBankNameFromTrnsOutForm() {
        // Unlike the code, the name is not taken from the form and comes only from the router
        // ability.
        if (mTransferRouterAbility != null) {
            return mTransferRouterAbility.subBranchBankName;
        } else {
            return "";
        }
    }

    @Override
    protected void commit() {
        doConfirmTransferOut();
    }

    private void doConfirmTransferOut() {
        DirectAccountTransferOutDoConfirmRequest directAccountTransferOutDoConfirmRequest = new
                DirectAccountTransferOutDoConfirmRequest();
        // The form sent here carries the sub-branch code written by onBranchBankSelected, if one
        // was chosen.
        directAccountTransferOutDoConfirmRequest.directAccountTransferOutForm = mDirectAccountTransferOutForm;
        requestData(REQ_DO_CONFIRM_TRANSFER_OUT, DirectAccountTransferOutFacade.class,
                "doConfirmTransferOut",
                directAccountTransferOutDoConfirmRequest);
    }

    @Override
    protected void onBranchBankSelected(BankInfo bankInfo) {
        // Writes straight into the form that commit later sends, then allows commit.
        mDirectAccountTransferOutForm.bindingCardSubBranchCode = bankInfo.code;
        mButtonCommit.setEnabled(true);
    }

    @Override
    public void onDataError(int operationType, Object data) {
        // Progress is hidden for every error before the operation type is checked.
        showProgress(false);
        CommonResult commonResult = (CommonResult)data;
        // For confirm and transfer-out, two specific result codes get a dialog with a fixed title
        // and the server's resultView as its text, and return without reaching the base handler;
        // every other error goes to super.onDataError.
        if (REQ_DO_CONFIRM_TRANSFER_OUT == operationType || REQ_TRANSFER_OUT == operationType) {
            String resultCode = commonResult.resultCode;
            String resultMsg;
            if ("AE15115021020063".equals(resultCode)) {
                resultMsg = "此时间不支持大额转账";
                alert(resultMsg, commonResult.resultView, "确定", null, null, null);
                return;
            } else if ("AE15115021020039".equals(resultCode)) {
                resultMsg = "存在未处理的大额回呼订单";
                alert(resultMsg, commonResult.resultView, "确定", null, null, null);
                return;
            }
        }
        super.onDataError(operationType, data);
    }

    @Override
    public void onDataSuccess(int operationType, Object data) {
        super.onDataSuccess(operationType, data);

        if (REQ_DO_CONFIRM_TRANSFER_OUT == operationType) {
            DoConfirmResult doConfirmResult = (DoConfirmResult)data;
            // Starts the second stage: the security work runs with these ids and, on success, its
            // listener calls transferOut.
            checkSecurity(doConfirmResult.tsId, doConfirmResult.tokenId);
        } else if (REQ_TRANSFER_OUT == operationType) {
            TransferResult mTransferResult = (TransferResult)data;
            // A TRANS_HOLD status replaces this screen with the face-failed screen, flagged by a
            // true boolean extra; any other status opens the result screen and keeps this one open
            // until it returns RESULT_OK.
            if ("TRANS_HOLD".equals(mTransferResult.transferApplyInfo.status)) {
                Intent intent = new Intent(this, TransResultFaceFailedActivity.class);
                intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted", true);
                startActivity(intent);
                finish();
            } else {
                TransOutResultActivity.startTransOutResultActivity(this, REQUEST_CODE_TRANS_FINISH,
                        mTransferResult);
            }

        }
    }

    /**
     * 完成安全验证
     */
    private void checkSecurity(String tsId, String tokenId) {
        Bundle input = new Bundle();
        input.putString("tsId", tsId);
        input.putString("tokenId", tokenId);
        // Hands the bundle to the work registered under REQ_CHECK_SECURITY_WORK and starts it; the
        // listener set in initWork handles the outcome.
        setWorkParam(REQ_CHECK_SECURITY_WORK, input).start();
    }

    private void transferOut(String tsId) {
        TransferConfirmRequest transferConfirmRequest = new TransferConfirmRequest();
        // Only the tsId from the security check is sent; the form itself went with the confirm
        // request.
        transferConfirmRequest.tsId = tsId;
        requestData(REQ_TRANSFER_OUT, DirectAccountTransferOutFacade.class,
                "transferOut", transferConfirmRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TRANS_FINISH) {
                finish();
            }
        }
    }

}
