/*
 * Text view that switches to a bundled asset font whenever its whole text is a plain positive
 * decimal number, and back to the typeface it was built with otherwise. The font is loaded lazily
 * into a static field shared by every instance. A static count of attached views drops that font
 * when the last one detaches. A text watcher rechecks the text after each edit, and attaching to a
 * window rechecks the current text.
 */
package com.norriria.android.phone.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Pattern;

public class DINMediumTextView extends AppCompatTextView {

    /**
     * Counts instances attached to a window: onAttachedToWindow raises it and removeCustomTypeface
     * lowers it on detach.
     */
    private static int sReference;
    private Typeface mDefaultTypeface;
    private static Typeface sIconFont;
    private static String FONT_FILE_NAME = "DINOT-Medium.ttf";

    public DINMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DINMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DINMediumTextView(Context context) {
        super(context);
        init();
    }

    private void init() {

        // getTypeface is overridden below to return the shared font, so the view's own typeface
        // is read from the superclass here.
        mDefaultTypeface = super.getTypeface();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                applyTypefaceFor(editable);
            }
        });

    }

    private void applyTypefaceFor(CharSequence text) {
        // Whole-string match: "12.50" and "0.05" pass; "0", "-3", "1,000" and "" do not.
        if (Pattern.matches("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])", text.toString())) {
            setCustomTypeface();
        } else {
            setTypeface(mDefaultTypeface);
        }
    }

    private void setCustomTypeface() {

        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(getContext().getAssets(), FONT_FILE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setTypeface(sIconFont);
        setIncludeFontPadding(false);
    }

    private void removeCustomTypeface() {
        setTypeface(null);
        // Clears this view's own typeface; the shared font is dropped only when the attached count
        // reaches zero, so the next use reloads it from assets.
        sReference -= 1;
        if (sReference == 0) {
            sIconFont = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sReference += 1;
        // Text set by the superclass constructor, such as from XML attributes, came before init
        // added the watcher, so it is checked here.
        applyTypefaceFor(getText());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCustomTypeface();
    }

    @Override
    public Typeface getTypeface() {
        // Reports the shared font whether or not it is currently shown, loading it on demand;
        // returns null if loading failed.
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(getContext().getAssets(), FONT_FILE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sIconFont;

    }

}
