package com.norriria.android.bankstatement.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * A background drawn with a hole: the wrapped drawable everywhere but inside the path set last.
 */
public class CustomDrawable extends Drawable {

    private final Drawable mInner;
    private Path mSrcPath;

    public CustomDrawable(Drawable inner) {
        mInner = inner;
    }

    public void setSrcPath(Path path) {
        mSrcPath = path;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mInner == null) {
            return;
        }
        int save = canvas.save();
        if (mSrcPath != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(mSrcPath);
            } else {
                canvas.clipPath(mSrcPath, Region.Op.DIFFERENCE);
            }
        }
        mInner.setBounds(getBounds());
        mInner.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mInner != null) {
            mInner.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mInner != null) {
            mInner.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
