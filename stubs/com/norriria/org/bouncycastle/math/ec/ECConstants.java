// Stand-in for the app's shaded copy of BouncyCastle (com.norriria.org.bouncycastle.math.ec.ECConstants): small BigInteger constants.
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public interface ECConstants {
    BigInteger ZERO = BigInteger.ZERO;
    BigInteger ONE = BigInteger.ONE;
    BigInteger TWO = BigInteger.valueOf(2);
}
