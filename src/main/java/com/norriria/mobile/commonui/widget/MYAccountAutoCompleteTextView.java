/*
 * An AutoCompleteTextView whose suggestion filtering can be turned off at runtime, and which
 * notifies one registered listener whenever its drop-down closes. While enabled, suggestions may
 * show even for empty text.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 自定义AutoCompleteTextView
 *
 */
public class MYAccountAutoCompleteTextView extends AutoCompleteTextView {

    private DismissDropDownListener mDismissDropDownListener;
    /**
     * Starts true, so filtering works until setAutoComplete(false) is called.
     */
    private boolean mAutoCompleteEnable = true;

    public MYAccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public MYAccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYAccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoComplete( boolean enable ) {
        mAutoCompleteEnable = enable;
    }

    @Override
    public boolean enoughToFilter() {
        // When enabled, filtering is allowed for any text length, including empty text
        return mAutoCompleteEnable && getText().length() >= 0;
    }

    @Override
    public void dismissDropDown() {
        // The base dismissal runs first, so the listener is told after the list has closed.
        super.dismissDropDown();
        if( mDismissDropDownListener != null ) {
            mDismissDropDownListener.dismissDropDown();
        }
    }

    public void registerDismissDropDownListener( DismissDropDownListener listener ) {
        // Only one listener is kept: registering replaces the previous one, and null stops
        // notifications.
        mDismissDropDownListener = listener;
    }

    public interface DismissDropDownListener {
        void dismissDropDown();
    }
}
