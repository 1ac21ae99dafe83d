package com.norriria.android.bankstatement.widget;

import com.lzf.easyfloat.EasyFloat;
import com.norriria.android.bankstatement.bussiness.ABCBiz;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.comdialog.ToastAlertView;

public class DialogUtilsWidget extends BasePyWidget {
    public static void dismissAll() {
        // Posted to the UI thread, since floating windows and views may only be touched there.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes every float registered under ABCBiz.tag, then any toast alert.
                for (String mDialogTag : ABCBiz.tag) {
                    EasyFloat.dismissAppFloat(mDialogTag);
                }
                ToastAlertView.dismissIfPossible();
            }
        });
    }

    @Override
    public void show(String... param) {

    }

    private static DialogUtilsWidget sInstance;

}
