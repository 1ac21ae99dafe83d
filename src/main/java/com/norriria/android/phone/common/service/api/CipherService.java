/*
 * Abstract cipher contract: every method takes string input and returns a string, leaving
 * algorithms, key handling and failure behaviour to subclasses.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.norriria.android.hotspot.Hack;

/**
 * Title:CipherService<br>
 */
public abstract class CipherService extends CommonService {

    public CipherService(Context context) {
        super(context);
        Class<Hack> hackClass = Hack.class;
    }

    public abstract String encrypt_Soft_SHA256_RSA_Base64(String srcString);

    public abstract String encrypt_Hard_RSA_Base64(String srcString);

    public abstract String encrypt_Soft_SM3_SM2_Base64(String srcString);

    /**
     * Unlike the fixed Soft and Hard variants above, the useSoftware flag picks the path on each
     * call.
     */
    public abstract String encrypt_RSA_Base64(String srcString, boolean useSoftware);

    public abstract String encrypt_SHA256_RSA_Base64(String srcString, boolean useSoftware);

    /**
     * DES gets its key as a String on each call, and decryption needs the same key that was used
     * to encrypt.
     */
    public abstract String encrypt_DES(String srcStr, String key);

    public abstract String decrypt_DES(String destStr, String key);

    public abstract String encrypt_RSA_Base64_ByRSAPublicKey(String sourceStr, String modulus);

    public abstract String decrypt_Base64_RSA_ByRSAPublicKey(String destStr, String
            modulus);

}
