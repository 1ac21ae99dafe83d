package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Textview which can auto resize.
 */
public class MYAutoResizeTextView extends MYTextView {
    /**
     * Sizes are in px, and the text is shrunk no lower than the minimum.
     */
    private static float DEFAULT_MIN_TEXT_SIZE = 10;
    private static float DEFAULT_MAX_TEXT_SIZE = 20;
    private final Paint mPaint;
    private float mDefaultTextSize;
    private final float mOriginalTextSize;
    private float maxTextSize;
    private final float minTextSize;
    private final Paint mTestPaint;

    public MYAutoResizeTextView(final Context context) {
        this(context, null);
    }

    /**
     * 
     * @param context
     * @param attrs
     */
    public MYAutoResizeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mPaint = this.getPaint();
        mDefaultTextSize = mPaint.getTextSize();
        mOriginalTextSize = mDefaultTextSize;
        mTestPaint = new Paint();
        // The size is measured on a copy, so trying sizes does not change the paint used for
        // drawing.
        mTestPaint.set(this.getPaint());
        maxTextSize = this.getTextSize();
        // A starting size of 10px or less falls back to 20px as the upper bound.
        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
        
        // Make sure you call this before setting the text
        this.setSingleLine();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // This is 0 before the first layout. onSizeChanged then repeats the resize with the real
        // width.
        int textSize = this.getWidth();
        final String copy = text.toString();
        reSizeText(copy, textSize);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final String copy = this.getText().toString();
        reSizeText(copy, this.getWidth());
    }

    /**
     * Re-size text size based on length of text being displayed and space available to draw.
     * 
     * @param text text being displayed.
     * @param textWidth space available to draw text.
     */
    private void reSizeText(final String text, final int textWidth) {
        if (textWidth > 0) {
            final int controlWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;
            // Reduce the text size until it fits the TextView
            Paint paintForMeasure = mTestPaint;
            paintForMeasure.setTextSize(trySize);
            // The text shrinks 2px per step while it is wider than the padded width.
            // For example, a 20px start that stops fitting below 16 ends at 16px.
            while ((trySize > minTextSize) && (paintForMeasure.measureText(text) > controlWidth)) {
                trySize -= 2;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                // after each decrease in size, read the text size again:
                paintForMeasure = mTestPaint;
                paintForMeasure.setTextSize(trySize);
            }
            // Every resize starts again from maxTextSize, so shorter text can grow back.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

	/**
	 * 恢复默认字体大小
	 */
	public void resetTextSize() {
		// The next text change or resize runs reSizeText again and replaces this size.
		mDefaultTextSize = mOriginalTextSize;
		this.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				mDefaultTextSize);
	}
}
