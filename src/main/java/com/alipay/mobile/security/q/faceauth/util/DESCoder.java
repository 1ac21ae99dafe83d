package com.alipay.mobile.security.q.faceauth.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a key derived from a seed; keys and data travel as BASE64 text.
 */
public class DESCoder {
    private static final String ALGORITHM = "DES";

    /**
     * The same seed always gives the same key.
     */
    public static String initKey(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
        byte[] keyBytes = new byte[8];
        System.arraycopy(digest, 0, keyBytes, 0, 8);
        return encryptBASE64(toKey(keyBytes).getEncoded());
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(decryptBASE64(key)));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, toKey(decryptBASE64(key)));
        return cipher.doFinal(data);
    }

    public static String encryptBASE64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decryptBASE64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    private static SecretKey toKey(byte[] key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }
}
