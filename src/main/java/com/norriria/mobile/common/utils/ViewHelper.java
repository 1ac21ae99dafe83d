/*
 * Static helpers for views and text: setting a background on old and new API levels, cutting a
 * string to a length, and wrapping or measuring text from a Paint's per-character widths.
 */
package com.norriria.mobile.common.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View 帮助类
 */
public final class ViewHelper {

    /**
     * 结尾字符
     */
    public static final String STRING_TAIL = "...";

    /**
     * setting background
     *
     * @param view       a view to be settle background on it
     * @param background
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        // View.setBackground exists from API 16 (JELLY_BEAN). Older releases only have the
        // deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(background);
        }else{
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * sub string
     */
    public static String subString(String inputString, int length, boolean isPrintEllipsis) {

        if (null == inputString) {
            return inputString;
        }

        if (inputString.length() <= length) {
            return inputString;
        }

        // Length counts UTF-16 chars, and a negative length makes substring throw. E.g. "abcdef"
        // with length 4 and ellipsis gives "abcd...", seven characters.
        String str1 = inputString.substring(0, length);

        return isPrintEllipsis ? (str1 + STRING_TAIL) : str1;
    }

    /**
     * 折断字符串
     *  @param input      输入字符串
     * @param allocWidth 允许显示的宽度
     * @param p          painter
     */
    public static String divideString(String input, final int allocWidth, Paint p) {
        // Null input or a null paint returns the input unchanged.
        if (input != null && p != null) {
            StringBuilder ret = new StringBuilder();
            int offset = 0;
            int len = input.length();
            float[] widths = new float[len];
            // getTextWidths fills one width per char, indexed like input.
            p.getTextWidths(input, widths);

            for (int i = 0; i < len; ++i) {
                char c = input.charAt(i);
                String ch = String.valueOf(c);
                if (c == '\n') {
                    ret.append(ch);
                    // An existing newline resets the running width so the next line starts at 0.
                    offset = 0;
                } else {
                    // A break goes before character i once offset reaches allocWidth minus 1.5
                    // times that character's width, which keeps a margin. E.g. with allocWidth 100
                    // and a width of 10, the break comes when offset is at least 85. The new line
                    // then starts with offset equal to that character's rounded-up width.
                    if ((float) offset >= (float) allocWidth - widths[i] * 1.5f) {
                        ret.append('\n');
                        offset = (int) Math.ceil(widths[i]);
                    } else {
                        offset += (int) Math.ceil(widths[i]);
                    }

                    ret.append(ch);
                }
            }

            return ret.toString();
        } else {
            return input;
        }
    }

    /**
     * 计算字符串宽度
     */
    public static int measureTextWidth(String text, Paint p) {
        // Null text or a null paint measures as 0.
        if (text != null && p != null) {
            int len = text.length();
            float[] widths = new float[len];
            p.getTextWidths(text, widths);
            float ret = 0f;
            int count = widths.length;

            for (int i = 0; i < count; ++i) {
                float width = widths[i];
                // Widths are summed as floats and rounded up once at the end. E.g. widths 1.5 and
                // 1.5 sum to 3.
                ret += width;
            }

            return (int) Math.ceil(ret);
        } else {
            return 0;
        }
    }

}
