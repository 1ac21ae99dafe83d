/*
 * Turns Base64 key strings into RSA keys and uses them to sign or verify files and to encrypt or
 * decrypt short strings. Public keys are parsed as X.509 and private keys as PKCS#8 through
 * KeyFactory. sign and verify stream a file through the same SHA1withRSA Signature, so output from
 * sign checks against the matching public key in verify. encrypt and decrypt run one RSA block
 * with PKCS#1 padding and pass ciphertext as single-line Base64. The failures these methods catch
 * come back as false or null rather than as exceptions.
 */
package com.norriria.android.hotspot.utils;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * Algorithm name for every KeyFactory and KeyPairGenerator lookup in this class.
     */
    private static final String ALGORITHM = "RSA";
    public static final String TAG = "RSAUtils";

    /**
     * 验签函数
     * @param localPath 验签文件
     * @param publicKeyStr 公钥
     * @param signatureStr 签名
     * @return boolean
     */
    public static boolean verify(String localPath, String publicKeyStr, String signatureStr){
        // Any exception in the body, such as bad Base64, a malformed key, a missing file or a read
        // error, returns false, so false alone does not say why the check failed.
        try{
            byte[] bPublicKey=Base64.decode(publicKeyStr, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            byte[] sign = Base64.decode(signatureStr, Base64.NO_WRAP);

            // Must match the algorithm in sign, or signatures made there would never verify here.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);

            FileInputStream fis = new FileInputStream(localPath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                // Each read's count len bounds the update, so only bytes actually read are hashed;
                // a 2500-byte file feeds 1024, 1024, then 452 bytes.
                while (bis.available() != 0) {
                    len = bis.read(buffer);
                    signature.update(buffer, 0, len);
                }
            } finally {
                // Streams close before verify runs, and also when a read throws, which then lands
                // in the outer catch and returns false.
                bis.close();
                fis.close();
            }
            return signature.verify(sign);
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 由 base64 编码的 X509 公钥字符串生成公钥
     * @param algorithm
     * @param x509_key_str
     */
    private static PublicKey getPublicKeyFromX509(String algorithm,
                                                  String x509_key_str) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // 加密算法的名称
        // 例如 RSA DSA DH
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        // 解密由base64编码的公钥,并转化为密钥对象
        byte[] bytes = Base64.decode(x509_key_str,Base64.NO_WRAP);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
                bytes);
        // InvalidKeySpecException propagates when the bytes are not an X.509 key for the given
        // algorithm; encrypt catches it.
        return keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * 公钥加密
     *
     * @param str
     * @param publicKeyStr
     * @return
     */
    public static String encrypt(String str, String publicKeyStr) {
        // Stays null on failure; the cause is only logged under TAG.
        String outputStr = null;
        try {
            PublicKey publicKey =getPublicKeyFromX509(ALGORITHM,publicKeyStr);
            // PKCS#1 padding uses 11 bytes of the block, so a 2048-bit key takes at most 245 input
            // bytes; longer input makes doFinal throw and the method return null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE,publicKey);
            // Text is encoded as UTF-8; decrypt rebuilds it with the platform default charset,
            // which is UTF-8 on Android.
            byte[] result =cipher.doFinal(str.getBytes("utf-8"));
            outputStr = Base64.encodeToString(result,Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed", e);
        }

        return outputStr;
    }

    /**
     * Same decoding as the public-key helper but for PKCS#8 private keys; exceptions reach the
     * caller.
     */
    public static PrivateKey getPrivateKey(String algorithm,
                                            String pkcs8_key_str) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        byte[] bytes= Base64.decode(pkcs8_key_str,Base64.NO_WRAP);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(bytes);
        return keyFactory.generatePrivate(pkcs8EncodedKeySpec);
    }

    /**
     * 私钥解密
     *
     * @param str
     * @param privateKeyStr
     * @return
     */
    public static String decrypt(String str, String privateKeyStr) {
        String decrypted = null;
        try {
            PrivateKey privateKey = getPrivateKey(ALGORITHM,privateKeyStr);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE,privateKey);
            // str must be Base64 ciphertext made by encrypt with the matching public key; a wrong
            // key or bad padding throws here and yields null.
            byte[] result=cipher.doFinal(Base64.decode(str,Base64.NO_WRAP));
            decrypted= new String(result);
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed", e);
        }
        return decrypted;
    }

    /**
     * Returns null only when no RSA provider exists; the pair's encoded public and private keys
     * are X.509 and PKCS#8, the formats the string helpers parse.
     */
    public static KeyPair generateKey(){
        KeyPairGenerator kpg = null;
        try {
            kpg = KeyPairGenerator.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    /**
     * 私钥签名
     * @param fileurl
     * @param privatekey
     * @return
     */
    public static String sign(String fileurl, String privatekey) {
        // Each setup step has its own catch; a missing algorithm, a key that fails initSign, or a
        // missing file returns null before any data is signed.
        Signature signature = null;
        try {
            signature = Signature.getInstance("SHA1withRSA");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] b = Base64.decode(privatekey,Base64.NO_WRAP);

        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(b);
        KeyFactory keyf = null;
        try {
            keyf = KeyFactory.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
        }
        PrivateKey priKey = null;
        try {
            priKey = keyf.generatePrivate(priPKCS8);
        } catch (InvalidKeySpecException e) {
        }
        try {
            signature.initSign(priKey);
        } catch (InvalidKeyException e) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileurl);

        } catch (FileNotFoundException e) {
            return null;
        }
        BufferedInputStream bis = new BufferedInputStream(fis);
        byte[] buffer = new byte[1024];
        int len;

        // Same chunked read as verify; a read or update error closes the streams and returns null.
        try {
            while (bis.available() != 0) {
                len = bis.read(buffer);
                signature.update(buffer, 0, len);
            }
        } catch (SignatureException e) {
            try {
                bis.close();
                fis.close();
            } catch (IOException e1) {
            }
            return null;
        } catch (IOException e) {
            try {
                bis.close();
                fis.close();
            } catch (IOException e1) {
            }
            return null;
        } finally {
            try {
                bis.close();
                fis.close();
            } catch (IOException e) {
            }
        }

        String out = null;
        try {
            // If signing throws, out stays null and is returned as is.
            out = Base64.encodeToString(signature.sign(),Base64.NO_WRAP);
        } catch (SignatureException e) {
        }
        return out;
    }

}
