/*
 * Frame that inflates a layout holding one image, shows a result bitmap in it and recycles the
 * bitmap it replaces. getResultBitmap reads back whichever bitmap the image currently holds.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norriria.android.phone.common.ar.R;

public class ARResultView extends FrameLayout {
    private ImageView arResultView;

    public ARResultView(Context context) {
        super(context);
        init(context);
    }

    public ARResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ARResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ar_result_view, this);
        arResultView = (ImageView) findViewById(R.id.ar_result_img);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setResultImg(Bitmap bitmap) {
        Drawable drawable = arResultView.getDrawable();
        Bitmap oldBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            oldBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        arResultView.setImageBitmap(bitmap);
        arResultView.setVisibility(VISIBLE);
        // The old bitmap is recycled only after the image stops referencing it. It is not recycled
        // when the same bitmap is set again, which would free the one now on screen.
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != bitmap) {
            oldBitmap.recycle();
        }
        // A null bitmap clears the image and recycles the old one, but leaves this frame's own
        // visibility as it was.
        if (bitmap != null) {
            setVisibility(VISIBLE);
        }
    }

    public Bitmap getResultBitmap() {
        Drawable drawable = arResultView.getDrawable();
        Bitmap oldBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            oldBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Null when the image has no drawable, or has one that is not backed by a bitmap.
        return oldBitmap;
    }
}
