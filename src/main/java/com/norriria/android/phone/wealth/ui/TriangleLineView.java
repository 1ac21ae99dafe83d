/*
 * Draws a thin horizontal line along the bottom edge with an upward triangular notch at the
 * centre, filled white. The size is captured once in onMeasure. onDraw lazily builds the paints
 * and redraws the path and the line segments from those cached values.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLineView extends View {

    private int mViewWidth;
    private int mViewHeight;
    private int mTriangleWidth;
    /**
     * Only the first measurement is kept, so later size changes do not move the drawing.
     */
    private boolean isMeasured = false;
    private Paint mPaint;
    private Paint mBackgroundPaint;
    private Path mPath;

    public TriangleLineView(Context context) {
        super(context);
    }

    public TriangleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel: 0.5 dp at density 3 is 1.5 + 0.5 = 2 px, and at density 2 it is
     * 1.0 + 0.5 = 1.5, truncated to 1 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
         return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isMeasured) {
            isMeasured = true;
            mViewHeight = getMeasuredHeight();
            mViewWidth = getMeasuredWidth();
            // The triangle's half-base equals the view height, so its full base is twice the
            // height.
            mTriangleWidth = mViewHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //创建画笔
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            final float strokeWidth = dip2px(getContext(), 0.5f);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(Color.parseColor("#dfdfdf"));
        }
        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setAntiAlias(true);
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setColor(Color.WHITE);
        }
        if (mPath == null) {
            mPath = new Path();
        } else {
            mPath.reset();

        }


        // Four segments given as x,y pairs: the baseline from the left edge to the triangle's left
        // corner, up to the apex, down to the right corner, then on to the right edge. The
        // triangle's base is not stroked. For a 300×10 view: (0,10)-(140,10), (140,10)-(150,0),
        // (150,0)-(160,10), (160,10)-(300,10).
        float[] line = new float[] {
                0,  mViewHeight,
                mViewWidth / 2 - mTriangleWidth, mViewHeight,
                mViewWidth / 2 - mTriangleWidth, mViewHeight,
                mViewWidth / 2, 0,
                mViewWidth / 2, 0,
                mViewWidth / 2 + mTriangleWidth, mViewHeight,
                mViewWidth / 2 + mTriangleWidth, mViewHeight,
                mViewWidth, mViewHeight
        };

        // draw path
        mPath.moveTo(mViewWidth / 2 - mTriangleWidth, mViewHeight);
        mPath.lineTo(mViewWidth /2, 0);
        mPath.lineTo(mViewWidth / 2 + mTriangleWidth, mViewHeight);
        mPath.close();


        // The fill is drawn first so the stroked outline lands on top of it.
        canvas.drawPath(mPath, mBackgroundPaint);

        // draw line
        canvas.drawLines(line, mPaint);
    }
}
