package com.norriria.gm.algorithm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The password path of CipherServiceImpl: SM3 digest of the password, SM2-encrypted under the bank's public key.
 */
public class SM2SM3Test {

    @Test
    public void passwordDigestEncryptsUnderPublicKeyAndDecryptsWithPrivateKey() {
        byte[] digest = SM3.newInstance().update("abc".getBytes(StandardCharsets.UTF_8)).digest();
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Hex.toHexString(digest));

        SM2KeyPair keyPair = SM2KeyPairGenerator.generate();
        byte[] cipher = SM2.encrypt(keyPair.getPublicKey(), digest);
        assertEquals(65 + 32 + digest.length, cipher.length);
        assertArrayEquals(digest, SM2.decrypt(keyPair.getPrivateKey(), cipher));

        // an independent SM2 implementation reads the same cipher text (C1 || C3 || C2)
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, keyPair.getPrivateKey()),
                new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN())));
        try {
            assertArrayEquals(digest, engine.processBlock(cipher, 0, cipher.length));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void badKeyAndTamperedCipherAreRefused() {
        byte[] digest = SM3.newInstance().update("123456".getBytes(StandardCharsets.UTF_8)).digest();
        try {
            SM2.encrypt(digest, new byte[65]);
            fail("a 32-byte public key must be refused");
        } catch (IllegalArgumentException expected) {
        }
        SM2KeyPair keyPair = SM2KeyPairGenerator.generate();
        byte[] cipher = SM2.encrypt(keyPair.getPublicKey(), digest);
        cipher[cipher.length - 1] ^= 1;
        try {
            SM2.decrypt(keyPair.getPrivateKey(), cipher);
            fail("a changed cipher text must fail the C3 check");
        } catch (IllegalArgumentException expected) {
        }
    }
}
