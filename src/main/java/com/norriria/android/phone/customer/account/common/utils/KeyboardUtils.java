/*
 * Shows or hides the soft keyboard through InputMethodManager. One method focuses a view and opens
 * the keyboard after a delay; the other closes the keyboard for an activity's window.
 */
package com.norriria.android.phone.customer.account.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norriria.android.phone.customer.account.utils.AccountLog;

public class KeyboardUtils {
    /**
     * 弹出软键盘,焦点在输入框上
     *
     * @param view 当前页面的有焦点的输入框
     */
    public static void popInputMethod(final View view) {
        //延迟弹出输入法
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after posting. The view is focused first because showSoftInput acts
                // on the focused view.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                AccountLog.i("自动弹起键盘");
            }
        }, 500);
    }

    /**
     * 隐藏键盘
     *
     * @param activity 当前页面
     */
    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when no input method is active. The decor view's token covers the whole activity
        // window, whichever child has focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            AccountLog.i("隐藏键盘");
        }
    }
}
