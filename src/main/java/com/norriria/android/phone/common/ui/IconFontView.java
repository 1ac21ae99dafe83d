/*
 * Text view that always draws with one icon font from assets, cached in a static field shared by
 * every instance and by callers of getIconFont. Attaching loads the font if needed, applies it and
 * raises a live count. Detaching clears this view's typeface and lowers the count, dropping the
 * shared font at zero so the next use reloads it.
 */
package com.norriria.android.phone.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字体
 */
public class IconFontView extends TextView {

    /**
     * Attached-instance count; the shared font is released when it returns to zero.
     */
    private static int sReference;

    private static Typeface sIconFont;

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(getContext().getAssets(),
                        "mybank_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Applied even if loading failed and sIconFont is still null.
        setTypeface(sIconFont);
        setIncludeFontPadding(false);
        sReference++;
    }

    @Override
    protected void onDetachedFromWindow() {
        setTypeface(null);
        // Decremented before the check so that the last view to detach releases the font.
        sReference--;
        if (sReference == 0) {
            sIconFont = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(getContext().getAssets(),
                        "mybank_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sIconFont;
    }

    /**
     * Static access for code outside a view; it fills and returns the same cached instance that
     * the views use.
     */
    public static Typeface getIconFont(Context context) {
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(context.getAssets(),
                        "mybank_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sIconFont;
    }
}
