/*
 * Static helpers that turn an int into bytes and bytes into a hex string.
 */
package com.alipay.mobile.security.utils;

public class Utils {

    public static byte[] int2ByteArray(int a) {
        byte[] b = new byte[4];
        int mask = 0xFF;
        for (int i = 0; i < 4; i++) {
            // The least significant byte comes first, so 0x12345678 gives {0x78, 0x56, 0x34,
            // 0x12}.
            b[i] = (byte) (a >> 8 * i & mask);
        }
        return b;
    }


    /**
     * Null and empty input both return null. Otherwise each byte becomes two lowercase hex digits,
     * so {0x0A, (byte)0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder("");
        if (null != src) {
            if (src.length <= 0) {
                return null;
            } else {
                for (int i = 0; i < src.length; i++) {
                    int v = src[i] & 0xFF; // 转成无符号数
                    String hv = Integer.toHexString(v);
                    if (hv.length() < 2) {
                        builder.append(0);
                    }
                    builder.append(hv);
                }
                return builder.toString();
            }
        }
        return null;
    }

}
