/*
 * Lets callers collect a six-digit trade password in two ways: an in-place dialog, or a separate
 * password page that talks to this service through local broadcasts. In the dialog flow, the
 * confirmed input is RSA-encrypted and Base64-encoded by CipherService and returned in a Bundle.
 * In the page flow, openInput stores the caller's InputCallback and navigates to the page. The
 * receiver registered in onCreate then turns "check" broadcasts into encrypted onResult calls and
 * "cancel" broadcasts into onCancel, and setResult broadcasts the verification outcome back to the
 * page. mInputCallback is shared by these calls and is cleared on cancel or on a successful
 * setResult.
 */
package com.norriria.android.phone.customer.account.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.norriria.android.phone.common.callback.password.SixDigitsPwdValidateCallBack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.common.dialog.SixNoPwdInputDialog;
import com.norriria.mobile.common.dialog.base.BasePwdInputDialog;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;

public class PasswordServiceImpl extends PasswordService {

    /**
     * Callback of the latest openInput; a second openInput replaces it, so only one page flow
     * receives results at a time. A failed setResult keeps it, so a retry on the page reaches the
     * same callback.
     */
    private InputCallback mInputCallback;

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver mBroadcastReceiver;

    public PasswordServiceImpl(Context context) {
        super(context);
    }

    /**
     * Uses a fixed prompt as the title, no subtitle, and callbackWhenClickNo false, so a cancel
     * gives the caller no result.
     */
    @Override
    public void validateSixDigitsPwd(final DialogHelper dialogHelper,
                                     final Context context,
                                     final SixDigitsPwdValidateCallBack callback) {
        validateSixDigitsPwd(dialogHelper, context, "请输入网商银行交易密码", null, false, callback);
    }

    /**
     * Same as the full overload with callbackWhenClickNo false: a cancel still reaches the caller
     * as nothing.
     */
    @Override
    public void validateSixDigitsPwd(final DialogHelper dialogHelper,
                                     final Context context,
                                     String title,
                                     String subTitle,
                                     final SixDigitsPwdValidateCallBack callback) {
        validateSixDigitsPwd(dialogHelper, context, title, subTitle, false, callback);
    }

    @Override
    public void validateSixDigitsPwd(DialogHelper dialogHelper,
                                     Context context,
                                     String title,
                                     String subTitle,
                                     boolean callbackWhenClickNo,
                                     final SixDigitsPwdValidateCallBack callback) {
        openValidateSixDigitsPwdDialogService(dialogHelper, context, title, subTitle, callbackWhenClickNo, callback);
    }

    /**
     * Bundle keys sent to the caller are "success" and "closeWithYes", plus "encryptPwd" on
     * confirm. With callbackWhenClickNo false, closing with No produces no callback at all.
     */
    private void openValidateSixDigitsPwdDialogService(final DialogHelper dialogHelper,
                                                         final Context context,
                                                         String title,
                                                         String subTitle,
                                                         final boolean callbackWhenClickNo,
                                                         final SixDigitsPwdValidateCallBack callback) {

        final SixNoPwdInputDialog sixPwdDialog = new SixNoPwdInputDialog(context, new BasePwdInputDialog.CloseDialogCallback() {
            @Override
            public void onClose(boolean isClickYes, String data) {
                // On No, report success=false only if the caller asked for it; either way nothing
                // more is done.
                if (!isClickYes) {
                    if (callbackWhenClickNo) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        bundle.putBoolean("closeWithYes", false);
                        callback.onResult(bundle);
                    }
                    return;
                }
                // An empty confirm only shows a toast; no result is sent to the caller.
                if (TextUtils.isEmpty(data)) {
                    dialogHelper.toast("输入密码为空", Toast.LENGTH_SHORT);
                    return;
                }
                // 加密
                String encryptPwd = ((CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName())).encrypt_Hard_RSA_Base64(data);
                // Only the encrypted form is placed in the bundle; the plain input in data is not
                // passed on.
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putBoolean("closeWithYes", true);
                bundle.putString("encryptPwd", encryptPwd);
                callback.onResult(bundle);
            }
        }, title, subTitle);
        // 添加show监听器，一旦dialog显示,就弹出键盘
        sixPwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The cast requires the input box's edit text to be an APSafeEditText.
                APSafeEditText editText = (APSafeEditText) sixPwdDialog.getBasePwdInputBox().getEditText();
                if (editText != null) {
                    // The OK key starts enabled only if six characters are already present, e.g.
                    // length 6 gives true and length 0 gives false; then the secure keyboard is
                    // opened.
                    editText.setOnShowEnableOk(editText.getText().length() == 6 ? true : false);
                    editText.showSafeKeyboard();
                }
            }
        });
        sixPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard whenever the dialog goes away, whichever button closed it.
                sixPwdDialog.getBasePwdInputBox().hideInputMethod();
            }
        });
        try {
            // Not cancelable, so the back key or an outside tap cannot close it without passing
            // through onClose.
            sixPwdDialog.setCancelable(false);
            sixPwdDialog.show();
        } catch (Exception e) {
            // If show throws, the caller is told "not confirmed" exactly as for a No, but only
            // when it asked for No callbacks.
            if (callbackWhenClickNo && callback != null) {
                Bundle result = new Bundle();
                result.putBoolean("success", false);
                result.putBoolean("closeWithYes", false);
                callback.onResult(result);
            }
        }
    }

    /**
     * The page's input comes back later as broadcasts handled by the receiver from
     * registerReceiver; the callback is stored after navigation starts.
     */
    @Override
    public void openInput(Context context, InputCallback callback) {
        Nav.from(context).toUri("mybank://ui/sixNumberPassword?title=请输入网商银行交易密码");
        mInputCallback = callback;
    }

    /**
     * Sends the outcome to the password page with the error text, a reset-password URI and the
     * positive button text. It uses mContext, not the context argument. Only success clears the
     * callback, so after a failure the page can send another "check".
     */
    @Override
    public void setResult(Context context, boolean success, String error, String positiveText) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent("com.norriria.android.phone.common.ui.action.SixNumberPassword.result");
        intent.putExtra("success", success);
        intent.putExtra("error", error);
        intent.putExtra("resetPasswordUri", "mybank://setting/resetTradePwd");
        intent.putExtra("positiveText", positiveText);
        localBroadcastManager.sendBroadcast(intent);

        if (success) {
            mInputCallback = null;
        }
    }

    /**
     * The receiver exists only between onCreate and onDestroy; check or cancel broadcasts outside
     * that window are not received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerReceiver();
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
        unregisterReceiver();
    }

    private void registerReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // A non-empty password is encrypted before it is forwarded; an empty or missing
                // one is dropped with no callback.
                if (TextUtils.equals("com.norriria.android.phone.common.ui.action.SixNumberPassword.check", intent.getAction())) {
                    String password = intent.getStringExtra("password");
                    if (TextUtils.isEmpty(password)) {
                        return;
                    }
                    // RSA加密并Base64编码
                    CipherService crs = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
                    password = crs.encrypt_Hard_RSA_Base64(password);
                    // With no pending callback, the encrypted value is discarded.
                    if (mInputCallback != null) {
                        mInputCallback.onResult(password);
                    }
                }
                else if (TextUtils.equals("com.norriria.android.phone.common.ui.action.SixNumberPassword.cancel", intent.getAction())) {
                    // Clearing here makes later check broadcasts reach no one until openInput is
                    // called again.
                    if (mInputCallback != null) {
                        mInputCallback.onCancel();
                        mInputCallback = null;
                    }
                }
            }
        };
        // The filter must list both actions that onReceive compares against, or that branch never
        // runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.android.phone.common.ui.action.SixNumberPassword.check");
        intentFilter.addAction("com.norriria.android.phone.common.ui.action.SixNumberPassword.cancel");
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // The guard covers onDestroy being reached without a prior onCreate.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }
}
