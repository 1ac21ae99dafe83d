/*
 * Overlay that fills its whole area with one color and cuts a transparent circle out of the
 * middle, unless the circle is turned off. The constructor reads radius and color from XML
 * attributes and passes them to setRadius, which builds the paints. onLayout sizes the shared
 * rectangle to the view, and onDraw uses both.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.phone.common.ar.R;

public class ARRadiusMaskView extends View {
    private float mRadius;
    private Paint mCircleClearPaint, mPaint;
    private RectF mRectF;
    private boolean showCircle = true;

    public ARRadiusMaskView(Context context) {
        this(context, null);
    }

    public ARRadiusMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARRadiusMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ARRadiusMaskView, defStyleAttr, 0);
        mRadius = a.getDimension(R.styleable.ARRadiusMaskView_mask_radius, getResources().getDimension(com.norriria.android.phone.common.ui.R.dimen.cardview_default_radius));
        // Integer.MIN_VALUE is 0x80000000 as ARGB, a half-transparent black, used when no color
        // attribute is given.
        int color = a.getColor(R.styleable.ARRadiusMaskView_mask_background_color, Integer.MIN_VALUE);
        a.recycle();
        setRadius(mRadius, color);
    }

    public void setRadius(float radius, int backgroundColor) {
        this.mRadius = radius;
        // The clear paint and the rectangle are created only once. Later calls replace only the
        // fill paint and the radius, which appear on the next draw.
        if (mCircleClearPaint == null) {
            mCircleClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCircleClearPaint.setAntiAlias(true);
            mCircleClearPaint.setColor(Color.TRANSPARENT);
            mCircleClearPaint.setAlpha(0);
            mCircleClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mRectF = new RectF();
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 4: layer with alpha channel
        canvas.saveLayerAlpha(mRectF, 255, 4);
        // The offscreen layer matters: the CLEAR circle zeroes only the layer's pixels, and
        // restore composites a fill with a hole onto the canvas. For example, a 400x600 view with
        // radius 100 gets a hole centered at (200, 300) that spans x 100 to 300.
        canvas.drawRect(mRectF, mPaint);
        if (showCircle) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mCircleClearPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mCircleClearPaint != null) {
            mRectF.set(0, 0, getWidth(), getHeight());
        }
    }

    public void showCircle(boolean show) {
        showCircle = show;
        postInvalidate();
    }

    public boolean isShowCircle() {
        return showCircle;
    }
}
