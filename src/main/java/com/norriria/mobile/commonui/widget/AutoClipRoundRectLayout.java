/*
 * Clips a FrameLayout, its background and children to a rounded rectangle of configurable radius.
 * onLayout rebuilds a path matching the view's size, and draw then uses it in one of two ways: on
 * API 18 and later as a clip path, on older versions as an inverse-filled shape painted with a
 * CLEAR paint inside an offscreen layer, erasing the corners. mPaint doubles as the marker that
 * setRadius has run; the Context-only constructor never calls it, so that instance draws with no
 * rounding.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.ui.R;

/**
 * <PRE>
 *      Auto clip round rect layout. Round corner.
 * </PRE>
 */
public class AutoClipRoundRectLayout extends FrameLayout {
    private Paint mPaint;
    private float mRadius;
    private RectF mRectF;
    private Path mPath;
    /**
     * Fixed at construction; picks the clipPath branch or the layer-erase fallback in both draw
     * and onLayout.
     */
    private boolean isClipPathSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    public AutoClipRoundRectLayout(Context context) {
        super(context);
    }

    public AutoClipRoundRectLayout(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public AutoClipRoundRectLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayoutStyle, defStyle, 0);
        // Falls back to the cardview_default_radius dimension when the layout gives no radius
        // attribute.
        float radius = a.getDimension(R.styleable.RoundRectLayoutStyle_layout_radius,getResources().getDimension(R.dimen.cardview_default_radius));
        a.recycle();
        setRadius(radius);
        // Without this a FrameLayout with no background can skip its own draw pass, and the
        // overridden draw would not run.
        setWillNotDraw(false);
    }

    /**
     * Only stores the radius; the path is rebuilt in onLayout, so a new radius shows after the
     * next layout. The paint, rect and path are created once, on the first call.
     */
    public void setRadius(float r){
        mRadius = r;
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setAlpha(0);
            // CLEAR mode makes every pixel this paint covers fully transparent.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mRectF = new RectF();
            mPath = new Path();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isClipPathSupported) {
            if (mPaint != null) {
                // Clipping before super.draw confines the background and all children to the
                // rounded path.
                canvas.clipPath(mPath);
            }
            super.draw(canvas);
        } else {
            if (mPaint != null) {
                // 4: alpha layer save flag
                canvas.saveLayerAlpha(mRectF, 255, 4);
            }
            super.draw(canvas);
            if (mPaint != null) {
                // With the inverse fill the paint covers only what lies outside the rounded rect,
                // that is the four corners.
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPaint != null) {
            // The rect uses local coordinates, from 0,0 to the current width and height.
            mRectF.set(0, 0, getWidth(), getHeight());
            // Reset first so repeated layouts replace the shape rather than adding more rounded
            // rects to it.
            mPath.reset();
            if (isClipPathSupported) {
                mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
            } else {
                mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CCW);
                // Inverse fill turns the rounded rect into everything outside it, which the
                // fallback draw path clears.
                mPath.setFillType(Path.FillType.INVERSE_WINDING);
            }
        }
    }
}
