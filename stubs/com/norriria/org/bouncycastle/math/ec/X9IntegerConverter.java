// Stand-in for the app's shaded copy of BouncyCastle (X9IntegerConverter): field byte length and fixed-width integer encoding.
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public class X9IntegerConverter {
    public int getByteLength(ECFieldElement fe) {
        return (fe.getFieldSize() + 7) / 8;
    }

    public byte[] integerToBytes(BigInteger s, int qLength) {
        return new org.bouncycastle.asn1.x9.X9IntegerConverter().integerToBytes(s, qLength);
    }
}
