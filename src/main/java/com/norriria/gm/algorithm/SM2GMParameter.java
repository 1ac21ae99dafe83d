package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.ECCurve;
import com.norriria.org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * 国密 SM2 曲线参数（取自 SM2Constant）
 */
public class SM2GMParameter {
    public static final BigInteger gmp = SM2Constant.SM2_P;
    public static final BigInteger gma = SM2Constant.SM2_A;
    public static final ECCurve gmec256 = SM2Constant.SM2_ECCurve;
    public static final ECPoint gmg = SM2Constant.SM2_G;
}
