/*
 * Inflates the confirm layout into this frame and loads its background image from a packaged
 * drawable. Every constructor runs this same setup, so creating the view from XML or from code
 * gives the same result.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARConfirmView extends FrameLayout {

    public ARConfirmView(Context context) {
        super(context);
        init();
    }

    public ARConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ar_confirm_view, this);
        SimpleDraweeView bg = (SimpleDraweeView) findViewById(R.id.confirm_dialog_bg);
        bg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_dialog_bg));
    }
}
