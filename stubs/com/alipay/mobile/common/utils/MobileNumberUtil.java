// Stand-in for the mPaaS common utils (com.alipay.mobile.common.utils, outside code, not served): mainland China mobile numbers.
package com.alipay.mobile.common.utils;

public class MobileNumberUtil {
    /** Digits only, without a +86/0086/86 prefix. */
    public static String trimChinaMainlandMobile(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("0086")) {
            digits = digits.substring(4);
        } else if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** An 11-digit number as 3-4-4 groups; anything else is returned trimmed as it is. */
    public static String formatChinaMainlandMobile(String number) {
        String digits = trimChinaMainlandMobile(number);
        if (digits == null || digits.length() != 11) {
            return digits;
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }
}
