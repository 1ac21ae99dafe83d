/*
 * Elliptic-curve points in Jacobian form (X, Y, Z), whose affine point is (X/Z², Y/Z³). The
 * abstract class holds the coordinates, conversion to and from the affine ECPoint type, equality,
 * hashing and scalar multiplication. The nested Fp class supplies doubling, addition, negation,
 * subtraction and byte encoding over a prime field. Scalar multiplication lazily gets a
 * JPWNafMultiplier, which stores its table of precomputed multiples back on the point for reuse.
 * Affine conversion, the constant Z of 1 and the point at infinity all come from SM2GMParameter,
 * not from the point's own curve.
 */
package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.ECCurve;
import com.norriria.org.bouncycastle.math.ec.ECFieldElement;
import com.norriria.org.bouncycastle.math.ec.ECPoint;
import com.norriria.org.bouncycastle.math.ec.X9IntegerConverter;

import java.math.BigInteger;

/**
 * 雅克比坐标下的椭圆曲线点
 */
public abstract class JPECPoint {

    /**
     * Shared by all points; getEncoded uses it to size each coordinate to the field's byte length
     * and left-pad it.
     */
    private static X9IntegerConverter converter = new X9IntegerConverter();

    /**
     * Stays null until the first non-trivial multiply, when assertECMultiplier creates it.
     */
    protected JPECMultiplier multiplier = null;
    /**
     * Only the five-argument Fp constructor sets this, and getEncoded reads it to pick the
     * compressed or uncompressed form. Results of twice, add and negate go through the
     * four-argument constructor, so they encode uncompressed.
     */
    protected boolean withCompression;

    /**
     * Written back by the multiplier after each multiply and passed to it again on the next call,
     * so the table of multiples is built once per point and then only extended.
     */
    protected JPPreCompInfo preCompInfo = null;

    /**
     * 椭圆曲线方程基本参数
     * y^2 = x^3+gmA*x+gmB
     */
    ECCurve curve;

    /**
     * 椭圆曲线上的点
     * (x, y, z) 表示为 (x, y) 中的 x=X/Z y=Y/Z
     */
    ECFieldElement x;
    ECFieldElement y;
    ECFieldElement z; //椭圆曲线雅克比坐标下的Z,默认为1，两倍增点函数运算的结果。

    /**
     * Stores the coordinates as given, without checking the curve equation; the Fp constructors
     * add the null-consistency check.
     */
    protected JPECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement z) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Keeps the affine x and y and sets Z to 1, so X/Z² and Y/Z³ give back the original
     * coordinates.
     */
    public JPECPoint(ECPoint other) {
        // Infinity has no affine coordinates, so every field is nulled, matching the all-null test
        // in isInfinity.
        if(other.isInfinity()){
            //表示无穷远点
            this.curve = null;
            this.x = null;
            this.y = null;
            this.z = null;
        }else {
            this.curve = other.getCurve();
            this.x = other.getX();
            this.y = other.getY();
            // Z is built modulo SM2GMParameter.gmp rather than the source curve's prime, so this
            // conversion assumes points over that field.
            this.z = new ECFieldElement.Fp(SM2GMParameter.gmp, BigInteger.ONE);
        }
    }

    public ECCurve getCurve() {
        return curve;
    }

    public ECFieldElement getX() {
        return x;
    }

    public ECFieldElement getY() {
        return y;
    }

    public ECFieldElement getZ() {
        return z;
    }

    /**
     * 判断点是不是无穷远点.
     *
     * @return true 表示J椭圆曲线上的点是无穷远点.
     */
    public boolean isInfinity() {
        return (x == null && y == null) && (z == null);
    }

    /**
     * Built from SM2GMParameter.gmec256's infinity through the Fp(ECPoint) constructor, so the
     * result has null coordinates and a null curve, whatever curve this point lies on.
     */
    public JPECPoint getInfinity() {
        //直接复用ECCurve中点的表示
        return new Fp(SM2GMParameter.gmec256.getInfinity());
    }

    public boolean isCompressed() {
        return withCompression;
    }

    @Override
    public boolean equals(Object other){
        if (other == this){
            return true;
        }
        if (!(other instanceof JPECPoint)){
            return false;
        }
        JPECPoint peer = (JPECPoint) other;
        // Infinity has no affine form, so it is settled before toECPoint, which would fail on its
        // null z.
        if (this.isInfinity()) {
            return peer.isInfinity();
        }
        // Equality compares the affine X and Y derived from Z, which keeps it consistent with hashCode.
        if (peer.isInfinity()) {
            return false;
        }
        // Comparing affine forms makes different Jacobian triples of one point equal: (X, Y, Z)
        // and (4X, 8Y, 2Z) give the same X/Z² and Y/Z³.
        ECPoint a = toECPoint();
        ECPoint b = peer.toECPoint();
        if(a.getX().equals(b.getX()) && a.getY().equals(b.getY())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every infinity point hashes to 0, matching equals, which treats any two of them as
        // equal.
        if (this.isInfinity()) {
            return 0;
        }
        ECPoint a = toECPoint();
        return a.getX().hashCode() ^ a.getY().hashCode();
    }

    /**
     * Sets the {@link JPPreCompInfo} for use in subsequent multiplications.
     * @param preCompInfo 当前点乘的倍数参数信息.
     */
     void setPreCompInfo(JPPreCompInfo preCompInfo) {
        this.preCompInfo = preCompInfo;
    }

    /**
     * 如果没有指定乘法器，使用 JPWNafMultiplier
     */
    synchronized void assertECMultiplier() {
        if (this.multiplier == null) {
            this.multiplier = new JPWNafMultiplier();
        }
    }

    /**
     * 将本坐标系椭圆曲线上的点转换为 my GM 系椭圆曲线上
     * @return 转换为 ECPoint
     */
    ECPoint toECPoint(){
        // Callers must exclude infinity first, because z is null there. A Z that is zero modulo
        // gmp makes modInverse throw ArithmeticException.
        BigInteger z_inverse = this.z.toBigInteger().modInverse(SM2GMParameter.gmp);
        // Z⁻² serves both coordinates, and Z⁻³ for y is formed below as Z⁻¹·Z⁻².
        BigInteger z_inversesquare = z_inverse.multiply(z_inverse);

        //从jacobian公式转换为仿射坐标
        BigInteger x = this.x.toBigInteger().multiply(z_inversesquare).mod(SM2GMParameter.gmp);
        BigInteger y = this.y.toBigInteger().multiply(z_inverse).multiply(z_inversesquare).mod(SM2GMParameter.gmp);

        // The false flag requests an uncompressed point on gmec256.
        return SM2GMParameter.gmec256.createPoint(x, y, false);
    }

    /**
     * 计算当前点的两倍 2*this
     */
    public abstract JPECPoint twice();

    public abstract JPECPoint add(JPECPoint other);

    public abstract byte[] getEncoded();

    /**
     * 计算 this-other
     */
    public abstract JPECPoint subtract(JPECPoint other);

    public abstract JPECPoint negate();

    /**
     * Negative k is rejected, and infinity returns itself. For k = 0 the point at infinity is
     * returned.
     */
    public JPECPoint multiply(BigInteger k) {
        // Checked before the infinity shortcut, so a negative k throws even when this point is
        // infinity.
        if (k.signum() < 0) {
            throw new IllegalArgumentException("The multiplicator cannot be negative");
        }

        if (this.isInfinity()) {
            return this;
        }

        // Returns before any multiplier or precomputation is created.
        if (k.signum() == 0) {
            return getInfinity();
        }

        //更新ECMultiplier信息
        assertECMultiplier();

        // The multiplier gets this point's cached precomputation and stores the updated table back
        // through setPreCompInfo, so later multiplications of the same point skip rebuilding it.
        return multiplier.multiply(this, k, preCompInfo);
    }

    /**
     * Fp域上的椭圆曲线方程
     */
    public static class Fp extends JPECPoint {

        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement z) {
            this(curve, x, y, z ,false);
        }

        /**
         * For affine input: Z is fixed to SM2Constants.ONE, so the Jacobian point equals (x, y).
         */
        public Fp(ECCurve q, ECFieldElement x, ECFieldElement y) {
            this(q, x, y, SM2Constants.ONE, false);
        }

        public Fp(ECPoint other) {
            super(other);
        }

        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement z, boolean withCompression) {
            super(curve, x, y, z);
            // Parsed as (x != null) == (y == null). It throws when exactly one of x and y is null
            // and accepts both null or both set; z is not checked.
            if (x != null == (y == null)) {
                throw new IllegalArgumentException("Exactly one of the field elements is null");
            }
            this.withCompression = withCompression;
        }

        @Override
        public JPECPoint twice() {

            // Doubling infinity yields infinity, which lets the multiply loop start from infinity.
            if (isInfinity()) {
                return this;
            }

            // 雅克比坐标下的倍点公式：
            // M = 3*x^2 + a*z^4, N = 4*x*y^2, P = 8*y^4
            // xr = M^2 - 2N, yr = M*(N-xr) - P, zr = 2*y*z
            ECFieldElement M = SM2Constants.THREE.multiply(x.square()).add(z.square().square().multiply(SM2Constants.A));//3*x2+CodeGm.gmA*z4
            ECFieldElement N = SM2Constants.FOUR.multiply(x).multiply(y.square());//4*(x*y2)

            ECFieldElement P = SM2Constants.EIGHT.multiply(y.square().square());//8*y4

            ECFieldElement xr = M.square().subtract(SM2Constants.TWO.multiply(N));//M2-2N
            ECFieldElement yr = N.subtract(xr).multiply(M).subtract(P);//M*(N-xr)-P
            ECFieldElement zr = SM2Constants.TWO.multiply(y).multiply(z);//2*y*z

            // Built with the four-argument constructor, so the result is uncompressed, and its Z
            // is generally no longer 1.
            return new JPECPoint.Fp(curve, xr, yr, zr);
        }

        /**
         * 雅克比坐标下的点加法 this+q
         * @param q 另一个点
         * @return this+q
         */
        @Override
        public JPECPoint add(JPECPoint q) {

            // Infinity is the identity, so the other operand itself is returned, not a copy.
            if (isInfinity()) {
                return q;
            }
            if (q.isInfinity()) {
                return this;
            }

            //u = Z1^2
            ECFieldElement gZSquared = z.square();
            //v = Z2^2
            ECFieldElement xZSquared = q.getZ().square();
            ECFieldElement u1 = x.multiply(xZSquared);                      // X1·Z2²
            ECFieldElement u2 = q.getX().multiply(gZSquared);               // X2·Z1²
            ECFieldElement s1 = y.multiply(xZSquared).multiply(q.getZ());   // Y1·Z2³
            ECFieldElement s2 = q.getY().multiply(gZSquared).multiply(z);   // Y2·Z1³

            //二倍增
            if (u1.equals(u2)) {
                //二倍增点
                if (s1.equals(s2)) {
                    // Equal scaled x and y mean the two points are the same. The general formula
                    // would then give h = 0 and so Z3 = 0, so doubling is used instead.
                    return twice();
                }
                // q == -this 的情况
                return getInfinity();
            }

            //h = x1*v-x2*u
            ECFieldElement h = u1.subtract(u2);
            //i = y1*v*Z2-y2*u*Z1
            ECFieldElement i = s1.subtract(s2);
            // x2 holds U1+U2 and y3 holds S1+S2; both feed X3 and the halved Y3 below.
            ECFieldElement x2 = u1.add(u2);
            ECFieldElement y3 = s1.add(s2);

            ECFieldElement z3 = z.multiply(q.getZ()).multiply(h);//h*z1*z2

            ECFieldElement x3 = i.square().subtract(x2.multiply(h.square()));//i2-x2*h2
            ECFieldElement y3_1 = x2.multiply(h.square()).subtract(x3).subtract(x3);//x2*h2-2x3
            // Y3 = (V·i − (S1+S2)·h³)/2 with V = (U1+U2)·h² − 2·X3. The division is by the field
            // inverse of 2 modulo the prime, not an integer shift.
            ECFieldElement y3_2 = y3_1.multiply(i).subtract( y3.multiply(h.square()).multiply(h)).divide(SM2Constants.TWO);

            return new JPECPoint.Fp(curve, x3, y3_2, z3);
        }

        /**
         * 计算 this-q，即 this+(-q)
         * @param q 被减的点
         * @return this-q
         */
        @Override
        public JPECPoint subtract(JPECPoint q) {

            // Checked first so negate is never called on infinity's null y.
            if (q.isInfinity()) {
                return this;
            }

            JPECPoint negq = q.negate();
            return add(negq);
        }

        /**
         * (X, −Y, Z) has affine coordinates (x, −y), the curve negative; the compression flag is
         * not carried over.
         */
        @Override
        public JPECPoint negate() {
            //-Y
            return new JPECPoint.Fp(curve, x, y.negate(), z);
        }

        /**
         * 获取点的编码
         * @return encoded byte[]
         */
        @Override
        public byte[] getEncoded() {
            // Infinity encodes as one zero byte.
            if (isInfinity()) {
                return new byte[1];
            }

            byte PC;

            //用仿射坐标系表示的椭圆曲线上Point转Bytes
            ECPoint ggToBytes = toECPoint();

            // The field's byte length L, for example 32 for a 256-bit prime, so the compressed
            // form is 33 bytes and the uncompressed form 65.
            int X9GLen = converter.getByteLength(ggToBytes.getX());

            // The compressed form keeps only x plus a prefix recording the parity of the affine y,
            // from which y can later be recovered.
            if (withCompression) {
                //PC = 0x02 + Y的最低位
                PC = (byte)(ggToBytes.getY().toBigInteger().testBit(0) ? 0x03 : 0x02);
                byte[] EX9 = converter.integerToBytes(ggToBytes.getX().toBigInteger(), X9GLen);
                byte[] encodeR = new byte[EX9.length + 1];
                encodeR[0] = PC;
                System.arraycopy(EX9, 0, encodeR, 1, EX9.length);
                return encodeR;
            } else {
                byte[] EX9 = converter.integerToBytes(ggToBytes.getX().toBigInteger(), X9GLen);
                byte[] EY9 = converter.integerToBytes(ggToBytes.getY().toBigInteger(), X9GLen);
                //未压缩格式：0x04 || X || Y
                byte[] encodeR = new byte[EX9.length + EY9.length + 1];
                encodeR[0] = 0x04;
                System.arraycopy(EX9, 0, encodeR, 1, EX9.length);
                System.arraycopy(EY9, 0, encodeR, EX9.length + 1, EY9.length);
                return encodeR;
            }
        }

        /**
         * 如果没有指定乘法器，使用 JPWNafMultiplier
         */
        @Override
        synchronized void assertECMultiplier() {
            // Repeats the base-class lazy creation for Fp points under the same lock.
            if (this.multiplier == null) {
                this.multiplier = new JPWNafMultiplier();
            }
        }
    }
}
