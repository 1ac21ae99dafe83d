/*
 * Inflates the amount layout as the children of this frame and loads its background image. Each
 * constructor runs the same setup, so the view comes out the same whether it is built from XML or
 * from code.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARAmountView extends FrameLayout {

    public ARAmountView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ARAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARAmountView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ar_amount_view, this);
        SimpleDraweeView bg = (SimpleDraweeView) findViewById(R.id.amount_dialog_bg);
        bg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_amount_dialog_bg));
    }
}
