/*
 * Defines curve parameters as hex BigInteger constants, and from them builds a prime-field ECCurve
 * and its base point G.
 */
package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.ECCurve;
import com.norriria.org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 *本类的目标为进行曲线参数的初始化
 */
public class SM2Constant {

    public final static int SM2_SIZE = 32;

    //素数 P
    public final static BigInteger SM2_P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    //曲线方程 A
    public final static BigInteger SM2_A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    //曲线方程 B
    public final static BigInteger SM2_B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    //基点的阶 N
    public final static BigInteger SM2_N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    //基点 X
    public final static BigInteger SM2_X  = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    //基点 Y
    public final static BigInteger SM2_Y  = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

    /**
     * Static fields initialize in textual order, so this must stay after P, A and B.
     */
    public final static ECCurve SM2_ECCurve = new ECCurve.Fp(SM2_P, SM2_A, SM2_B);
    /**
     * Needs the curve above; the false flag leaves G uncompressed.
     */
    public final static ECPoint SM2_G = SM2_ECCurve.createPoint(SM2_X, SM2_Y, false);

}
