/*
 * Passes every constructor unchanged to Spinner and adds no behavior beyond declaring
 * MYViewInterface. The mode argument chooses dialog or dropdown presentation as it does in
 * Spinner.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * View inherit {@link Spinner}.
 */
public class MYSpinner extends Spinner implements MYViewInterface {

    public MYSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    public MYSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYSpinner(Context context, int mode) {
        super(context, mode);
    }

    public MYSpinner(Context context) {
        super(context);
    }

}
