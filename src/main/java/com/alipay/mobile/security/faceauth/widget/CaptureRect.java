/*
 * Draws the outline of a rectangle as four lines, each 2 pixels wide, in a chosen color.
 * setProperty stores the position, size and color and schedules a redraw. Until setProperty is
 * called all values are zero, so every line collapses onto the origin.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureRect extends View
{
    Paint mPaint = new Paint();
    private int mColorfill;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    public CaptureRect(Context context)
    {
        super(context);
        initParams();
    }

    public CaptureRect(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initParams();
    }

    /**
     * This overload always resets the color to green. postInvalidate lets it be called from a
     * thread other than the UI thread.
     */
    public void setProperty(int X, int Y, int W, int H)
    {
        mLeft = X;
        mTop = Y;
        mWidth = W;
        mHeight = H;
        mColorfill = Color.GREEN;
        postInvalidate();
    }

    public void setProperty(int X, int Y, int W, int H, int c)
    {
        mLeft = X;
        mTop = Y;
        mWidth = W;
        mHeight = H;
        mColorfill = c;
        postInvalidate();
    }

    private void initParams()
    {
        mColorfill = Color.GREEN;
        mLeft = 0;
        mTop = 0;
        mWidth = 0;
        mHeight = 0;
        mPaint.setColor(mColorfill);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        mPaint.setColor(mColorfill);
        // Lines run top, right, left, bottom; with X=10, Y=20, W=100, H=50 the corners are
        // (10,20), (110,20), (10,70) and (110,70).
        canvas.drawLine(mLeft, mTop, mLeft + mWidth, mTop, mPaint);
        canvas.drawLine(mLeft + mWidth, mTop, mLeft + mWidth, mTop + mHeight, mPaint);
        canvas.drawLine(mLeft, mTop, mLeft, mTop + mHeight, mPaint);
        canvas.drawLine(mLeft, mTop + mHeight, mLeft + mWidth, mTop + mHeight, mPaint);
        super.onDraw(canvas);
    }
}
