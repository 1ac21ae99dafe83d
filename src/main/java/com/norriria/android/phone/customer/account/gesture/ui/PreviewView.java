package com.norriria.android.phone.customer.account.gesture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of a gesture path: the points named in the path (digits 1 to 9) are filled.
 */
public class PreviewView extends View {
    private String mPath = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showPath(String path) {
        mPath = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float c = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            boolean selected = mPath.indexOf((char) ('1' + i)) >= 0;
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(selected ? Color.rgb(0x1A, 0x8C, 0xFF) : Color.GRAY);
            canvas.drawCircle(c * (i % 3) + c / 2, c * (i / 3) + c / 2, c / 4, mPaint);
        }
    }
}
