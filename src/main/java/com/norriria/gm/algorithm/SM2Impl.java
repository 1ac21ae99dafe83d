package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * SM2 公钥加密 / 私钥解密，密文格式 C1(04||x1||y1) || C3(SM3(x2||M||y2)) || C2(M xor KDF(x2||y2))
 */
class SM2Impl {

    private static final int C1_LEN = 1 + 2 * SM2Constant.SM2_SIZE;
    private static final int C3_LEN = 32;

    static byte[] encrypt(byte[] publicKey, byte[] plainText) {
        SM2KeyPair keyPair = new SM2KeyPair(publicKey);
        ECPoint pb = SM2Constant.SM2_ECCurve.createPoint(new BigInteger(1, keyPair.getPublicXKey()),
                new BigInteger(1, keyPair.getPublicYKey()), false);
        JPECPoint jpb = new JPECPoint.Fp(pb);
        SecureRandom random = new SecureRandom();
        while (true) {
            BigInteger k = new BigInteger(SM2Constant.SM2_N.bitLength(), random).mod(SM2Constant.SM2_N);
            if (k.signum() == 0) {
                continue;
            }
            byte[] c1 = SM2Constants.jg.multiply(k).getEncoded();
            ECPoint s = jpb.multiply(k).toECPoint();
            byte[] x2 = toBytes(s.getX().toBigInteger());
            byte[] y2 = toBytes(s.getY().toBigInteger());
            byte[] t = kdf(x2, y2, plainText.length);
            if (plainText.length > 0 && isAllZero(t)) {
                continue;
            }
            byte[] c2 = new byte[plainText.length];
            for (int i = 0; i < c2.length; i++) {
                c2[i] = (byte) (plainText[i] ^ t[i]);
            }
            byte[] c3 = SM3.newInstance().update(x2).update(plainText).update(y2).digest();
            byte[] cipher = new byte[c1.length + c3.length + c2.length];
            System.arraycopy(c1, 0, cipher, 0, c1.length);
            System.arraycopy(c3, 0, cipher, c1.length, c3.length);
            System.arraycopy(c2, 0, cipher, c1.length + c3.length, c2.length);
            return cipher;
        }
    }

    static byte[] decrypt(byte[] privateKey, byte[] cipher) {
        if (cipher == null || cipher.length < C1_LEN + C3_LEN || cipher[0] != 0x04) {
            throw new IllegalArgumentException("Invalid Cipher Data");
        }
        SM2KeyPair c1 = new SM2KeyPair(Arrays.copyOfRange(cipher, 0, C1_LEN));
        ECPoint point = SM2Constant.SM2_ECCurve.createPoint(new BigInteger(1, c1.getPublicXKey()),
                new BigInteger(1, c1.getPublicYKey()), false);
        ECPoint s = new JPECPoint.Fp(point).multiply(new BigInteger(1, privateKey)).toECPoint();
        byte[] x2 = toBytes(s.getX().toBigInteger());
        byte[] y2 = toBytes(s.getY().toBigInteger());
        byte[] c3 = Arrays.copyOfRange(cipher, C1_LEN, C1_LEN + C3_LEN);
        byte[] c2 = Arrays.copyOfRange(cipher, C1_LEN + C3_LEN, cipher.length);
        byte[] t = kdf(x2, y2, c2.length);
        byte[] plain = new byte[c2.length];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (c2[i] ^ t[i]);
        }
        if (!Arrays.equals(c3, SM3.newInstance().update(x2).update(plain).update(y2).digest())) {
            throw new IllegalArgumentException("Invalid Cipher Data");
        }
        return plain;
    }

    /**
     * 密钥派生函数 KDF(Z, klen)，Z = x2||y2，哈希为 SM3
     */
    private static byte[] kdf(byte[] x2, byte[] y2, int klen) {
        byte[] out = new byte[klen];
        int ct = 1;
        for (int off = 0; off < klen; off += C3_LEN, ct++) {
            byte[] counter = {(byte) (ct >>> 24), (byte) (ct >>> 16), (byte) (ct >>> 8), (byte) ct};
            byte[] h = SM3.newInstance().update(x2).update(y2).update(counter).digest();
            System.arraycopy(h, 0, out, off, Math.min(C3_LEN, klen - off));
        }
        return out;
    }

    private static byte[] toBytes(BigInteger value) {
        byte[] buffer = new byte[SM2Constant.SM2_SIZE];
        byte[] b = com.norriria.org.bouncycastle.math.ec.BigIntegers.asUnsignedByteArray(value);
        System.arraycopy(b, 0, buffer, SM2Constant.SM2_SIZE - b.length, b.length);
        return buffer;
    }

    private static boolean isAllZero(byte[] t) {
        for (byte b : t) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
