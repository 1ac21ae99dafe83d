/*
 * Runs the binding of a payment account from an activity. bind first checks the account's grade-A
 * certification flag and may ask for confirmation. It records the account id, then routes on the
 * account-attribute string to a lock dialog, an expired dialog, or signing. Signing goes through a
 * bind service; success sends a local broadcast and then calls onSuccess, while failure shows a
 * dialog whose confirm retries signing and whose cancel reports onCancel. destroy clears the
 * activity, dialog helper and listener, and a result arriving after that is dropped.
 */
package com.norriria.android.phone.wealth.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.api.AlipayBindService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.wealth.constant.WealthContant;
import com.norriria.bkmportal.model.alipay.AlipayInfo;

public class WealthAlipayBindManager {

    /**
     * Fixed message shown in the dialog that appears whenever signing fails.
     */
    private static final String BIND_ERROR_DESC = "请使用我们推荐的支付宝账户进行关联";

    private Activity mActivity;
    private DialogHelper mDialogHelper;
    private String mBindAlipayId;
    private AlipayBindListener mListener;

    public WealthAlipayBindManager(Activity activity, DialogHelper dialogHelper, AlipayBindListener listener) {
        mActivity = activity;
        mDialogHelper = dialogHelper;
        mListener = listener;
    }

    /**
     * Same as bind with needConfirm false, so signing starts without a confirmation dialog.
     */
    public void bind(AlipayInfo alipayInfo, String accAttr) {
        bind(alipayInfo, accAttr, false);
    }

    public void bind(final AlipayInfo alipayInfo, final String accAttr, boolean needConfirm) {
        // A null account is ignored without any callback.
        if (alipayInfo == null) return;
        // Accounts without grade-A certification never reach signing; they only get the upgrade
        // prompt.
        if (alipayInfo.certifyGradeA) {
            if (needConfirm) {
                mDialogHelper.alert("", "绑定支付宝账户 " + alipayInfo.alipayAcc,
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The id is recorded only when the user confirms; cancelling
                                // leaves the earlier id in place and does nothing else.
                                mBindAlipayId = alipayInfo.alipayId;
                                checkAlipayInfo(accAttr);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            } else {
                mBindAlipayId = alipayInfo.alipayId;
                checkAlipayInfo(accAttr);
            }
        } else {
            goCertifyGradeA(alipayInfo);
        }
    }

    protected void goCertifyGradeA(AlipayInfo alipayInfo) {
        if (alipayInfo != null) {
            mDialogHelper.alert("", "支付宝账户"+alipayInfo.alipayAcc+"需要完成证件审核才能继续使用哦", "升级账户", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the payment app through its URI scheme first; if startActivity throws,
                    // for example when no app handles that scheme, a web page is opened instead.
                    try {
                        Intent alipay = new Intent(Intent.ACTION_VIEW);
                        alipay.setData(Uri.parse("alipays://platformapi/startApp?appId=20000038"));
                        mActivity.startActivity(alipay);
                    } catch (Exception e) {
                        Intent alipay = new Intent(Intent.ACTION_VIEW);
                        alipay.setData(Uri.parse("https://d.alipay.com/"));
                        mActivity.startActivity(alipay);
                    }
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling the upgrade prompt is only tracked; the listener is not told.
                    UserTrack.trackClick("loan_alipay_bind_cancel_click");
                }
            });
        }
    }

    protected void checkAlipayInfo(String accAttr) {
        // "Freezed" shows the lock dialog and "CertExpire" shows the expired dialog; "Normal" and
        // any other value, including null, go on to signing.
        if ("Freezed".equals(accAttr)) {
            ErrorDialog.showLockDailog(mActivity, null, null);
        } else if ("CertExpire".equals(accAttr)) {
            ErrorDialog.showExpireDailog(mActivity, null, null);
        } else if ("Normal".equals(accAttr)) {
            goSign();
        } else {
            goSign();
        }
    }

    protected void goSign() {
        // The service is looked up on every call; if none is registered, the method returns and
        // the listener hears neither success nor cancel.
        AlipayBindService bindService = (AlipayBindService) ServiceManager
                .findServiceByInterface(AlipayBindService.class.getName());
        if (bindService == null) return;
        // The id set by bind is used here, so bind has to run before this and before any retry.
        bindService.bind(mActivity, mBindAlipayId, new AlipayBindService.resultCallback() {
            @Override
            public void onResult(boolean bindSuccess) {
                // Guards against results that arrive after destroy has cleared these fields.
                if (mActivity == null || mDialogHelper == null) return;
                if (bindSuccess) {
                    // The broadcast is sent before onSuccess, so broadcast receivers are told
                    // before the listener.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(WealthContant.BROADCAST_BIND_ALIPAY_ACTION));
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } else {
                    showBindFailDiaglog(BIND_ERROR_DESC);
                }
            }
        });
    }

    protected void showBindFailDiaglog(String bindErrorDesc) {
        mDialogHelper.alert(
                "",
                bindErrorDesc,
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm retries signing with the same stored id, so a failing bind can
                        // repeat until it succeeds or the user cancels.
                        goSign();
                        UserTrack.trackClick("loan_alipay_bind_ok_click");
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                });
    }

    /**
     * Drops the references to the activity, dialog helper and listener so that a pending bind
     * result does nothing.
     */
    public void destroy() {
        mActivity = null;
        mDialogHelper = null;
        mListener = null;
    }

    /**
     * onCancel comes only from the failure dialog; cancelling the confirmation or upgrade prompts
     * does not call it.
     */
    public interface AlipayBindListener {

        void onSuccess();

        void onCancel();
    }
}
