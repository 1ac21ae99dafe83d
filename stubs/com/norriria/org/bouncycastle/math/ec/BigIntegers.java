// Stand-in for the app's shaded copy of BouncyCastle (BigIntegers): forwards to org.bouncycastle.util.BigIntegers (bcprov).
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public final class BigIntegers {
    public static byte[] asUnsignedByteArray(BigInteger value) {
        return org.bouncycastle.util.BigIntegers.asUnsignedByteArray(value);
    }
}
