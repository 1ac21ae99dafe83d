// Stand-in for the app's shaded copy of BouncyCastle (ECFieldElement with the old public Fp(q, x) form): arithmetic modulo the prime q.
package com.norriria.org.bouncycastle.math.ec;

import java.math.BigInteger;

public abstract class ECFieldElement implements ECConstants {
    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract ECFieldElement add(ECFieldElement b);

    public abstract ECFieldElement subtract(ECFieldElement b);

    public abstract ECFieldElement multiply(ECFieldElement b);

    public abstract ECFieldElement divide(ECFieldElement b);

    public abstract ECFieldElement negate();

    public abstract ECFieldElement square();

    public static class Fp extends ECFieldElement {
        private final BigInteger q;
        private final BigInteger x;

        public Fp(BigInteger q, BigInteger x) {
            if (x == null || x.signum() < 0 || x.compareTo(q) >= 0) {
                throw new IllegalArgumentException("x value invalid in Fp field element");
            }
            this.q = q;
            this.x = x;
        }

        public BigInteger getQ() {
            return q;
        }

        @Override
        public BigInteger toBigInteger() {
            return x;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }

        @Override
        public ECFieldElement add(ECFieldElement b) {
            return new Fp(q, x.add(b.toBigInteger()).mod(q));
        }

        @Override
        public ECFieldElement subtract(ECFieldElement b) {
            return new Fp(q, x.subtract(b.toBigInteger()).mod(q));
        }

        @Override
        public ECFieldElement multiply(ECFieldElement b) {
            return new Fp(q, x.multiply(b.toBigInteger()).mod(q));
        }

        @Override
        public ECFieldElement divide(ECFieldElement b) {
            return new Fp(q, x.multiply(b.toBigInteger().modInverse(q)).mod(q));
        }

        @Override
        public ECFieldElement negate() {
            return new Fp(q, x.negate().mod(q));
        }

        @Override
        public ECFieldElement square() {
            return new Fp(q, x.multiply(x).mod(q));
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Fp)) {
                return false;
            }
            Fp o = (Fp) other;
            return q.equals(o.q) && x.equals(o.x);
        }

        @Override
        public int hashCode() {
            return q.hashCode() ^ x.hashCode();
        }
    }
}
