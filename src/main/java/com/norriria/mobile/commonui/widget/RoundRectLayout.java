/*
 * Clips its children to a rounded rectangle by drawing them into an offscreen layer and then
 * clearing every pixel outside the rounded outline. setRadius creates the clearing paint and the
 * rect and path holders, onLayout rebuilds the path to the current size, and draw uses them;
 * without the paint, drawing is plain. The one-argument constructor never calls setRadius, so a
 * view built that way draws without rounding until setRadius is called.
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
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.ui.R;

/**
 * @Title : RoundRectLayout
 * @Package : com.norriria.mobile.commonui.widget
 * @Description: 圆角Layout
 */
public class RoundRectLayout extends FrameLayout {

    private float mRadius;
    private Paint mPaint;
    private RectF mRectF;
    private Path mPath;

    public RoundRectLayout(Context context) {
        super(context);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayoutStyle, defStyleAttr, 0);
        // Falls back to cardview_default_radius when the layout_radius attribute is absent.
        float dimension = a.getDimension(R.styleable.RoundRectLayoutStyle_layout_radius, getResources().getDimension(R.dimen.cardview_default_radius));
        a.recycle();

        setRadius(dimension);
        // Without this a ViewGroup can be drawn through dispatchDraw alone, and the draw override
        // below could be skipped.
        setWillNotDraw(false);
    }

    /**
     * Only stores the radius; the path picks it up at the next onLayout, so a change after layout
     * shows only once the view lays out again.
     */
    public void setRadius(final float radius) {
        mRadius = radius;
        // 清除画笔：在圆角区域外擦除已绘制的内容
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setAlpha(0);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mRectF = new RectF();
            mPath = new Path();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPaint != null) {
            // The layer is bounded by mRectF, so the CLEAR erase below removes pixels only from
            // this layer, not from what lies beneath the view.
            canvas.saveLayerAlpha(mRectF, 0XFF, 4);
        }
        super.draw(canvas);
        if (mPaint != null) {
            // The inverse-filled path covers everything outside the rounded rect, and the CLEAR
            // mode zeroes those pixels before restore composites the layer.
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPaint != null) {
            mRectF.set(0, 0, getWidth(), getHeight());
            mPath.reset();
            // Inverse winding makes the path fill the area outside the rounded rectangle.
            mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CCW);
            mPath.setFillType(Path.FillType.INVERSE_WINDING);
        }
    }
}
