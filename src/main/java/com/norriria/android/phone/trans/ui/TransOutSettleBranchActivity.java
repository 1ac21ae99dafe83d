/*
 * Drives the sub-branch step of an outgoing transfer. The static starter packs the transfer form,
 * optional bank info, router ability and user input into JSON intent extras, and initParam unpacks
 * them and fills the bank table. Picking a branch writes it into the shared form and enables the
 * commit button. Commit sends the form with biometric info as goConfirmTransferOut, and a
 * successful reply opens the confirm page with that result and the user input.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.trans.model.UserInputContent;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.model.transfer.PayeeAccount;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.bkmportal.model.transfer.out.TransferOutForm;
import com.norriria.bkmportal.request.transfer.out.TransferOutGoConfirmRequest;
import com.norriria.bkmportal.result.transfer.out.TransferOutGoConfirmResult;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;

public class TransOutSettleBranchActivity extends AbsBranchBankActivity {
    /**
     * Request code that routes the goConfirmTransferOut reply to the switch in onDataSuccess.
     */
    private static final int       REQ_GO_CONFIRM_TRANSFER_OUT = 33;

    /**
     * Extra keys; the starter and initParam must use the same strings, or the values arrive as
     * null.
     */
    private static final String INTENT_PARAM_TRANSFER_OUT_FOMR = "intent_param_transfer_out_form";
    private static final String INTENT_PARAM_TRANSFER_BANK_INFO = "intent_param_transfer_bank_info";
    private static final String INTENT_KEY_USER_INPUT_CONTENT = "intent_key_user_input_content";
    private static final String INTENT_KEY_TRANSFER_ROUTER_ABILITY = "intent_key_transfer_router_ability";

    /**
     * Parsed once in initParam, then changed by onBranchBankSelected before it is sent as the
     * request payload.
     */
    private TransferOutForm mTransferOutForm;

    private BankInfo         mBankInfo;

    private PayeeAccount         mPayeeAccount;

    private UserInputContent mUserInputContent;
    private TransferRouterAbility mTransferRouterAbility;

    /**
     * 启动branchBank页面
     */
    public static void startBrankBankActivity(Activity activity, TransferOutForm transferOutForm, BankInfo bankInfo,
                                              TransferRouterAbility transferRouterAbility, UserInputContent userInputContent) {
        // Each object travels as a JSON string. A null bankInfo, userInputContent or router
        // ability is left out, so initParam finds an empty string and leaves its field null.
        Intent i = new Intent(activity, TransOutSettleBranchActivity.class);
        i.putExtra(INTENT_PARAM_TRANSFER_OUT_FOMR, JSON.toJSONString(transferOutForm));
        if (bankInfo != null) {
            i.putExtra(INTENT_PARAM_TRANSFER_BANK_INFO, JSON.toJSONString(bankInfo));
        }
        if (userInputContent != null) {
            i.putExtra(INTENT_KEY_USER_INPUT_CONTENT, JSON.toJSONString(userInputContent));
        }

        if (transferRouterAbility != null) {
            i.putExtra(INTENT_KEY_TRANSFER_ROUTER_ABILITY, JSON.toJSONString(transferRouterAbility));
        }
        activity.startActivity(i);
    }

    @Override
    protected void initParam() {
        Intent intent = getIntent();
        String transferFomText = intent.getStringExtra(INTENT_PARAM_TRANSFER_OUT_FOMR);

        String bankInfoText = intent.getStringExtra(INTENT_PARAM_TRANSFER_BANK_INFO);
        String userInputContentText =           getIntent().getStringExtra(INTENT_KEY_USER_INPUT_CONTENT);
        String routerText = getIntent().getStringExtra(INTENT_KEY_TRANSFER_ROUTER_ABILITY);

        // Optional extras: a parse failure is only logged, and the field stays null.
        if ( ! TextUtils.isEmpty(userInputContentText) ) {
            try {
                mUserInputContent = JSON.parseObject(userInputContentText, UserInputContent.class);
            } catch ( Exception e ) {
                TransLog.e("parse json error");
            }
        }

        if ( ! TextUtils.isEmpty(routerText) ) {
            try {
                mTransferRouterAbility = JSON.parseObject(routerText, TransferRouterAbility.class);
            } catch ( Exception e ) {
                TransLog.e("parse json error");
            }
        }

        // Without a form string the method returns early, so the payee account is never set and
        // the bank table is not updated.
        if ( ! TextUtils.isEmpty(transferFomText)) {
            try {
                mTransferOutForm = JSON.parseObject(transferFomText, TransferOutForm.class);
            } catch ( Exception e ) {
                TransLog.e("parse json error");
            }
            // The payee account supplies the fallback bank code and name, and the account number
            // shown in the table.
            mPayeeAccount = mTransferOutForm.payeeAccount;
        } else {
            return;
        }

        String bankCode,bankName;
        // An explicit BankInfo extra takes precedence; the payee account's bank is used only when
        // that extra was absent.
        if (TextUtils.isEmpty(bankInfoText)) {
            bankCode = mPayeeAccount.bankCode;
            bankName = mPayeeAccount.bankName;
        } else {
            try {
                mBankInfo = JSON.parseObject(bankInfoText,BankInfo.class);
            } catch ( Exception e ) {
                TransLog.e("parse json error");
            }
            bankCode = mBankInfo.code;
            bankName = mBankInfo.name;
        }

        updateBankTableView(bankCode,bankName,mPayeeAccount.accountNo);
    }

    @Override
    protected TransferRouterAbility getTransferRoterAbility() {
        return mTransferRouterAbility;
    }

    @Override
    protected void onBranchBankSelected(BankInfo bankInfo) {
        // The chosen branch goes into the form that goConfirmTransferOut sends, and commit is
        // enabled here once a branch exists.
        mTransferOutForm.payeeSubBranchCode = bankInfo.code;
        mTransferOutForm.payeeSubBranchName = bankInfo.name;
        mButtonCommit.setEnabled(true);



    }

    @Override
    protected String getBankCode() {
        // The payee account's bank code is preferred; the form's own bankCode is used when the
        // payee's is empty.
        if ( ! TextUtils.isEmpty(mPayeeAccount.bankCode) ) {
            return mPayeeAccount.bankCode;
        }
        return mTransferOutForm.bankCode;
    }

    @Override
    protected void commit() {
        goConfirmTransferOut();
    }

    private void goConfirmTransferOut() {
        TransferOutGoConfirmRequest tolocalGoConfirmRequest            = new TransferOutGoConfirmRequest();
        tolocalGoConfirmRequest.transferOutForm         = this.mTransferOutForm;
        // Biometric info from the verify-identity engine is attached as safeParams alongside the
        // form.
        tolocalGoConfirmRequest.safeParams = VerifyIdentityEngine.getInstance(this).getBioInfo();
        requestData(REQ_GO_CONFIRM_TRANSFER_OUT, TransferOutFacade.class, "goConfirmTransferOut", tolocalGoConfirmRequest);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        switch (requestCode) {
            case REQ_GO_CONFIRM_TRANSFER_OUT:
                // The user input content is passed on so the confirm page can show the payee as
                // the user typed it.
                TransOutSettleConfirmActivity.startConfirmActivity(this, (TransferOutGoConfirmResult) result, mUserInputContent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getSubBankCodeFromTrnsOutForm() {
        // Returns "" only when no form was parsed; otherwise it returns the form's stored value,
        // which stays unset until a branch is selected.
        if ( mTransferOutForm != null ) {
            return mTransferOutForm.payeeSubBranchCode;
        }
        return "";
    }

    @Override
    protected String getSubBankNameFromTrnsOutForm() {
        if ( mTransferOutForm != null ) {
            return mTransferOutForm.payeeSubBranchName;
        }
        return "";
    }
}
