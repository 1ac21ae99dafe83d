/*
 * Upload-in-progress panel that only inflates its layout and loads a background image into it. It
 * has no state or methods of its own beyond construction.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARUploadIngView extends FrameLayout {

    public ARUploadIngView(Context context) {
        super(context);
        init();
    }

    public ARUploadIngView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARUploadIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ar_uploading_view, this);
        // Fresco resolves a res URI built from an authority and the drawable's resource id.
        SimpleDraweeView dimBg = (SimpleDraweeView) view.findViewById(R.id.confirm_dialog_bg);
        dimBg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_dialog_bg));
    }

}
