/*
 * Drives a screen where the user confirms the bank card's reserved phone number before the card is
 * bound. onCreate reads the launch extras into protected fields, wires the views and shows the
 * card's bank icon and name, closing at once if the bank code is unknown. The next-step button
 * validates the typed number and passes it to the subclass's requestConfirmSubmit. onDataError
 * turns a set of RPC error codes into a toast or dialog that ends the flow through the subclass's
 * finishBindCard, and hands other codes to the parent.
 */
package com.norriria.android.phone.customer.account.bank;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.formatter.PhoneNumTextFormatter;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.common.utils.ValidateUtils;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYButtonInputBox;
import com.norriria.mobile.commonui.widget.MYSpanTextView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public abstract class AbsConfirmBankCardInfoActivity extends CustomFragmentActivity {

    protected static final int REQUEST_CODE_BANK = 10;

   protected   MYButtonInputBox card_person_phone_num;
    protected MYButton nextStep;
    protected EditTextHasNullChecker editTextHasNullChecker;
    protected MYTableView card_info;

    //以下参数用于启动页面传递参数
    protected String mBizToken;
    /**
     * Holds the launch extras, or an empty Bundle when none were passed, so later reads never
     * dereference null.
     */
    protected Bundle mParams;
    protected String mCardInstId;
    protected String mCardNo;
    protected String mArrangementNo;
    protected String mCardInstName;

    protected String mPhoneNum;
    protected MYSpanTextView bind_card_aggrement;
    /**
     * Both flags are parsed from extras in onCreate for use by subclasses.
     */
    protected boolean promotionLevelSuccess;
    protected boolean hasUpgradeAccount;
    protected MYTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_bank_card_info);
        // With no extras the empty Bundle makes every getString below return null instead of
        // throwing.
        mParams = getIntent().getExtras();
        if (mParams == null)
            mParams = new Bundle();

        mBizToken = mParams.getString("bizToken");
        mCardInstId = mParams.getString("cardInstId");
        mCardInstName = mParams.getString("cardInstName");
        mPhoneNum = mParams.getString("phoneNumber");
        mCardNo = mParams.getString("cardNo");
        mArrangementNo = mParams.getString("arrangementNo");
        // Uses the untyped get, so whatever object is stored under the key goes to
        // BooleanUtils.isTrue to decide the flag.
        promotionLevelSuccess = BooleanUtils.isTrue(mParams.get("promotionLevelSuccess"));

        hasUpgradeAccount = BooleanUtils.isTrue(mParams.get("hasUpgradeAccount"));
        card_info = (MYTableView) findViewById(R.id.card_info);
        card_person_phone_num = (MYButtonInputBox) findViewById(R.id.card_person_phone_num);
        nextStep = (MYButton) findViewById(R.id.next_step);
        titleBar = (MYTitleBar) findViewById(R.id.titleBar);
        ViewGroup.MarginLayoutParams leftTextParam = (ViewGroup.MarginLayoutParams) card_info.getLeftTextView().getLayoutParams();
        // Converts 20dp to pixels for the current screen density, giving the card label a fixed
        // gap on its right.
        leftTextParam.rightMargin = DensityUtil.dip2px(this, 20);
        card_info.getLeftTextView().setLayoutParams(leftTextParam);
        bind_card_aggrement = (MYSpanTextView) findViewById(R.id.bind_card_aggrement);
        bind_card_aggrement.setSpanText("已阅读并同意", "《账户关联及委托扣款协议》", R.color.tips_link_text_color, "http://www.provider.example");
        bind_card_aggrement.setOnSpanUrlClickListener(new MYSpanTextView.OnSpanUrlClickListener() {
            @Override
            public void onClick(View view, String url) {
                // The url argument is not used here; the page comes from the bind_card_protocol
                // config value, or the built-in document address when that value is null or empty.
                String config = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("bind_card_protocol");
                Nav.from(view.getContext())
                        .toUri(Uri.parse("mybank://h5container/indxe?url=" +
                                (TextUtils.isEmpty(config) ? "https://docs.provider.example/fd-igiqrpzv/index.html" : config) + "&showOptionMenu=NO&showOptionMenu=false"));
            }
        });
        // Subclasses override isAggrementVisiable to hide the agreement line.
        if (isAggrementVisiable())
            bind_card_aggrement.setVisibility(View.VISIBLE);
        else
            bind_card_aggrement.setVisibility(View.GONE);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmitBankCardPhoneNum();
            }
        });

        // Links the phone field to the next-step button so the checker can switch the button by
        // whether the field is empty.
        editTextHasNullChecker = new EditTextHasNullChecker();
        editTextHasNullChecker.addNeedCheckView(card_person_phone_num.getEtContent());
        editTextHasNullChecker.addNeedEnabledButton(nextStep);

        card_person_phone_num.getRightLastImageView().setImageResource(R.drawable.account_bank_card_person_name_info);
        card_person_phone_num.getRightLastImageView().setVisibility(View.VISIBLE);
        card_person_phone_num.getRightLastImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.alert("手机号说明", "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理。", "知道了", null, null, null);
            }
        });

        // The formatter is attached before the prefilled number is appended, so append fires it
        // and the number shows in the same spaced form as typed input.
        card_person_phone_num.getEtContent().addTextChangedListener(new PhoneNumTextFormatter(card_person_phone_num.getEtContent()));
        if (mPhoneNum != null)
            card_person_phone_num.getEtContent().append(mPhoneNum);

        // Looks the bank up by institution code; a null result finishes the screen and returns
        // before bank is dereferenced below.
        Bank bank = BankHelper.findBankByCode(getBaseContext(), mCardInstId);
        if (bank == null) {//code invalid
            finish();
            return;
        }
        card_info.setLeftImage(Uri.parse(bank.mIcon));
        if (TextUtils.isEmpty(mCardInstName))
            mCardInstName = bank.mName;
        // With no card number only the bank name shows; otherwise the last four digits are
        // appended, e.g. name Bank and number ending 1234 gives Bank(1234).
        card_info.setLeftText(TextUtils.isEmpty(mCardNo) ? mCardInstName : mCardInstName + "(" + mCardNo.substring(mCardNo.length() - 4) + ")");
    }


    protected void confirmSubmitBankCardPhoneNum() {
        // Strips the spaces added by the formatter, e.g. 123 4567 8901 becomes 12345678901 before
        // the empty and format checks.
        String phoneNum = card_person_phone_num.getInputedText().replaceAll(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            mHelper.toast("请输入持卡人手机号", Toast.LENGTH_SHORT);
            return;
        }

        if (!ValidateUtils.isPhoneNum(phoneNum)) {
            mHelper.toast(this.getResources().getString(R.string.register_phone_num_error_tips), Toast.LENGTH_SHORT);
            return;
        }

        // Reached only with a non-empty number that ValidateUtils accepts.
        requestConfirmSubmit(phoneNum);


    }

    /**
     * Implemented by subclasses to send the space-free phone number to the server.
     */
    protected abstract void requestConfirmSubmit(String phoneNum);

    @Override
    public void onDataError(int requestCode, Object resultObj) {
        // Assumes the result object is a CommonRpcResult; any other type throws ClassCastException
        // here.
        CommonRpcResult commonRpcResult = (CommonRpcResult) resultObj;
        String errorCode = RpcErrorUtils.getErrorCode(commonRpcResult.resultCode);
        // Codes 062, 704, 709 and 715 all show the server's resultView text and end the flow right
        // away.
        if ("062".equals(errorCode)) {
            mHelper.toast(commonRpcResult.resultView, Toast.LENGTH_SHORT);
            finishBindCard();
        } else if ("704".equals(errorCode)) {
            mHelper.toast(commonRpcResult.resultView, Toast.LENGTH_SHORT);
            finishBindCard();
        } else if ("709".equals(errorCode)) {
            mHelper.toast(commonRpcResult.resultView, Toast.LENGTH_SHORT);
            finishBindCard();
        } else if ("715".equals(errorCode)) {
            mHelper.toast(commonRpcResult.resultView, Toast.LENGTH_SHORT);
            finishBindCard();
        } else if ("209".equals(errorCode)) {
            // For 209 a lock dialog is shown and both of its buttons end the flow; the return
            // skips the parent's handling.
            ErrorDialog.showLockDailog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBindCard();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBindCard();
                }
            });
            return;
        } else if ("215".equals(errorCode)) {
            // For 215 an expiry dialog is shown in the same way, with both buttons ending the
            // flow.
            ErrorDialog.showExpireDailog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBindCard();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBindCard();
                }
            });
            return;
        } else {
            // Any other code, including one RpcErrorUtils cannot extract, falls back to the
            // parent's error handling.
            super.onDataError(requestCode, resultObj);
        }
    }

    /**
     * Called by subclasses' implementations to close the binding flow, both directly on the listed
     * codes and from the dialog buttons.
     */
    protected abstract void finishBindCard();


    /**
     * Defaults to showing the agreement text; onCreate reads it once, so a change after creation
     * has no effect.
     */
    protected boolean isAggrementVisiable() {
        return true;
    }
}
