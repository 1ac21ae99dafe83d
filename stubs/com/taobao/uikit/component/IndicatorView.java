// Stand-in for the Taobao uikit page indicator (com.taobao.uikit.component.IndicatorView, not served by any registry).
package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of total dots; the one at index is drawn dark, the others light.
 */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotal;
    private int mIndex;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
        mTotal = total;
        invalidate();
    }

    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotal <= 0) {
            return;
        }
        float radius = getHeight() / 2f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (mTotal - 1)) / 2f;
        for (int i = 0; i < mTotal; i++) {
            mPaint.setColor(i == mIndex ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, radius, radius, mPaint);
        }
    }
}
