/*
 * Inflates the auto-confirm layout as the children of this frame, doing the same setup from every
 * constructor. It adds no behavior of its own, so any handling of what that layout contains is
 * done by other code.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.ar.R;

public class ARAutoConfirmView extends FrameLayout {

    public ARAutoConfirmView(Context context) {
        super(context);
        init();
    }

    public ARAutoConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARAutoConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ar_auto_confirm_view, this);
    }
}
