/*
 * Hashes strings to lowercase hexadecimal. SHA1 produces the record service's unique IDs, and MD5
 * digests UTF-8 data followed by a fixed suffix.
 */
package com.alipay.android.phone.falcon.idcard.detector.record;

import android.util.Log;

import com.alipay.android.phone.falcon.idcard.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignHelper {

    /**
     * Uses the platform default charset and returns null when SHA-1 is unavailable; the 20-byte
     * digest becomes 40 characters.
     */
    public static String SHA1(String value) { // for uniqueID.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] sha1Bytes = md.digest(value.getBytes());
            return bytetoString(sha1Bytes);
        } catch (NoSuchAlgorithmException e) {
            Log.e("falcon", "NoSuchAlgorithmException e");
            return null;
        }
    }

    private static String bytetoString(byte[] sign) {
        String signString = "";
        for (int i = 0; i < sign.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A
            // one-digit result gets a leading zero, so 10 becomes "0a".
            String hex = Integer.toHexString(0xFF & sign[i]);
            if (hex.length() == 1) {
                signString = signString + "0";
            }
            signString = signString + hex;
        }
        return signString.toLowerCase();
    }

    public static String MD5(String data) {

        try {
            // Input that StringUtil.isNullorEmpty flags returns null without hashing.
            if (StringUtil.isNullorEmpty(data)) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes("UTF-8"));
            // Unlike the data, the suffix is encoded with the default charset.
            md.update("MD5_SALT_PLACEHOLDER".getBytes());
            byte[] md5Bytes = md.digest();

            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                // %02x prints a byte as two unsigned hex digits, so 16 bytes give 32 characters.
                // Any exception above is swallowed, and null is returned.
                hexValue.append(String.format("%02x", md5Bytes[i]));
            }
            return hexValue.toString();
        } catch (Exception e) {
        }

        return null;

    }

}
