package com.norriria.mobile.commonui.widget.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.norriria.mobile.commonui.widget.MYEditText;

/**
 * Password/amount edit text typed on the app's own keyboard (APKeyboard) instead of the system
 * input method. The keyboard is bound to this view when it is shown. A password field shows it by
 * itself when it gains focus or is tapped while focused (its owners only request focus, e.g.
 * MYSixNumberPwdInputBox); closing it is left to the owners.
 */
public class APSafeEditText extends MYEditText {
    private boolean onShowEnableOk = true;
    private String okText;
    private APKeyboard.OnOkClickedListener okListener;
    private APKeyboard.OkButtonIsShowCallback okButtonIsShowCallback;
    private Dialog dialog;
    private boolean useSafeKeyboard = true;
    private int safeKeyboardType = -1;
    private boolean greatWall;
    private APKeyboard keyboard;

    public APSafeEditText(Context context) {
        super(context);
    }

    public APSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APSafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The typed text. */
    public Editable getSafeText() {
        return getText();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && isPasswordType()) {
            showSafeKeyboard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && hasFocus() && isPasswordType()) {
            showSafeKeyboard();
        }
        return handled;
    }

    public void showSafeKeyboard() {
        if (!useSafeKeyboard) {
            return;
        }
        keyboard = APKeyboard.getInstance(this);
        keyboard.setOKText(okText);
        keyboard.setOKListener(okListener);
        keyboard.showKeyboard();
    }

    public void closeSafeKeyboard() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
    }

    public void setOKText(String text) {
        okText = text;
        if (keyboard != null) {
            keyboard.setOKText(text);
        }
    }

    public void setOKListener(APKeyboard.OnOkClickedListener listener) {
        okListener = listener;
        if (keyboard != null) {
            keyboard.setOKListener(listener);
        }
    }

    public void setOkEnabled(boolean enabled) {
        onShowEnableOk = enabled;
        if (keyboard != null) {
            keyboard.setOkEnabled(enabled);
        }
    }

    /** Whether the OK key is enabled when the keyboard shows. */
    public void setOnShowEnableOk(boolean enable) {
        onShowEnableOk = enable;
    }

    public boolean isOnShowEnableOk() {
        return onShowEnableOk;
    }

    public APKeyboard.OkButtonIsShowCallback getOkButtonIsShowCallback() {
        return okButtonIsShowCallback;
    }

    public void setOkButtonIsShowCallback(APKeyboard.OkButtonIsShowCallback callback) {
        okButtonIsShowCallback = callback;
    }

    /** The dialog this view sits in, whose window the keyboard lifts. */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setUseSafePassKeyboard(boolean use, int type) {
        useSafeKeyboard = use;
        safeKeyboardType = type;
    }

    /** The number pad for number input, else the letter keyboard, unless a type was set. */
    public int getSafeKeyboardInputType() {
        if (safeKeyboardType > 0) {
            return safeKeyboardType;
        }
        int cls = getInputType() & InputType.TYPE_MASK_CLASS;
        return cls == InputType.TYPE_CLASS_NUMBER || cls == InputType.TYPE_CLASS_PHONE
                ? APKeyboard.NUM_KEYBOARD : APKeyboard.QWER_KEYBOARD;
    }

    /** Whether the input type hides the characters (text or number password). */
    public boolean isPasswordType() {
        int variation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /** Keeps the content out of accessibility events (passwords). */
    public void setGreatWall(boolean greatWall) {
        this.greatWall = greatWall;
        setAccessibilityDelegate(greatWall ? SecureAccessibilityDelegate.sDefault : null);
    }

    public boolean isGreatWall() {
        return greatWall;
    }
}
