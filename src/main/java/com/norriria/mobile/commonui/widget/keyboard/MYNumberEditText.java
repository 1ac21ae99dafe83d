/*
 * Numeric edit text that swaps the system soft keyboard for a custom number keyboard and can hide
 * its content from other code. setInputType, which init calls from every constructor, fixes the
 * input type and runs setNumberKeyboard; that turns off the system input and installs an internal
 * touch listener and focus listener. Those listeners show the keyboard after a short delay on
 * touch-up or focus gain, hide it on focus loss, and then forward to any listener the caller
 * registered. With setGreatWall(true), getText masks the content for outside callers and
 * onTextChanged drops foreign text watchers.
 */
package com.norriria.mobile.commonui.widget.keyboard;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norriria.mobile.commonui.widget.MYEditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MYNumberEditText extends MYEditText {
    final String TAG = "MYNumberEditText";

    /**
     * True only while onTouchEvent runs super.onTouchEvent, so isTextSelectable and
     * onCheckIsTextEditor can answer differently during that touch.
     */
    private boolean mOnShowingKeyboard = false;
    private final boolean mIsUseSafePassKeyboard = true;
    private boolean mOnShowEnableOk = true;
    private boolean mIsShowing = false;
    private String mOkText;	// 绑定到自定义键盘的OK文本
    private MYNumberKeyboard mKeyboard;
    private Dialog mDialog;
    private MYNumberKeyboard.OnOkClickedListener mOkListener;
    private MYNumberKeyboard.OnHideKeyboard mKeyboardHideListener;

    private OnTouchListener mKeyboardTouchListener;
    private OnTouchListener mSubTouchListener;
    private View.OnFocusChangeListener mKeyboardFocusChangeListener;
    private View.OnFocusChangeListener mSubFocusChangeListener;
    private MYNumberKeyboard.OkButtonIsShowCallback mOkButtonIsShowCallback;
    /**
     * Turns on masking in getText and watcher pruning in onTextChanged; off by default.
     */
    private boolean mIsGreatWall = false;

    public MYNumberEditText(Context context) {
        super(context);
        init();
    }

    public MYNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MYNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int inputType = getInputType();
        setInputType(inputType);
    }

    public void setGreatWall(boolean isGreatWall) {
        this.mIsGreatWall = isGreatWall;
    }

    @Override public Editable getText() {
        Editable safePass = null;
        if(mIsGreatWall){
            // Frame 0 is this method, so frame 1 is the direct caller; the length check needs at
            // least three frames before frame 1 is read.
            final StackTraceElement[] elements = new Throwable().getStackTrace();
            if (elements != null && elements.length > 2) {
                StackTraceElement stackTraceElement = elements[1];
                String callerClassName = stackTraceElement.getClassName();
                try {
                    Class c = Class.forName(callerClassName);
                    // True when the caller's class is this class or one of its supertypes or
                    // interfaces, so only the widget's own framework code gets the real text.
                    if ((c.isAssignableFrom(this.getClass()))) {
                        safePass = super.getText();
                    }
                } catch (ClassNotFoundException e) {

                }
            }

            // Any other caller, or a failed class lookup, gets asterisks of the same length:
            // "1234" comes back as "****".
            if (safePass == null) {
                String masked = "";
                for (int i = 0; i < super.getText().length(); i++) {
                    masked += "*";
                }
                return Editable.Factory.getInstance().newEditable(
                        masked);
            }
            return safePass;
        }else{
            return super.getText();
        }
    }

    /**
     * Returns the real content whether or not masking is on.
     */
    public Editable getSafeText() {
        return super.getText();
    }

    @TargetApi(value = 11)
    @Override public void setInputType(int type) {
        // the requested type is ignored; a fixed input type is always used
        super.setInputType(8192);
        setNumberKeyboard();
    }

    private void closeSystemInput() {
        // Nothing is done below Honeycomb (API 11).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            Method method = null;
            // Looks for either method name among the public methods, then fetches it with a
            // boolean parameter and passes false so focus does not open the system keyboard; any
            // failure is ignored.
            for (Method m : this.getClass().getMethods()) {
                if (m.getName().equals("setSoftInputShownOnFocus")) {
                    method = this.getClass().getMethod(
                            "setSoftInputShownOnFocus", boolean.class);
                    break;
                } else if (m.getName().equals("setShowSoftInputOnFocus")) {
                    method = this.getClass().getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    break;
                }
            }
            if (method != null) {
                method.setAccessible(true);
                method.invoke(this, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Collects declared fields of the class and of each superclass, own class first; recursion
     * stops at the first class whose name contains "Object".
     */
    private List<Field> getAllField(Class c) {
        List<Field> all = new ArrayList<Field>();
        if (!c.getName().contains("Object")) {
            all.addAll(Arrays.asList(c.getDeclaredFields()));
            all.addAll(getAllField(c.getSuperclass()));
        }
        return all;
    }

    private Field getSpecFiled(Object classInstance, String fieldName) {
        Class c = classInstance.getClass();
        List<Field> allFields = getAllField(c);

        for (Field f : allFields) {
            // Matches on a substring, so the first field whose name contains fieldName wins,
            // searching the subclass before its parents.
            if (f.getName().contains(fieldName)) {
                try {
                    f.setAccessible(true);
                    return f;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if(mIsGreatWall){
            // Finds the text watcher list by field name; if nothing matches, the next call throws
            // and the catch swallows it.
            Field field = getSpecFiled(this, "mListeners");
            try {
                ArrayList<TextWatcher> array = (ArrayList<TextWatcher>)field.get(this);
                if (array != null) {
                    // Walks backwards so removing an entry does not shift the indices still to be
                    // visited; only APSafeTextWatcher instances stay.
                    for (int i=array.size()-1; i>=0; i--) {
                        if (!(array.get(i) instanceof APSafeTextWatcher)) {
                            array.remove(i);
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }
        // Pruning runs first so the removed watchers are not notified of this change.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        mOnShowingKeyboard = true;
        boolean consume = true;
        try {
            consume = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        mOnShowingKeyboard = false;
        return consume;
    }

    @Override public boolean onCheckIsTextEditor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            // Below Honeycomb, reporting no text editor during the touch stands in for
            // closeSystemInput, which does nothing there.
            if (mOnShowingKeyboard) {
                return false;
            } else {
                return super.onCheckIsTextEditor();
            }
        }

        return super.onCheckIsTextEditor();
    }

    @Override public boolean isTextSelectable() {
        if(mOnShowingKeyboard){
            return true;
        }
        return super.isTextSelectable();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the keyboard so it does not outlive the detached view.
        closeNumberKeyboard();
    }

    public void setNumberKeyboard() {
        closeSystemInput();
        setKeyboardTouchListener();
        setKeyboardFocusChangeListener();
    }

    private void setKeyboardTouchListener() {
        mKeyboardTouchListener = new OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Showing is delayed and requires focus; below Honeycomb focus is requested
                    // here so the delayed check can pass.
                    showNumberKeyboard();

                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB && !MYNumberEditText.this.hasFocus()) {
                        MYNumberEditText.this.requestFocus();
                    }
                }

                // 如果之前调用过setOnTouchListener，则把事件转发给调用者
                if (mSubTouchListener != null) {
                    // The listener from setOnTouchListener is held strongly, so forwarding
                    // continues even if the caller keeps no other reference.
                    return mSubTouchListener.onTouch(v, event);
                }

                // Returning false lets the view's own touch handling go on.
                return false;
            }
        };

        super.setOnTouchListener(mKeyboardTouchListener);
    }

    public void clearKeyboardFocusChangeListener(){
        // Removes only the internal focus listener, after which focus no longer shows or hides the
        // keyboard or reaches the caller's focus listener.
        super.setOnFocusChangeListener(null);
    }

    private void setKeyboardFocusChangeListener() {
        mKeyboardFocusChangeListener = new OnFocusChangeListener() {

            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showNumberKeyboard();

                } else {
                    if (mKeyboard != null) {
                        closeSafeKeyboard(true);

                    }
                }

                if (mSubFocusChangeListener != null) {
                    mSubFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        };

        super.setOnFocusChangeListener(mKeyboardFocusChangeListener);
    }

    /**
     * Stores the caller's listener for forwarding instead of replacing the internal one; null is
     * ignored, so a stored listener cannot be cleared this way.
     */
    @Override public void setOnTouchListener(OnTouchListener l) {
        if (l == null) {
            return;
        }

        if (!l.equals(mKeyboardTouchListener)) {
            mSubTouchListener = l;
        }
    }

    @Override public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (l == null) {
            return;
        }

        if (!l.equals(mKeyboardFocusChangeListener)) {
            mSubFocusChangeListener = l;
        }
    }

    public void showNumberKeyboard() {
        // Set before the delayed task, so it stays true even when focus is gone by the time the
        // task runs.
        mIsShowing = true;
        postDelayed(new Runnable() {

            @Override public void run() {
                if (!hasFocus()) {
                    return;
                }
                // Stored OK text, listeners and OK state are applied again on every show.
                mKeyboard = MYNumberKeyboard.getInstance(MYNumberEditText.this);

                if (mOkListener != null) {
                    mKeyboard.setOkListener(mOkListener);
                }

                if (mKeyboardHideListener != null) {
                    mKeyboard.setHideKeyboardListener(mKeyboardHideListener);
                }

                if (!TextUtils.isEmpty(mOkText)) {
                    mKeyboard.setOkText(mOkText);
                }

                // Overrides any earlier setOkEnabled call with the on-show setting.
                mKeyboard.setOkEnabled(isOnShowEnableOk());

                mKeyboard.showKeyboard();
            }
        }, 250);
    }

    public void closeNumberKeyboard() {
        closeSafeKeyboard(false);
    }

    private void closeSafeKeyboard(boolean useAnim) {
        if (mKeyboard != null) {
            mKeyboard.hideNumberKeyboardAndDestroy();
        }

        // mKeyboard is kept after destruction, so a later getNumberKeyboard returns the same
        // object.
        mIsShowing = false;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    public MYNumberKeyboard getNumberKeyboard() {
        // Lazily obtains the keyboard for this view on first use.
        if (mKeyboard == null) {
            mKeyboard = MYNumberKeyboard.getInstance(this);
        }
        return mKeyboard;
    }

    public void setOKText(String text) {
        mOkText = text;
    }

    public void setOkEnabled(boolean enable) {
        getNumberKeyboard().setOkEnabled(enable);
    }

    public void setOkListener(MYNumberKeyboard.OnOkClickedListener listener) {
        mOkListener = listener;
    }

    public void setKeyboardHideListener(MYNumberKeyboard.OnHideKeyboard listener){
        mKeyboardHideListener = listener;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void setShowing(boolean isShowing) {
        mIsShowing = isShowing;
    }

    public boolean isOnShowEnableOk() {
        return mOnShowEnableOk;
    }

    public void setOnShowEnableOk(boolean onShowEnableOk) {
        this.mOnShowEnableOk = onShowEnableOk;
    }

    public MYNumberKeyboard.OkButtonIsShowCallback getOkButtonIsShowCallback() {
        return mOkButtonIsShowCallback;
    }

    public void setOkButtonIsShowCallback(MYNumberKeyboard.OkButtonIsShowCallback okButtonIsShowCallback) {
        this.mOkButtonIsShowCallback = okButtonIsShowCallback;
    }

    @Override public OnFocusChangeListener getOnFocusChangeListener() {
        // Returns the caller's listener rather than the internal one whenever one was set.
        if(mSubFocusChangeListener != null){
            return mSubFocusChangeListener;
        }else{
            return super.getOnFocusChangeListener();
        }
    }

    static final void log(String msg) {
    }

    public boolean isUseSafePassKeyboard() {
        // Always true, matching the fixed mIsUseSafePassKeyboard.
        return true;
    }
}
