/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager, which
 * each call looks up from a Context. Hiding needs a window token taken from a view, and showing
 * needs the view that should get the input. No state is kept between calls.
 */
package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Any exception, such as one from a null context or view, is caught and ignored, so the call
     * fails silently.
     */
    public static void hideKeyBoard(Context context, View inputView) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0); // hide
                                                                        // no
                                                                        // flag
        } catch (Exception e) {
        }
    }

    public static void popInputMethod(final View view) {
        // Focus and show run 500 ms after posting, on the view's message queue, not right away.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0); // show no flag
            }
        }, 500);
    }

    /**
     * 隐藏或弹出键盘
     */
    public static void showSoftInput(Context context, boolean show, View view) {
        // When true, the keyboard is shown with SHOW_FORCED; when false, it is hidden through the
        // view's window token.
        if (show) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputMethod(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the manager reports being active, and uses the decor view's token, so no
        // particular input view is needed.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
