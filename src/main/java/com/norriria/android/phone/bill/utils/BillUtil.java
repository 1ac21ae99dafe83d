/*
 * Parses numeric strings that may contain comma separators: both methods strip the commas, so
 * "1,234.5" becomes "1234.5", before calling Double.parseDouble.
 */
package com.norriria.android.phone.bill.utils;

import android.text.TextUtils;

public class BillUtil {

    /**
     * isDouble:(判断字符串是否可以解析成double). <br/>
     * 
     * @param val
     * @return
     */
    public static boolean isDouble(String val) {
        boolean isDobule = false;

        if (!TextUtils.isEmpty(val)) {

            // Every comma is removed, so "1,2,3" is also accepted, and it parses as 123.
            val = val.replaceAll(",", "");
            try {
                Double.parseDouble(val);
                isDobule = true;
            } catch (NumberFormatException e) {
                isDobule = false;
            }
        }

        return isDobule;
    }

    /**
     * getDouble:(字符串转double). <br/>
     * 
     * @param str
     * @return
     */
    public static double getDouble(String str) {
        double result = 0;
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        str = str.replaceAll(",", "");
        try {
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            // Null, empty and unparsable input all return 0, the same as a real zero; call
            // isDouble first when the difference matters.
            result = 0;
        }

        return result;
    }
}
