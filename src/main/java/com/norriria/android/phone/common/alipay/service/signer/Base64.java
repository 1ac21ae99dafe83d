package com.norriria.android.phone.common.alipay.service.signer;

/**
 * Standard Base64 (no line breaks) for the RSA keys and signatures of SignUtils.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
