/*
 * Wraps one Activity to show an alert, a progress dialog and centred toasts, running all UI work
 * through runOnUiThread. It holds references only to the latest alert and the latest progress
 * dialog. Showing either one first submits a dismissal of the current progress dialog, and because
 * runOnUiThread keeps submission order, that dismissal runs before the new dialog is built. Shown
 * toasts are kept in a list until cancelAllToasts cancels them and clears the list.
 */
package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.norriria.mobile.commonui.widget.MYGenericProgressDialog;

import java.util.ArrayList;

public class DialogHelper {
    protected static final String TAG = "DialogHelper";

    private Activity mActivity;
    private AlertDialog mAlertDialog;
    private MYGenericProgressDialog mProgressDialog;

    /**
     * Grows by one for each shown toast and is emptied only by cancelAllToasts; the 10 is just the
     * initial capacity.
     */
    private ArrayList<Toast> mToasts = new ArrayList<>(10);

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void alert(String title, String message, String positiveButton,
                      final DialogInterface.OnClickListener positiveListener, String negativeButton, final DialogInterface.OnClickListener negativeListener
    ) {
        // Defaults touch-outside cancelling to off.
        alert(title, message, positiveButton, positiveListener, negativeButton, negativeListener, false);
    }

    public void alert(final String title, final String message, final String positiveButton,
                      final DialogInterface.OnClickListener positiveListener, final String negativeButton,
                      final DialogInterface.OnClickListener negativeListener, final Boolean isCanceledOnTouchOutside
    ) {
        // Submitted before the alert's runnable, so any progress dialog is gone before the alert
        // appears.
        dismissProgressDialog();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                // A null title, message or button text leaves that part out; a button that has
                // text but a null listener still dismisses the dialog when clicked.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                if (title != null) {
                    builder.setTitle(title);
                }

                if (message != null) {
                    builder.setMessage(message);
                }

                if (positiveButton != null) {
                    builder.setPositiveButton(positiveButton, positiveListener);
                }

                if (negativeButton != null) {
                    builder.setNegativeButton(negativeButton, negativeListener);
                }

                mAlertDialog = builder.create();
                // If show fails, the field is cleared. Because of setCancelable(false), the back
                // key cannot dismiss the alert; only its buttons can, or a touch outside when that
                // is enabled.
                try {
                    mAlertDialog.show();
                    mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                    mAlertDialog.setCancelable(false);
                } catch (Exception e) {
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * Package-private; cancels every toast shown through this helper, including ones that have
     * already disappeared, then empties the list.
     */
    void cancelAllToasts() {
        for (Toast toast : mToasts) {
            toast.cancel();
        }

        mToasts.clear();
    }

    public void toast(final String message, final int duration) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }

                Toast toast = Toast.makeText(mActivity, message, duration);
                // Places the toast in the centre of the screen instead of the default bottom
                // position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mToasts.add(toast);
            }
        });
    }

    public void showProgressDialog(boolean isProgressBarVisible, String message) {
        // Both short forms make the dialog cancelable and set no cancel listener.
        showProgressDialog(message, true, null, isProgressBarVisible);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true, null, true);
    }

    public void showProgressDialog(final String message, final boolean cancelable,
                                   final DialogInterface.OnCancelListener onCancelListener, final boolean isProgressBarVisible) {
        // Submitted before the new dialog's runnable, so the old dialog is dismissed and its field
        // cleared before the field is replaced.
        dismissProgressDialog();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                
                mProgressDialog = new MYGenericProgressDialog(mActivity);
                mProgressDialog.setMessage(message);
                mProgressDialog.setProgressVisiable(isProgressBarVisible);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(onCancelListener);
                // Touching outside never cancels; the back key cancels only when cancelable is
                // true, and then onCancelListener fires.
                mProgressDialog.setCanceledOnTouchOutside(false);
                
                try {
                    mProgressDialog.show();
                } catch (Exception ex) {
                    mProgressDialog = null;
                }
            }
        });
    }

    public void dismissProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the activity is finishing, nothing is dismissed and the field keeps its
                // reference; errors from dismiss are swallowed, but the field is still cleared
                // afterwards.
                if (mProgressDialog != null && mProgressDialog.isShowing() && !mActivity.isFinishing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Throwable e) {
                    }

                    mProgressDialog = null;
                }
            }
        });
    }

    public Activity getActivity() {
        return mActivity;
    }
}
