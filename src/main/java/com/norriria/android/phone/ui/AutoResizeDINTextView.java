/*
 * Single-line text view that shrinks its font in 2-pixel steps until the current text fits the
 * available width, and never goes below a minimum size. Text changes and size changes both call
 * reSizeText, which measures trial sizes on a separate copy of the paint and then applies the
 * chosen size to the view in pixels. The upper size comes from the size set at construction.
 * resetTextSize puts back the construction-time size until the next text or size change resizes
 * the text again.
 */
package com.norriria.android.phone.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.ui.DINTextView;

public class AutoResizeDINTextView extends DINTextView {
    private final Paint mPaint;
    /**
     * Paint text size in pixels at construction; resetTextSize returns the view to it.
     */
    private final float mOriginalTextSize;
    private float mDefaultTextSize;
    private final Paint mTestPaint;
    /**
     * Largest size tried, in pixels: the construction size, or 20 when that size is 10 or below,
     * so a tiny starting size does not cap the text at 10.
     */
    private float maxTextSize;
    private final float minTextSize;

    // text min and max value for auto resize
    private static float DEFAULT_MIN_TEXT_SIZE = 10;
    private static float DEFAULT_MAX_TEXT_SIZE = 20;

    private int mMaxWidth;

    public AutoResizeDINTextView(Context context) {
        this(context, null);
        Class<Hack> hackClass = Hack.class;
    }

    public AutoResizeDINTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        Class<Hack> hackClass = Hack.class;
    }

    public AutoResizeDINTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = getPaint();
        mDefaultTextSize = mPaint.getTextSize();
        mOriginalTextSize = mDefaultTextSize;
        mTestPaint = new Paint();
        // Trial sizes are set on this copy, so measuring never changes the size the view draws
        // with.
        mTestPaint.set(this.getPaint());
        // max size defaults to the initially specified text size unless it is
        // too small
        maxTextSize = getTextSize();
        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
        // Keeps the text on one line, which matches the single-line width that reSizeText
        // measures.
        setSingleLine();
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidthSize = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
        // Kept for reSizeText, which fits the text to whichever padded width is larger, this one
        // or the view's own.
        mMaxWidth = MeasureSpec.getSize(specWidthSize);

    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        reSizeText(text.toString(), getWidth());
    }

    /*
     * Re size the font so the specified text fits in the text box assuming the
     * text box is the specified width.
     */
    private void reSizeText(String string, int textViewWidth) {

        // A width of 0, as before the first layout, skips resizing; onSizeChanged runs the resize
        // again once the view has a width.
        if (textViewWidth > 0) {
            int availableWidth = Math.max(textViewWidth - getPaddingLeft() - getPaddingRight(),
                    mMaxWidth - getPaddingLeft() - getPaddingRight());
            float trySize = maxTextSize;

            mTestPaint.setTextSize(trySize);
            // Stops once the text fits either the padded width or the padded mMaxWidth. With max 20 and min
            // 10 it tries 20, 18, 16, 14, 12, then clamps to 10.
            while ((trySize > minTextSize)
                    && (mTestPaint.measureText(string) > availableWidth)) {
                trySize -= 2;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                mTestPaint.setTextSize(trySize);
            }

            // Set in pixels so the value matches the paint sizes measured above.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        reSizeText(getText().toString(), getWidth());
    }

    public void resetTextSize() {
        // Does not fit the text again; the next text or size change shrinks it again, starting
        // from maxTextSize.
        mDefaultTextSize = mOriginalTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
    }
}
