/*
 * Builds a non-cancelable, centered progress dialog from a fixed style and layout, and lets
 * callers set its loading text by chaining. createDialog stores each new dialog in a static field,
 * and setMessage reads that field. So setMessage acts on the most recently created dialog, not
 * necessarily on the one it is called on.
 */
package com.norriria.android.phone.common.scancode.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.norriria.android.phone.common.scancode.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Replaced on every createDialog call, so it holds only the last dialog built.
     */
    private static CustomProgressDialog sCustomProgressDialog;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomProgressDialog createDialog(Context context) {

        sCustomProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        sCustomProgressDialog.setContentView(R.layout.custom_progress_dialog);
        sCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        sCustomProgressDialog.setCancelable(false);

        return sCustomProgressDialog;

    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) sCustomProgressDialog.findViewById(R.id.tv_loading_msg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return sCustomProgressDialog;
    }

}
