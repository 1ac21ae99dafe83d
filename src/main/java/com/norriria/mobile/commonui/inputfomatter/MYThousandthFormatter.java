package com.norriria.mobile.commonui.inputfomatter;

import android.text.Editable;
import android.text.InputFilter;

/**
 * Amount formatter: keeps digits and one decimal point with at most two decimals, and groups the
 * integer part by thousands ("12,345.6"). getText gives the plain number back.
 */
public class MYThousandthFormatter implements MYFormatter {
    /** Set by the input box from its length filter; limits the plain digits. */
    private InputFilter[] mInputFilters;

    public static String getText(String text) {
        return text == null ? null : text.replace(",", "");
    }

    @Override
    public void format(Editable text) {
        StringBuilder plain = new StringBuilder();
        boolean point = false;
        int decimals = 0;
        String source = text.toString();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c == '.' && !point) {
                point = true;
                plain.append(c);
            } else if (c >= '0' && c <= '9' && (!point || decimals++ < 2)) {
                plain.append(c);
            }
        }
        if (mInputFilters != null && mInputFilters.length > 0 && mInputFilters[0] instanceof InputFilter.LengthFilter) {
            int max = ((InputFilter.LengthFilter) mInputFilters[0]).getMax();
            if (plain.length() > max) {
                plain.setLength(max);
            }
        }
        int dot = plain.indexOf(".");
        String integer = dot < 0 ? plain.toString() : plain.substring(0, dot);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            if (i > 0 && (integer.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(integer.charAt(i));
        }
        if (dot >= 0) {
            out.append(plain.substring(dot));
        }
        if (!out.toString().equals(source)) {
            text.replace(0, text.length(), out);
        }
    }
}
