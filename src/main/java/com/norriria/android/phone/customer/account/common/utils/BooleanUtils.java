package com.norriria.android.phone.customer.account.common.utils;

/**
 * 布尔工具类.
 */
public class BooleanUtils {
    /**
     * "true"/"y" 表示true.
     * 
     * @param obj obj
     * @return true false.
     */
    public static boolean isTrue(Object obj) {
        if (obj == null) {
            return false;
        }
        // Goes through toString, so Boolean.TRUE and "Y" both count as true.
        return isTrue(obj.toString());
    }

    /**
     * "true"/"y" 表示true
     * 
     * @param s s
     * @return true false.
     */
    public static boolean isTrue(String s) {
        if (s == null) {
            return false;
        }
        String in = s.toLowerCase();
        // Case is ignored. Any other value, such as "1" or "yes", is false.
        return "true".equals(in) || "y".equals(in);
    }

}
