/*
 * Binding adapters for TextView attributes given as strings or numbers from the view model. Most
 * return without changing the view when their value is empty, unparseable, false or not positive,
 * so the view keeps its current setting.
 */
package com.norriria.android.phone.mvvm.binding;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewAdapter {

    @BindingAdapter(value = {"textColor"})
    public static void setTextColor(TextView textView, String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        int resourceColor;
        // A missing hash is added so both "FF0000" and "#FF0000" parse. parseColor throws on
        // anything else, and the color is then left unchanged.
        if (!textColor.startsWith("#")) {
            textColor = "#" + textColor;
        }
        try {
            resourceColor = Color.parseColor(textColor);
        } catch (IllegalArgumentException e) {
            return;
        }
        textView.setTextColor(resourceColor);
    }

    @BindingAdapter(value = {"rate"})
    public static void setRate(TextView textView, String rate) {
        if (TextUtils.isEmpty(rate)) {
            return;
        }
        // A trailing percent sign is split off with a space and drawn at 16dp. For example,
        // "12.5%" becomes "12.5 %" with only the final character enlarged.
        if (rate.endsWith("%")) {
            String modifyedRate = rate.substring(0, rate.length() - 1);
            SpannableString spannableString = new SpannableString(modifyedRate + " %");
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(rate);
        }
    }

    @BindingAdapter(value = {"marquee"})
    public static void setMarquee(final TextView textView, boolean marquee) {
        if (marquee) {
            // Marquee text scrolls only while the view is selected. The -1 limit repeats it
            // forever, and single line keeps the text on one line. A false value does not undo
            // these settings.
            textView.setSelected(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
            textView.setSingleLine(true);
        }
    }

    @BindingAdapter(value = {"maxLines"})
    public static void setMaxLines(final TextView textView, int maxLines) {
        if (maxLines <= 0) {
            return;
        }

        textView.setMaxLines(maxLines);
    }

    @BindingAdapter(value = {"textSize"})
    public static void setTextSize(final TextView textView, float size) {
        if (null == textView) {
            return;
        }

        // The size is read as scaled pixels, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
