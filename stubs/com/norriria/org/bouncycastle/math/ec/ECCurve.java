// Stand-in for the app's shaded copy of BouncyCastle (ECCurve with the old createPoint(x, y, compressed) form): the curve work is done by
// org.bouncycastle.math.ec.ECCurve.Fp from bcprov.
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public abstract class ECCurve {
    final org.bouncycastle.math.ec.ECCurve curve;

    ECCurve(org.bouncycastle.math.ec.ECCurve curve) {
        this.curve = curve;
    }

    public abstract BigInteger getQ();

    public ECPoint createPoint(BigInteger x, BigInteger y, boolean withCompression) {
        return new ECPoint(this, curve.createPoint(x, y));
    }

    public ECPoint getInfinity() {
        return new ECPoint(this, curve.getInfinity());
    }

    public static class Fp extends ECCurve {
        private final BigInteger q;

        public Fp(BigInteger q, BigInteger a, BigInteger b) {
            super(new org.bouncycastle.math.ec.ECCurve.Fp(q, a, b));
            this.q = q;
        }

        @Override
        public BigInteger getQ() {
            return q;
        }
    }
}
