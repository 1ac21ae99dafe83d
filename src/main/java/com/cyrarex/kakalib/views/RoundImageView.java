/*
 * Draws the view's bitmap with rounded corners in place of the normal ImageView drawing, since
 * super.onDraw is never called. onDraw unwraps a DrawableProxy to its real drawable and scales the
 * bitmap to the measured size when the sizes differ. It then passes the result through
 * ImageTool.toRoundCorner and draws it at the origin.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.imagebinder.DrawableProxy;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrarex.kakalib.util.ImageTool;

public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        BitmapDrawable bd = null;
        // A proxied drawable wraps the real one, so the bitmap is read from getRealDrawable; any
        // other drawable is cast directly.
        if (drawable instanceof DrawableProxy) {
            bd = (BitmapDrawable) ((DrawableProxy) drawable).getRealDrawable();
        } else {
            bd = (BitmapDrawable) drawable;
        }

        if (null == bd) {
            return;
        }

        // Skips drawing until layout has given the view a size, so the scaled bitmap never gets a
        // zero dimension.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            return;
        }

        Bitmap bm = bd.getBitmap();
        if (null == bm) {
            return;
        }

        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();

        Bitmap bitmap = bm;
        // Example: a 200x200 bitmap in a 100x80 view is scaled to 100x80 with filtering, while a
        // bitmap that already matches is used as is.
        if (w != bm.getWidth() || h != bm.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bm, w, h, true);
        }
        bm = ImageTool.toRoundCorner(getContext(), bitmap, 9, w, h, false, false, false, false);

        canvas.drawBitmap(bm, 0, 0, null);
        return;
    }
}
