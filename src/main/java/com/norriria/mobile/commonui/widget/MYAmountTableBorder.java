/*
 * Draws a fixed-height table frame: a line along the top edge, a header divider 25dp down, a
 * bottom line at 110dp and, unless edit style is on, column dividers every 40dp leftward from the
 * right edge. The constructor and setCloum accept a column count only when it is at least 2. Both
 * setters invalidate so that onDraw picks up the new state. All heights and spacings use the
 * display density read once in the constructor.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 表格边框
 *
 */
public class MYAmountTableBorder extends MYView {

    private static final int mMinCloum = 2;
    /**
     * 圆角绘制Paint
     */
    private Paint mOvalPaint;
    /**
     * 路线绘制宽
     */
    private final int mStrokeWidth = 2;
    /**
     * 纵列的总数
     */
    private int mCloum = 7;

    /**
     * 编辑态
     */
    private boolean isEditStyle = false;
    private final float scale;

    /**
     * @param context
     */
    public MYAmountTableBorder(final Context context, int pCount) {
        super(context);
        scale = context.getResources().getDisplayMetrics().density;
        // Counts below 2 are ignored and the default of 7 columns stays.
        if (pCount >= mMinCloum) {
            mCloum = pCount;
        }
        initRocketView();
    }

    public void setCloum(int pCloum) {
        if (pCloum >= mMinCloum) {
            mCloum = pCloum;
            invalidate();
        }
    }

    private void initRocketView() {
        mOvalPaint = new Paint();
        mOvalPaint.setAntiAlias(true);
        mOvalPaint.setColor(0x51FFFFFF);
        mOvalPaint.setStyle(Paint.Style.STROKE);
        mOvalPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setEditStyle(boolean isEdit) {
        isEditStyle = isEdit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 110dp rounded up to whole pixels, the same y used for the
        // bottom line in onDraw; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) Math.ceil(110 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float curWidth = this.getWidth();
        canvas.drawLine(0, 0, curWidth, 0, mOvalPaint);
        // v capture
        canvas.drawLine(0, 25 * scale, curWidth, 25 * scale, mOvalPaint);
        // v bottom
        canvas.drawLine(0, 110 * scale, curWidth, 110 * scale, mOvalPaint);

        if (!isEditStyle) {
            // vl
            for (int i = 1; i < mCloum; i++) {
                // Draws mCloum - 1 dividers from the header line down to the bottom; with density
                // 2 and 7 columns they sit at width - 80, - 160, ... - 480 px.
                canvas.drawLine(curWidth - 40 * scale * i, 25 * scale, curWidth - 40 * scale * i, 110 * scale, mOvalPaint);
            }
        }
    }
}
