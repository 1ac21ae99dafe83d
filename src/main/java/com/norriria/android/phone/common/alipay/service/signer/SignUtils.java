/*
 * Signs text with an RSA private key and checks such signatures with an RSA public key, both with
 * SHA1withRSA, passing keys and signatures as text through the Base64 helper. Neither method
 * throws; failures become null or false.
 */
package com.norriria.android.phone.common.alipay.service.signer;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class SignUtils {
    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String content, String privateKey) {
        String charset = DEFAULT_CHARSET;
        try {
            // The decoded key must be PKCS#8 bytes; any exception, such as a malformed key or null
            // content, skips to the empty catch and yields null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * RSA Check.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // The decoded public key must be X.509 bytes; a bad key or undecodable sign returns
            // false rather than throwing.
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            // getBytes() with no argument uses the platform default charset.
            signature.update(content.getBytes());

            boolean bverify = signature.verify(Base64.decode(sign));
            return bverify;

        } catch (Exception e) {
        }
        return false;
    }
}
