/*
 * Passes strings to the CipherService found through ServiceManager, looking it up again on every
 * call; the helper keeps no state and returns whatever the service returns.
 */
package com.norriria.android.phone.common.h5container.utils;

import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class MyBankRsaUtil {
    /**
     * 基于RSA 公钥加密
     * @param data
     * @param publicKey
     */
    public static String encrypt(String data, String publicKey) {
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        return cipherService.encrypt_RSA_Base64_ByRSAPublicKey(data, publicKey);
    }

    /**
     * Uses the service's software SM3/SM2 path with Base64 output; the caller passes no key.
     */
    public static String softEncrypt(String data ){
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        return cipherService.encrypt_Soft_SM3_SM2_Base64(data);
    }
    /**
     * Uses the service's hardware RSA path with Base64 output, again without a caller key.
     */
    public static String hardEncrypt(String data ){
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        return cipherService.encrypt_Hard_RSA_Base64(data);

    }
    /**
     * 基于当前RSA公钥进行解密
     */
    public static String decrypt(String data,String publicKey){
        // Takes Base64 input plus a public key and passes both to the service's RSA decryption.
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        return cipherService.decrypt_Base64_RSA_ByRSAPublicKey(data, publicKey);
    }


}
