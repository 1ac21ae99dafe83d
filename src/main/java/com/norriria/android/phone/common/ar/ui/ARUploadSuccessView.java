/*
 * Upload-success panel. init loads a background and a middle icon through Fresco res URIs, and
 * setPreviewImage shows a caller's bitmap in the preview image while recycling the bitmap it
 * replaced.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARUploadSuccessView extends FrameLayout {
    public ARUploadSuccessView(Context context) {
        super(context);
        init();
    }

    public ARUploadSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARUploadSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ar_upload_success_view, this);
        SimpleDraweeView dimBgV = (SimpleDraweeView) view.findViewById(R.id.confirm_success_bg);
        dimBgV.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_success_bg));
        SimpleDraweeView centerV = (SimpleDraweeView) view.findViewById(R.id.confirm_success_middle_icon);
        centerV.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_confirm_success_middle_icon));
    }

    public void setPreviewImage(Bitmap bitmap) {
        ImageView previewImg = (ImageView) findViewById(R.id.ar_preview_image);
        Drawable drawable = previewImg.getDrawable();
        Bitmap oldBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            // Only drawables backed by a bitmap give a bitmap to recycle; any other drawable is
            // replaced and otherwise left alone.
            oldBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        previewImg.setImageBitmap(bitmap);
        // The old bitmap is recycled after setImageBitmap, so the image never draws a freed
        // bitmap. Passing the same bitmap again skips the recycle, and a null bitmap clears the
        // preview but still frees the old one.
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != bitmap) {
            oldBitmap.recycle();
        }
    }
}
