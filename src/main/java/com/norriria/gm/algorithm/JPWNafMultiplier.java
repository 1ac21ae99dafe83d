/*
 * Multiplies a Jacobian point by a non-negative scalar using a width-w non-adjacent form.
 * windowNaf rewrites k as signed odd digits separated by zeros. multiply builds a table of odd
 * multiples P, 3P, 5P and so on, then scans the digits from the top, doubling once per digit and
 * adding or subtracting a table entry at each non-zero digit. The window width grows with k's bit
 * length. The table and 2P are kept in a JPWNafPreCompInfo stored on the point, so a later call
 * extends the table only when a wider window needs more entries.
 */
package com.norriria.gm.algorithm;

import java.math.BigInteger;

/**
 * 基于窗口NAF的JPECPoint乘法器
 */
public class JPWNafMultiplier implements JPECMultiplier {

    /**
     * 计算 k 的窗口NAF表示
     * @param windowSize 窗口宽度
     * @param k 乘数
     * @return 去掉高位多余0的窗口NAF
     */
    public byte[] windowNaf(byte windowSize, BigInteger k) {
        // One more slot than k's bits, because a negative digit can carry into the position above
        // the top bit.
        byte[] wnaf = new byte[k.bitLength() + 1];

        // For width w the digits are odd values from −(2^(w−1)−1) to 2^(w−1)−1; with w at most 8
        // they fit in a byte.
        short bit24 = (short)(1 << windowSize);
        BigInteger bn24 = BigInteger.valueOf(bit24); //two^windowSize

        int lastNonZero = 0;
        int pos = 0;
        // Example with w = 2 and k = 7: 7 mod 4 = 3 has bit 1 set, so the digit is −1 and k
        // becomes 8. Three shifts give two zeros and then digit 1, so the result is [−1, 0, 0, 1],
        // that is 8 − 1.
        while (k.signum() > 0) {
            if (k.testBit(0)) { // k为奇数
                BigInteger a2 = k.mod(bn24);
                if (a2.testBit(windowSize - 1)) {
                    wnaf[pos] = (byte)(a2.intValue() - bit24);
                } else {
                    wnaf[pos] = (byte)a2.intValue();
                }
                // Subtracting the digit makes k divisible by 2^w, so the next w−1 digits are zero.
                k = k.subtract(BigInteger.valueOf(wnaf[pos])); //剔除
                lastNonZero = pos;
            } else {
                wnaf[pos] = 0;
            }
            k = k.shiftRight(1);
            pos++;
        }
        //裁剪多余的0
        int len = lastNonZero + 1;
        // For k = 0 the loop never runs, and a single zero digit is returned.
        byte[] bs = new byte[len];
        System.arraycopy(wnaf, 0, bs, 0, len);
        return bs;
    }

    /**
     * 使用窗口NAF()方法处理椭圆曲线的乘法
     * @param point 椭圆曲线上的点
     * @param k 倍增因子
     * @param preCompInfo 可用的预计算初始化
     * @return k*point
     */
    @Override
    public JPECPoint multiply(JPECPoint point, BigInteger k, JPPreCompInfo preCompInfo) {
        //检查预计算方法的匹配
        JPWNafPreCompInfo wnafPreCompInfo;
        // Precomputation of any other type is ignored, and a fresh empty one is used.
        if ((preCompInfo != null) && (preCompInfo instanceof JPWNafPreCompInfo)) {
            wnafPreCompInfo = (JPWNafPreCompInfo)preCompInfo;
        }else{
            wnafPreCompInfo = new JPWNafPreCompInfo();
        }

        int width;//窗口宽度
        int reqPreCompLen;
        int reqPreCompLen0;

        //根据k的位长选择窗口宽度
        int bits = k.bitLength(); // 一般 bit==256
        // For a 256-bit k this picks width 5 and 8 entries (P, 3P, up to 15P), enough for digits
        // up to ±15.
        if (bits < 13) {
            reqPreCompLen0 = 1;
            width = 2;
        } else if (bits < 41) {
            reqPreCompLen0 = 2;
            width = 3;
        } else if (bits < 121) {
            reqPreCompLen0 = 4;
            width = 4;
        } else if (bits < 337) {
            reqPreCompLen0 = 8;
            width = 5;
        } else if (bits < 897) {
            reqPreCompLen0 = 16;
            width = 6;
        } else if (bits < 2305) {
            reqPreCompLen0 = 32;
            width = 7;
        } else {
            reqPreCompLen0 = 127;
            width = 8;
        }

        int location;
        JPECPoint twiceP;
        JPECPoint[] dGv2 = wnafPreCompInfo.getPreComp();
        twiceP = wnafPreCompInfo.getTwiceP();

        // 只计算缺失的预计算点
        if (dGv2 == null) {
            // No cached table: start with P at index 0 and fill from index 1.
            reqPreCompLen = 1;
            location = 1;
            dGv2 = new JPECPoint[] {point};  //只计算第一个元素
        } else {
            // A cached table is reused, and only entries from its current length onward are added.
            reqPreCompLen = dGv2.length;
            location = reqPreCompLen;
        }

        if (twiceP == null) {
            // 2P is the step between consecutive odd multiples.
            twiceP = point.twice();
        }

        // A cached table already long enough is kept unchanged, even if longer than this width
        // needs.
        if (reqPreCompLen < reqPreCompLen0) {
            JPECPoint[] dGv3 = new JPECPoint[reqPreCompLen0];
            //复制已有的预计算点
            System.arraycopy(dGv2, 0, dGv3, 0, reqPreCompLen);

            while (location < reqPreCompLen0) {
                // Entry i is (2i+1)·P, built as 2P + (2i−1)·P.
                dGv3[location] = twiceP.add(dGv3[location - 1]);
                ++location;
            }
            dGv2 = dGv3;
        }

        byte[] wNaf = windowNaf((byte)width, k);
        int wNafLen = wNaf.length;

        //注意：不要处理k的负值，而是改变点矩阵中其加法负值的符号
        JPECPoint r = point.getInfinity();

        // With k = 7, w = 2 and digits [−1, 0, 0, 1], r goes from infinity to P, then 2P and 4P,
        // then 8P − P = 7P.
        for (int i = wNafLen - 1; i >= 0; --i) {
            r = r.twice();

            if (wNaf[i] != 0) {
                if (wNaf[i] > 0) {
                    // An odd digit d maps to table index (|d|−1)/2, so ±1 uses P and ±3 uses 3P.
                    r = r.add(dGv2[(wNaf[i] - 1) / 2]);
                } else {
                    r = r.subtract(dGv2[(-wNaf[i] - 1) / 2]);
                }
            }
        }

        // The possibly extended table and 2P are saved on the point for its next multiplication.
        wnafPreCompInfo.setPreComp(dGv2);
        wnafPreCompInfo.setTwiceP(twiceP);

        point.setPreCompInfo(wnafPreCompInfo);

        return r;
    }
}
