/*
 * Field elements modulo SM2GMParameter.gmp for the small multipliers and the curve coefficient a
 * used by Jacobian doubling, plus the base point jg in Jacobian form with Z = 1. As interface
 * fields they are implicitly public, static and final.
 */
package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.ECConstants;
import com.norriria.org.bouncycastle.math.ec.ECFieldElement;

import java.math.BigInteger;

/**
 * 国密曲线 常数
 * 用于计算二倍增点方程
 */
public interface SM2Constants {

    /**
     * Also serves as the default Z for Fp points built from affine x and y.
     */
    ECFieldElement ONE = new ECFieldElement.Fp(SM2GMParameter.gmp, ECConstants.ONE);
    ECFieldElement TWO = new ECFieldElement.Fp(SM2GMParameter.gmp, ECConstants.TWO);
    ECFieldElement FOUR = new ECFieldElement.Fp(SM2GMParameter.gmp, BigInteger.valueOf(4));
    ECFieldElement THREE = new ECFieldElement.Fp(SM2GMParameter.gmp, BigInteger.valueOf(3));
    ECFieldElement EIGHT = new ECFieldElement.Fp(SM2GMParameter.gmp, BigInteger.valueOf(8));
    ECFieldElement A = new ECFieldElement.Fp(SM2GMParameter.gmp, SM2GMParameter.gma);

    /**
     * 雅克比坐标下的基点 G
     */
    JPECPoint jg = new JPECPoint.Fp(SM2GMParameter.gmg);

}
