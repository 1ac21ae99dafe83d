/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, taking the content and key as
 * strings or as byte arrays. Every call builds its own Cipher, so the static methods share no
 * state between calls. All four methods use the bytes of VIPARA as the IV, so output from either
 * encrypt overload decrypts with either decrypt overload when the key bytes match. Checked crypto
 * failures are logged through BioLog and become a null return instead of an exception.
 */
package com.alipay.mobile.security.bio.security;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.norriria.android.hotspot.Hack;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具。
 */

public class AESEncrypt {
    /**
     * Its bytes are the IV for every call, and CBC with AES needs exactly 16 bytes, else init
     * throws InvalidAlgorithmParameterException and null is returned; if it changes, the first
     * 16-byte block of data encrypted earlier no longer decrypts correctly.
     */
    public static final String VIPARA = "4306020520119888";

    public AESEncrypt() {
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * 加密。
     * @param content
     * @param seed
     * @return
     */
    public static byte[] encrypt(String content, String seed) {
        // The seed string's bytes in the platform default charset become the raw AES key, so they
        // must number 16, 24 or 32; a 16-character ASCII seed gives AES-128, while other lengths
        // fail with InvalidKeyException and the method returns null.
        try {
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 padding always adds 1 to 16 bytes: 5 bytes of content give 16 bytes of
            // ciphertext, and 16 bytes give 32. The content is also encoded with the default
            // charset, so the decrypting side must decode with the same one.
            return cipher.doFinal(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            BioLog.e(e.toString());
        } catch (NoSuchPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidKeyException e) {
            BioLog.e(e.toString());
        } catch (IllegalBlockSizeException e) {
            BioLog.e(e.toString());
        } catch (BadPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            BioLog.e(e.toString());
        }
        // Reached only after one of the checked exceptions above; runtime exceptions, such as a
        // NullPointerException from a null content or seed, are not caught and propagate.
        return null;
    }

    /**
     * 加密。
     * @param content
     * @param seed
     * @return
     */
    public static byte[] encrypt(byte[] content, byte[] seed) {
        // Same steps as the String overload, but the key and content bytes are used as given, with
        // no charset conversion; an empty seed array makes SecretKeySpec throw
        // IllegalArgumentException, which is not caught.
        try {
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            BioLog.e(e.toString());
        } catch (NoSuchPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidKeyException e) {
            BioLog.e(e.toString());
        } catch (IllegalBlockSizeException e) {
            BioLog.e(e.toString());
        } catch (BadPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            BioLog.e(e.toString());
        }
        return null;
    }

    /**
     * 解密。
     * @param content
     * @param seed
     * @return
     */
    public static byte[] decrypt(byte[] content, String seed) {
        // Reverses encrypt(String, String) when given the same seed string. Content that is not a
        // whole number of 16-byte blocks gives IllegalBlockSizeException, and a wrong key usually
        // leaves invalid padding and gives BadPaddingException; both end in null. Callers turn the
        // returned plaintext bytes back into a String themselves.
        try {
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            BioLog.e(e.toString());
        } catch (NoSuchPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidKeyException e) {
            BioLog.e(e.toString());
        } catch (IllegalBlockSizeException e) {
            BioLog.e(e.toString());
        } catch (BadPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            BioLog.e(e.toString());
        }
        return null;
    }

    /**
     * 解密。
     * @param content
     * @param seed
     * @return
     */
    public static byte[] decrypt(byte[] content, byte[] seed) {
        // Byte-array key form of decrypt, paired with encrypt(byte[], byte[]); it returns null on
        // the same checked failures.
        try {
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(seed, "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            BioLog.e(e.toString());
        } catch (NoSuchPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidKeyException e) {
            BioLog.e(e.toString());
        } catch (IllegalBlockSizeException e) {
            BioLog.e(e.toString());
        } catch (BadPaddingException e) {
            BioLog.e(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            BioLog.e(e.toString());
        }
        return null;
    }
}
