/*
 * Static encrypt and decrypt entry points that pass their byte arrays straight to SM2Impl.
 */
package com.norriria.gm.algorithm;

public class SM2 {
    public static byte[] encrypt(byte[] publicKey, byte[] plainText) {
        return SM2Impl.encrypt(publicKey, plainText);
    }

    public static byte[] decrypt(byte[] privatekey, byte[] cipher) {
        return SM2Impl.decrypt(privatekey, cipher);
    }
}
