package com.norriria.android.bankstatement.widget.comdialog;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;
import com.norriria.android.bankstatement.widget.dialog.ToastDialog;

/**
 * Shows a ToastDialog at a caller-given point. It forwards the tap to the listener and then closes
 * the dialog.
 */
public class PopWindowView extends BasePyWidget {

    private DialogClickListener mPostiveOnClicklistener = null;
    private DialogClickListener mNagtiveOnClicklistener = null;

    private static String TAG = "ToastAlertView";
    public static String DIALOG_TAG = "CommonDialogWidget";

    private JSONObject paramsObj = null;

    ToastDialog dialog = null;

    @Override
    public void show(String... arg) {
        if (arg == null || arg.length == 0) {
            return;
        }
        // arg[0] must be a JSON object string. Missing "x" or "y" become 0.
        paramsObj = JSONObject.parseObject(arg[0]);
        final int x = paramsObj.getIntValue("x");
        final int y = paramsObj.getIntValue("y");
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog field is assigned on the UI thread. dismiss() posts its work there as
                // well, so both touch the field from the same thread.
                dialog = new ToastDialog(Utils.getTopActivity());
                dialog.setLocation(x, y);
                dialog.mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnClicklistener != null) {
                            mOnClicklistener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        });

    }

    public void dismiss() {
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private DialogClickListener mOnClicklistener = null;

    public void setOnClickListener(DialogClickListener onClicklistener) {
        mOnClicklistener = onClicklistener;
    }


}
