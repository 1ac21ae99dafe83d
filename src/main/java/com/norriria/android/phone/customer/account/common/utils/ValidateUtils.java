package com.norriria.android.phone.customer.account.common.utils;

import java.util.regex.Pattern;

/**
 * Input checks for account forms.
 */
public class ValidateUtils {
    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE_NUM = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNum(String phoneNum) {
        return phoneNum != null && PHONE_NUM.matcher(phoneNum).matches();
    }
}
