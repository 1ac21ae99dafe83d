/*
 * Declares the alert, progress dialog and toast calls that a screen offers its callers;
 * BaseVerifyActivity implements each of them by forwarding to an ActivityHelper.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.DialogInterface;

public interface ActivityResponsable {
    void alert(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener);

    /**
     * cancelable is a boxed Boolean, so callers can pass null; how null is treated is left to the
     * implementation.
     */
    void alert(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener, Boolean cancelable);

    void showProgressDialog(String message, boolean canCancel, DialogInterface.OnCancelListener cancelListener);

    void showProgressDialog(String message, boolean canCancel, DialogInterface.OnCancelListener cancelListener, boolean isAnimated);

    void showProgressDialog(String message);

    void toast(String text, int duration);

    void dismissProgressDialog();
}
