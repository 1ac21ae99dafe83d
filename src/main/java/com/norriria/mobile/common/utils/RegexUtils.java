package com.norriria.mobile.common.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on user input.
 */
public class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
