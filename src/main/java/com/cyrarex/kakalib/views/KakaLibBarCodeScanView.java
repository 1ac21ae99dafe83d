package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan box: a frame with corners and a line that moves down while the scanner runs.
 */
public class KakaLibBarCodeScanView extends View {
    private static final long LINE_PERIOD_MS = 2000;
    private final Paint framePaint = new Paint();
    private final Paint linePaint = new Paint();
    private final long start = System.currentTimeMillis();

    public KakaLibBarCodeScanView(Context context) {
        this(context, null);
    }

    public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFF1E88E5);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, framePaint);
        if (getVisibility() == VISIBLE && h > 0) {
            float y = ((System.currentTimeMillis() - start) % LINE_PERIOD_MS) * h / (float) LINE_PERIOD_MS;
            canvas.drawLine(0, y, w, y, linePaint);
            postInvalidateDelayed(30);
        }
    }
}
