// Stand-in for the mPaaS common utils (com.alipay.mobile.common.utils, outside code, not served): MD5 digest as lower-case hex.
package com.alipay.mobile.common.utils;

import java.security.MessageDigest;

public class MD5Util {
    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
