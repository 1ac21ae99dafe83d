/*
 * Shows the final confirmation of an outgoing transfer and runs its submission chain. initData
 * rebuilds the go-confirm result from the intent and fills in the amount, payee, branch, summary
 * and avatar. Confirm validates the optional notice phone and the remark, then sends
 * doConfirmTransferOut. Its tsId and safeVerifyId start identity verification, and a passing code
 * sends transferOut(tsId), whose result opens either a limited page or the result page. The
 * confirm button is disabled while a submission is in flight and re-enabled on each error or
 * failed-verification path.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.contacts.MobileContactListActivity;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.model.UserInputContent;
import com.norriria.android.phone.trans.ui.util.BankTextChecker;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.android.phone.trans.work.CheckSecurityWork;
import com.norriria.android.phone.trans.work.ITransWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.transfer.out.TransferOutConfirmForm;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutDoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutGoConfirmResult;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYButtonInputBox;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mrpc.result.CommonResult;

public class TransOutSettleConfirmActivity extends BaseTransActivity {
    /**
     * Activity request codes: the contact picker returns a phone number, and an OK from the result
     * page closes this page.
     */
    private static final int REQUEST_MOBILE_CONTACT         = 3;

    private static final String INTENT_PARAM_GO_CONFIRM_RESULT = "intent_param_go_confirm_result";
    private static final String INTENT_PARAM_USER_INPUT_CONTENT = "intent_param_user_input_content";

    private static final int REQUEST_CODE_TRANS_FINISH = 2;

    /**
     * RPC request codes that onDataSuccess and onDataError use to tell the two transfer calls
     * apart. REQ_CHECK_SECURITY_WORK is the id of the security-check work registered in initWork.
     */
    private static final int REQ_DO_CONFIRM_TRANSFER_OUT = 16;
    private static final int REQ_TRANSFER_OUT            = 17;
    private static final int REQ_CHECK_SECURITY_WORK = 48;

    protected MYButton                mButtonTransConfrm;

    /**
     * Deserialized from the intent; its confirm form later receives the phone and remark and is
     * sent as-is.
     */
    private TransferOutGoConfirmResult mTransferOutGoConfirmResult;
    private UserInputContent mUserInputContent;

    private TransferOutConfirmForm mTransferOutConfirmForm;

    protected MYTextView               mTextViewTransAmount;
    protected MYTextView               mTextViewTransPayeeAccount;
    protected MYTextView mTextViewTransPayeeName;

    protected SimpleDraweeView      mImageViewTransPayeeAccountIcon;

    protected MYTextView mTextViewTransFeeTime;

    protected MYTextView                mTextViewTransPayeeBranchBank;
    protected MYButtonInputBox                mButtonInputBoxContact;
    protected MYInputBox              mInputBoxTransRemark;
    protected EditTextHasNullChecker  mEditTextHasNullChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_out_settle_confirm);
        // initUI must run before initData, because initData writes into the views it looks up.
        this.initUI();
        this.initData();
        initWork();
        registerTransFinishBroadcastReceiver();
    }

    private void initWork() {

        // Registered under REQ_CHECK_SECURITY_WORK and started by doSecrityCheck with that id. On
        // success it reads "tsId" from the bundle and submits the transfer; on failure it
        // re-enables confirm.
        ITransWork cardSecurityWork = new CheckSecurityWork(REQ_CHECK_SECURITY_WORK,mRequest,this,mHelper);
        cardSecurityWork.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(boolean success, Bundle bundle) {
                if ( success ) {
                    String tsId = bundle.getString("tsId");
                    transferOut(tsId);
                } else {
                    mButtonTransConfrm.setEnabled(true);
                }
            }
        });
        addTransWork(cardSecurityWork);
    }

    public static void startConfirmActivity(Activity activity, TransferOutGoConfirmResult result, UserInputContent userInputContent) {
        Intent intent = new Intent(activity,TransOutSettleConfirmActivity.class);
        // The go-confirm result is always serialized; the user input is added only when non-null,
        // and initData checks for its absence.
        intent.putExtra(INTENT_PARAM_GO_CONFIRM_RESULT, JSON.toJSONString(result));
        if ( userInputContent != null ) {
            intent.putExtra(INTENT_PARAM_USER_INPUT_CONTENT, JSON.toJSONString(userInputContent));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String goConfirmResult = extras.getString(INTENT_PARAM_GO_CONFIRM_RESULT);

            // A missing go-confirm result closes the page at once, because nothing on it can be
            // shown.
            if ( StringUtils.isEmpty(goConfirmResult) ) {
                finish();
                return;
            }

            try {
                mTransferOutGoConfirmResult = JSON.parseObject(goConfirmResult,TransferOutGoConfirmResult.class);
            } catch ( Exception e ) {
                TransLog.e("parse json error");
            }

            // The confirm form is taken from the parsed result and is the object sent by
            // doConfirmTransferOut.
            mTransferOutConfirmForm = mTransferOutGoConfirmResult.transferOutConfirmForm;


            String userInputContent = extras.getString(INTENT_PARAM_USER_INPUT_CONTENT);
            if ( ! TextUtils.isEmpty(userInputContent) ) {
                try {
                    mUserInputContent = JSON.parseObject(userInputContent, UserInputContent.class);
                } catch ( Exception e ) {
                    TransLog.e("parse json error");
                }
            }


        }

        // For a required remark, the null checker links the remark field to the confirm button, so
        // the button is enabled only while the field has text; it starts disabled.
        if (mTransferOutConfirmForm.remarkRequired) {

            mEditTextHasNullChecker = new EditTextHasNullChecker();

            mInputBoxTransRemark.setHint("必填");

            mEditTextHasNullChecker.addNeedCheckView(mInputBoxTransRemark.getEtContent());
            mEditTextHasNullChecker.addNeedEnabledButton(mButtonTransConfrm);
            mButtonTransConfrm.setEnabled(false);
        }

        // The bank text checker watches the remark field whether or not a remark is required.
        BankTextChecker bankTextChecker = new BankTextChecker();

        bankTextChecker.addNeedCheckView(mInputBoxTransRemark.getEtContent());

        mButtonInputBoxContact.setLastImgButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContactListActivity();
            }
        });

        // Amount text comes from MoneyUtil formatting of transferAmt.amt.
        mTextViewTransAmount.setText(MoneyUtil.formatMoney(mTransferOutGoConfirmResult.transferAmt.amt));

        // The user's own payee number and name are shown only when present and flagged isNeedShow;
        // otherwise the server's payeeInfo values are used.
        if ( mUserInputContent != null && mUserInputContent.isNeedShow() ) {
            mTextViewTransPayeeAccount.setText(mUserInputContent.getPayeeNo());
            this.mTextViewTransPayeeName.setText(mUserInputContent.getPayeeName());
        } else {
            mTextViewTransPayeeAccount.setText(mTransferOutGoConfirmResult.payeeInfo.payeeAccountNo);
            this.mTextViewTransPayeeName.setText(mTransferOutGoConfirmResult.payeeInfo.payeeName);
        }

        // The branch row is hidden when the result carries no sub-branch name.
        if ( ! TextUtils.isEmpty(mTransferOutGoConfirmResult.payeeInfo.subBranchBankName) ) {
            this.mTextViewTransPayeeBranchBank.setText(mTransferOutGoConfirmResult.payeeInfo.subBranchBankName);
            this.mTextViewTransPayeeBranchBank.setVisibility(View.VISIBLE);
        } else {
            this.mTextViewTransPayeeBranchBank.setVisibility(View.GONE);

        }

        this.mTextViewTransFeeTime.setText(mTransferOutGoConfirmResult.summary);


        // The avatar loads only for a non-empty URL; otherwise the view keeps whatever the layout
        // gives it.
        if ( ! TextUtils.isEmpty(mTransferOutGoConfirmResult.payeeInfo.headImgUrl) ) {
            this.mImageViewTransPayeeAccountIcon.setImageURI(Uri.parse(mTransferOutGoConfirmResult.payeeInfo.headImgUrl));
        }
    }

    private void startContactListActivity() {
        Intent intent = new Intent(TransOutSettleConfirmActivity.this,
                MobileContactListActivity.class);
        // The picked number comes back in onActivityResult under REQUEST_MOBILE_CONTACT.
        startActivityForResult(intent, REQUEST_MOBILE_CONTACT);
    }

    /**
     * 初始化UI组件
     */
    private void initUI() {
        mButtonTransConfrm = (MYButton) findViewById(R.id.btn_trans_confirm);
        mButtonTransConfrm.setOnClickListener(mOnClickListener);

        mTextViewTransAmount = (MYTextView) findViewById(R.id.trans_confrim_amount);
        mTextViewTransPayeeAccount = (MYTextView) findViewById(R.id.trans_confirm_card_no);

        mTextViewTransPayeeBranchBank = (MYTextView) findViewById(R.id.trans_confirm_branch_bank);


        mButtonInputBoxContact = (MYButtonInputBox) findViewById(
                R.id.trans_contactlist);

        mInputBoxTransRemark = (MYInputBox) findViewById(R.id.trans_confirm_remark);
        mTextViewTransPayeeName = (MYTextView) findViewById(R.id.trans_confirm_payeeName);

        mImageViewTransPayeeAccountIcon = (SimpleDraweeView) findViewById(R.id.trans_confirm_card_no_icon);

        this.mTextViewTransFeeTime = (MYTextView) findViewById(R.id.trans_confirm_fee_time);
    }



    /**
     * Shared by the error alerts in onDataError: pressing the button closes this page.
     */
    private DialogInterface.OnClickListener mFinishBack = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_trans_confirm:
                    transConfirm();
                    break;
                default:
                    break;
            }
        }
    };

    private void transConfirm() {
        // The phone number is optional: empty passes, but non-empty text shorter than 11
        // characters is rejected. For example, "1380013" (7 characters) shows the toast. There is
        // no upper bound or digit check here.
        String mobileNumber = mButtonInputBoxContact.getInputedText().toString().trim();
        if ( ! TextUtils.isEmpty(mobileNumber) && mobileNumber.length() < 11) {
            toast("手机号码不能小于11位", Toast.LENGTH_LONG);
            return;
        }
        // Disabling blocks repeat taps; onDataError, onRpcException and failed verification enable
        // it again.
        mButtonTransConfrm.setEnabled(false);
        String remarkString = this.mInputBoxTransRemark.getInputedText();

        if (mTransferOutConfirmForm.remarkRequired && TextUtils.isEmpty(remarkString)) {
            toast("必须填写备注", Toast.LENGTH_LONG);
            return;
        }
        // Phone and remark are copied into the confirm form just before sending, so an empty phone
        // is sent as an empty string.
        this.mTransferOutConfirmForm.noticePhoneNo = mobileNumber;
        this.mTransferOutConfirmForm.remark = remarkString;

        this.doConfirmTransferOut();
    }

    /**
     * 最终确认转账
     */
    private void doConfirmTransferOut() {
        TransferOutDoConfirmRequest transferOutDoConfirmRequest = new TransferOutDoConfirmRequest();
        transferOutDoConfirmRequest.transferOutConfirmForm = this.mTransferOutConfirmForm;
        requestData(REQ_DO_CONFIRM_TRANSFER_OUT, TransferOutFacade.class, "doConfirmTransferOut", transferOutDoConfirmRequest);
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        // Any error first hides progress and re-enables confirm, so the user can retry.
        showProgress(false);
        this.mButtonTransConfrm.setEnabled(true);
        final CommonResult model = (CommonResult) result;
        // For the two transfer calls, four specific result codes show a dialog whose button closes
        // the page. Other codes and other request codes fall through to the base handler.
        if (requestCode == REQ_DO_CONFIRM_TRANSFER_OUT || requestCode == REQ_TRANSFER_OUT) {
            if ("AE15115021020063".equals(model.resultCode)) {
                alert("此时间不支持大额转账", model.resultView, "确定", mFinishBack, null, null);
                return;
            } else if ("AE15115021020039".equals(model.resultCode)) {
                alert("存在未处理的大额回呼订单", model.resultView, "确定", mFinishBack, null, null);
                return;
            } else if ("AE15115021020040".equals(model.resultCode)) {
                alert(getString(R.string.tip), model.resultView, getString(R.string.sure), mFinishBack, null, null);
                return;
            } else if ("AE15015020001502".equals(model.resultCode)) {
                alert("", model.resultView, getString(R.string.sure), mFinishBack, null, null);
                return;
            }
        }
        super.onDataError(requestCode, result);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        if (REQ_DO_CONFIRM_TRANSFER_OUT == requestCode) {
            DoConfirmResult doConfirmResult = (DoConfirmResult) result;
            // Second step: do-confirm returns the transaction id and a verify id, and verification
            // must pass before transferOut is called.
            doSecurityCheckV2(doConfirmResult.tsId, doConfirmResult.safeVerifyId);
        } else if (REQ_TRANSFER_OUT == requestCode) {
            TransferResult transResult = (TransferResult) result;
            // A "TRANS_HOLD" status opens the limited-result page with its flag extra and closes
            // this page. Otherwise the result page starts with REQUEST_CODE_TRANS_FINISH, so its
            // OK result finishes this page too.
            if ("TRANS_HOLD".equals(transResult.transferApplyInfo.status)) {
                // 限流，转入频度超限页面
                Intent intent = new Intent(this, TransResultFaceFailedActivity.class);
                intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted", true);
                startActivity(intent);
                finish();
                return ;
            }

            TransOutResultActivity.startTransOutResultActivity(this, REQUEST_CODE_TRANS_FINISH, transResult);
        }
    }

    private void doSecrityCheck(String tsId, String token) {
        // Bundle keys for the security-check work; the listener in initWork reads "tsId" back.
        Bundle bundle = new Bundle();
        bundle.putString("tsId",tsId);
        bundle.putString("tokenId", token);
        setWorkParam(REQ_CHECK_SECURITY_WORK, bundle).start();
    }

    private void doSecurityCheckV2(final String tsId, String VerifyId) {
        // The preset parameter bundle comes from VerifyIdentityUtils and is passed to the engine
        // with the verify id.
        Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
        VerifyIdentityEngine.getInstance(this).startVerifyByVerifyId(VerifyId, null, null, bundle, new VIListenerByVerifyId() {
            @Override
            public void onVerifyResult(String s, String s1, String s2, VerifyIdentityResult verifyIdentityResult) {
                // Codes "1000" or "2006" proceed to the transfer. "1003" only re-enables the
                // button. Any other code is toasted as "code:message", logged through UserTrack,
                // and then re-enables the button.
                if (TextUtils.equals(verifyIdentityResult.getCode(),"1000") || TextUtils.equals(verifyIdentityResult.getCode(),"2006")) {
                    transferOut(tsId);
                }else {
                    if(!TextUtils.equals(verifyIdentityResult.getCode(),"1003")) {
                        toast(verifyIdentityResult.getCode() + ":" + verifyIdentityResult.getMessage(), Toast.LENGTH_SHORT);
                        UserTrack.error("startVerifyByVerifyId failed:" + verifyIdentityResult.getCode() + ":" + verifyIdentityResult.getMessage());
                    }
                    mButtonTransConfrm.setEnabled(true);
                }
            }
        });
    }

    private void transferOut(String tsId) {
        TransferConfirmRequest transOutConfirmRequest = new TransferConfirmRequest();
        // Only the tsId from do-confirm is sent; the request carries no form data.
        transOutConfirmRequest.tsId = tsId;
        requestData(REQ_TRANSFER_OUT, TransferOutFacade.class, "transferOut", transOutConfirmRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A contact number replaces the field text only when it is
        // non-empty.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_TRANS_FINISH:
                        finish();
                        break;
                    case REQUEST_MOBILE_CONTACT:
                        String mobileNumber = data.getStringExtra(
                                "mobileContactNumber");
                        if ( ! TextUtils.isEmpty(mobileNumber) ) {
                            mButtonInputBoxContact.setText(mobileNumber);
                        }
                        break;
                }
        }
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        // A network-level failure also re-enables confirm before the base class handles it.
        this.mButtonTransConfrm.setEnabled(true);

        super.onRpcException(requestCode, e);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterTransFinishBroadcastReceiver();
        super.onDestroy();
    }
}
