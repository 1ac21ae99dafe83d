/*
 * Static helpers that read an activity's default display size in pixels and show or hide the soft
 * keyboard for a field. The show methods request focus and ask InputMethodManager to open the
 * keyboard 300 ms later on the view's thread. The hide methods close the keyboard for a given
 * window token.
 */
package com.alipay.android.app.flybird.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FlybirdUiUtils {
    public static int getScreenWidth(Activity aActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        aActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels in the current orientation, so width and height swap when the device is rotated.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity aActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        aActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 显示输入法
     */
    public static void showKeybroad(final EditText aInput) {
        if (aInput == null) {
            return;
        }
        // Runs on the view's UI thread 300 ms later. Focus is requested first so that
        // showSoftInput targets this field.
        aInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aInput != null) {
                    aInput.requestFocus();
                    ((InputMethodManager) aInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(aInput, 0);
                }
            }
        }, 300);

    }

    /**
     * 隐藏输入法
     */
    public static void hideKeybroad(IBinder aBinder, Context aContext) {
        InputMethodManager imm = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED in place.
        imm.hideSoftInputFromWindow(aBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeybroad(EditText aInput) {
        if (aInput == null) {
            return;
        }
        // Uses the field's own window token, which identifies the window it is attached to.
        hideKeybroad(aInput.getWindowToken(), aInput.getContext());
    }

    public static void showKeybroadHideNotAlways(final EditText aInput) {
        // Unlike showKeybroad there is no null check, so a null field throws at once.
        aInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                aInput.requestFocus();
                ((InputMethodManager) aInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(aInput, 0);
            }
        }, 300);
    }
}
