/*
 * Decides whether a caller falls in a gray-release slice, either by checking the trailing
 * characters of a device id string against per-position limits or by a random draw of about count
 * in per. The string overloads parse a comma list or a "count-per" pair and pass the numbers to
 * the int overloads; a parse failure in the comma form is logged and read as false.
 */
package com.norriria.android.phone.common.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.util.Random;

public class GrayScaleUtil {

    private static final String TAG = "GrayScaleUtil";

    /**
     * Returns false for empty, "0" or "-1" without parsing; "10,20" becomes the filter [10, 20].
     */
    public static final boolean grayscaleUtdid(String utdid, String grayscale) {
        if (TextUtils.isEmpty(grayscale) || TextUtils.equals(grayscale, "0") || TextUtils.equals(grayscale, "-1")) {
            return false;
        }

        try {
            String[] wlist = grayscale.split(",");
            int[] nwlist = new int[wlist.length];

            for (int i = 0; i < nwlist.length; i++) {
                nwlist[i] = Integer.parseInt(wlist[i]);
            }

            return grayscaleUtdid(utdid, nwlist);
        } catch (Throwable t) {
            LogCatUtil.error(TAG, "grayscaleUtdid exception", t);
        }

        return false;
    }

    /**
     * A character's position here is its rank: '0' is 0, 'a' is 10, '/' is 63; a character not
     * listed ranks -1 and never exceeds a limit.
     */
    private static final String UTDID_ALLSTR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/";

    /**
     * @param filter 每一位的比较值，如 [10,30,20,20,15,5,5,5]
     */
    public static final boolean grayscaleUtdid(String utdid, int[] filter) {
        boolean nextin = true;
        if (utdid == null || utdid.length() < 2 || filter == null || filter.length == 0 || filter[filter.length - 1] == 0) {
            return false;
        } else {
            int maxLen = filter.length;
            if (maxLen > utdid.length()) {
                maxLen = utdid.length();
            }
            int post = 1;
            // Walks backward from the last character, comparing the character post places from the
            // end with filter[maxLen - post]; for "xab" with [10, 20], 'b' (11) is checked against
            // 20 and 'a' (10) against 10, neither exceeds, so the result is true.
            for (int i = 0; i < maxLen; i++) {
                if (UTDID_ALLSTR.indexOf(utdid.charAt(utdid.length() - post)) > filter[maxLen - post]) {
                    nextin = false;
                    break;
                }
                post++;
            }

            return nextin;
        }
    }

    /**
     * [count]-[per]
     */
    public static final boolean grayscale(String grayscale) {
        String[] grays = grayscale.split("-");
        if (grays.length != 2) {
            return false;
        }

        // Unlike the comma form, parseInt here is outside any try, so a non-numeric part throws
        // NumberFormatException to the caller.
        int count = Integer.parseInt(grays[0]);
        if (count <= 0) {
            return false;
        }

        int per = Integer.parseInt(grays[1]);
        // Arguments go in as (per, count), the reverse of their order in the string.
        return grayscale(per, count);
    }

    public static final boolean grayscale(int per, int count) {
        try {
            // About count in per calls pass: "5-100" lets about 5 in 100 calls pass. A per
            // below count gives mod 0 and returns false, and a count of 0 divides by zero,
            // which throws here, is caught, and returns false.
            int mod = per / count;
            int random = new Random().nextInt(per);
            if (mod > 0 && random < count) {
                return true;
            }
        } catch (Exception e) {
            LogCatUtil.warn(TAG, e);
        }

        return false;
    }
}
