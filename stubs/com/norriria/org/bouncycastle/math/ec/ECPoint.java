// Stand-in for the app's shaded copy of BouncyCastle (ECPoint with the old affine getX()/getY()): wraps a bcprov point.
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public class ECPoint {
    private final ECCurve curve;
    private final org.bouncycastle.math.ec.ECPoint point;

    ECPoint(ECCurve curve, org.bouncycastle.math.ec.ECPoint point) {
        this.curve = curve;
        this.point = point.normalize();
    }

    public ECCurve getCurve() {
        return curve;
    }

    public boolean isInfinity() {
        return point.isInfinity();
    }

    public ECFieldElement getX() {
        return isInfinity() ? null : new ECFieldElement.Fp(curve.getQ(), point.getAffineXCoord().toBigInteger());
    }

    public ECFieldElement getY() {
        return isInfinity() ? null : new ECFieldElement.Fp(curve.getQ(), point.getAffineYCoord().toBigInteger());
    }

    public ECPoint multiply(BigInteger k) {
        return new ECPoint(curve, point.multiply(k));
    }
}
