package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the password boxes (six-digit boxes): a hidden edit text takes the input, the subclass
 * draws the cells and stores each completed entry.
 */
public abstract class MYBasePwdInputBox extends MYLinearLayout {

    /** Called as the entry changes; times is the number of the stored entry. */
    public interface PWDInputListener2 {
        void pwdInputed(int times, Editable text);
    }

    public MYBasePwdInputBox(Context context) {
        super(context);
    }

    public MYBasePwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stored entry number times, or the latest for -1. */
    public abstract String getInputedPwd(int times);

    public abstract MYEditText getEditText();

    public abstract void setPwdInputListener(PWDInputListener2 listener);

    /** Shows the input method for the view. */
    public void showInputPannel(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        MYEditText editText = getEditText();
        if (editText instanceof com.norriria.mobile.commonui.widget.keyboard.APSafeEditText) {
            ((com.norriria.mobile.commonui.widget.keyboard.APSafeEditText) editText).closeSafeKeyboard();
        }
    }
}
