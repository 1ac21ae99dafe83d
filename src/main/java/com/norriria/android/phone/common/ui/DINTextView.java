/*
 * Text view that shows a bundled number font while its entire text is a positive decimal such as 3
 * or 0.25, and otherwise restores the typeface captured at construction. The font lives in a
 * static field that is loaded on first need and kept for the whole class, separate from
 * DINMediumTextView's. Attach and detach keep a static count, and the font is released once no
 * instance remains attached. Edits are rechecked through a text watcher, and attaching rechecks
 * the current text.
 */
package com.norriria.android.phone.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Pattern;

public class DINTextView extends AppCompatTextView {

    /**
     * Number of instances currently attached; when it falls to zero on detach, sIconFont is
     * cleared.
     */
    private static int sReference;
    private Typeface mDefaultTypeface;
    private static Typeface sIconFont;
    private static String FONT_FILE_NAME = "AlipayNumber-Regular.ttf";

    public DINTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DINTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DINTextView(Context context) {
        super(context);
        init();
    }

    private void init() {

        // The typeface the view starts with is what gets stored here.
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
        // Matches only the full text: "7", "7." and "0.3" qualify, while "00.3", "+7" and an empty
        // string fall back to the default typeface.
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
        // The shared font is released only after the last attached instance detaches.
        setTypeface(null);
        sReference -= 1;
        if (sReference == 0) {
            sIconFont = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sReference += 1;
        // Covers text given before the watcher existed, such as text set from XML during the
        // superclass constructor.
        applyTypefaceFor(getText());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCustomTypeface();
    }

    @Override
    public Typeface getTypeface() {
        // Always reports the shared number font, loading it if needed, even while the default
        // typeface is shown; may return null if the asset fails to load.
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
