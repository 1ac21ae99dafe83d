package com.norriria.gm.algorithm;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3 摘要：SM3.newInstance().update(data).digest()
 */
public class SM3 {
    private final SM3Digest digest = new SM3Digest();

    public static SM3 newInstance() {
        return new SM3();
    }

    public SM3 update(byte[] data) {
        digest.update(data, 0, data.length);
        return this;
    }

    public byte[] digest() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
