package com.norriria.gm.algorithm;

import java.math.BigInteger;

/**
 * 椭圆曲线域上的点的标量乘法接口.
 */
interface JPECMultiplier {

    /**
     * 计算点 p 的 k 倍.
     *
     * @param p     curve上的一个点.
     * @param k     倍乘因子.
     * @param info  Implementation-specific precomputation info.
     * @return k.p 的点
     */
    JPECPoint multiply(JPECPoint p, BigInteger k, JPPreCompInfo info);
}
