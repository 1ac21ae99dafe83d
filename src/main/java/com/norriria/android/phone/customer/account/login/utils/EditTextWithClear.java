/*
 * Adds a clear button to an EditText by taking over its right compound drawable, its focus
 * listener, a text watcher and its touch listener. The button shows only while the field has focus
 * and holds text, and a tap released over it empties the field. The wrapper installs its own focus
 * and touch listeners, so callers must register theirs through setOnFocusChangeListener and
 * setOnTouchListener, which run after the wrapper's handling. Setting listeners directly on the
 * EditText would replace the wrapper's.
 */
package com.norriria.android.phone.customer.account.login.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;

public class EditTextWithClear {

    /**
     * These index into getCompoundDrawables, which returns the drawables in left, top, right,
     * bottom order.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private EditText mEditText;
    private Drawable mClearDrawable;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnTouchListener mOnTouchListener;

    private View.OnTouchListener mTouchListenerForWeakReference;

    public EditTextWithClear(EditText editText) {
        this.mEditText = editText;
        init();
    }

    private void init() {
        // A right drawable already declared on the view becomes the clear icon; otherwise
        // input_delete is loaded. Bounds must be set because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws with whatever bounds the drawable currently has.
        mClearDrawable = mEditText.getCompoundDrawables()[RIGHT];
        if (mClearDrawable == null) {
            mClearDrawable = mEditText.getResources().getDrawable(R.drawable.input_delete);
        }
        mClearDrawable.setBounds(0, 0,
                mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // Starts hidden even if the field already holds text; it appears only on focus or on a
        // text change while focused.
        setClearDrawableVisible(false);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearDrawableVisible(hasFocus ? mEditText.getText().length() > 0 : false);
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        if (mEditText instanceof APSafeEditText) {
            mEditText.addTextChangedListener(new APSafeTextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A text change without focus, such as setText from code, leaves visibility
                    // unchanged.
                    if (mEditText.hasFocus()) {
                        setClearDrawableVisible(s.length() > 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEditText.hasFocus()) {
                        setClearDrawableVisible(s.length() > 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        mTouchListenerForWeakReference = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final Drawable d = mEditText.getCompoundDrawables()[RIGHT];
                // The hit area is the strip between the text area and the right padding. With
                // width 600, total right padding 80 and right padding 20, an ACTION_UP with x
                // between 520 and 580 clears the field. Clearing fires the watcher, which hides
                // the icon while focused.
                if (event.getAction() == MotionEvent.ACTION_UP && d != null
                        && event.getX() > (mEditText.getWidth() - mEditText.getTotalPaddingRight())
                        && event.getX() < (mEditText.getWidth() - mEditText.getPaddingRight())) {
                    mEditText.setText("");
                }
                // With no delegate this returns false, so the EditText still handles the touch
                // itself, including cursor placement and focus.
                return mOnTouchListener != null ? mOnTouchListener.onTouch(v, event) : false;
            }
        };
        mEditText.setOnTouchListener(mTouchListenerForWeakReference);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
    }

    private void setClearDrawableVisible(boolean visible) {
        if (visible) {
            mEditText.setCompoundDrawables(mEditText.getCompoundDrawables()[LEFT],
                    mEditText.getCompoundDrawables()[TOP],
                    mClearDrawable,
                    mEditText.getCompoundDrawables()[BOTTOM]);
        } else {
            mEditText.setCompoundDrawables(mEditText.getCompoundDrawables()[LEFT],
                    mEditText.getCompoundDrawables()[TOP],
                    null,
                    mEditText.getCompoundDrawables()[BOTTOM]);
        }
    }
}
