package com.norriria.android.phone.common.utils;

/**
 * 参数校验工具类
 *
 */

public class Validate {

    /**
     * 判断输入bool是否合法，不合法则抛出异常
     *
     * @param expression
     * @param message
     * @param values
     */
    static void isTrue(boolean expression, String message, Object... values) {
        // message is a String.format pattern filled from values, formatted only when the check
        // fails.
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
