/*
 * Encodes a latitude/longitude pair as a geohash string. encode repeatedly halves a longitude
 * interval and a latitude interval in turn, starting with longitude, and records one bit per
 * halving. It packs each five bits into one character from base32Chars. Static setup also fills in
 * three lookups: each character's row and column in the neighbors matrix, the degree span of every
 * length up to 24, and a table from characters back to 5-bit values.
 */
package com.alipay.mobilelbs.biz.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 把经纬度扩展成固定长度的字符串
 */
public class GeoHash {

    /**
     * 用于生成geo的字符范围, 32个字符(排除了'a','i','l','o')
     */
    private static final char[] base32Chars =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z'};

    /**
     * 邻字符矩阵
     */
    public static final char[][] neighbors =
        new char[][]{{'0', '2', '8', 'b'}, {'1', '3', '9', 'c'}, {'4', '6', 'd', 'f'},
            {'5', '7', 'e', 'g'}, {'h', 'k', 's', 'u'}, {'j', 'm', 't', 'v'},
            {'n', 'q', 'w', 'y'}, {'p', 'r', 'x', 'z'}};

    /**
     * Maps each geohash character to its {row, column} cell in neighbors, so adjacent cells can be
     * read from the matrix; for example "9" maps to {1, 2}, and neighbors[1][2] is '9'.
     */
    public static final Map<String, int[]> base32Positions = new HashMap<String, int[]>();

    /**
     * Private constructor, since every member is static.
     */
    private GeoHash() {
    }

    static {
        base32Positions.put("0", new int[]{0, 0});
        base32Positions.put("2", new int[]{0, 1});
        base32Positions.put("8", new int[]{0, 2});
        base32Positions.put("b", new int[]{0, 3});

        base32Positions.put("1", new int[]{1, 0});
        base32Positions.put("3", new int[]{1, 1});
        base32Positions.put("9", new int[]{1, 2});
        base32Positions.put("c", new int[]{1, 3});

        base32Positions.put("4", new int[]{2, 0});
        base32Positions.put("6", new int[]{2, 1});
        base32Positions.put("d", new int[]{2, 2});
        base32Positions.put("f", new int[]{2, 3});

        base32Positions.put("5", new int[]{3, 0});
        base32Positions.put("7", new int[]{3, 1});
        base32Positions.put("e", new int[]{3, 2});
        base32Positions.put("g", new int[]{3, 3});

        base32Positions.put("h", new int[]{4, 0});
        base32Positions.put("k", new int[]{4, 1});
        base32Positions.put("s", new int[]{4, 2});
        base32Positions.put("u", new int[]{4, 3});

        base32Positions.put("j", new int[]{5, 0});
        base32Positions.put("m", new int[]{5, 1});
        base32Positions.put("t", new int[]{5, 2});
        base32Positions.put("v", new int[]{5, 3});

        base32Positions.put("n", new int[]{6, 0});
        base32Positions.put("q", new int[]{6, 1});
        base32Positions.put("w", new int[]{6, 2});
        base32Positions.put("y", new int[]{6, 3});

        base32Positions.put("p", new int[]{7, 0});
        base32Positions.put("r", new int[]{7, 1});
        base32Positions.put("x", new int[]{7, 2});
        base32Positions.put("z", new int[]{7, 3});
    }

    /**
     * base32字符位遮罩 用于比较经度和纬度
     */
    private static final int[] bitMasks = new int[]{0x10, 0x08, 0x04, 0x02, 0x01};

    /**
     * 把字符显示转换到base32值的table
     */
    private static final int[] decodeTable;

    /**
     * 每个级别的纬度跨度
     */
    private static final double[] latErrors;
    /**
     * 每个级别的经度跨度
     */
    private static final double[] lonErrors;
    static {
        // 创建经度和纬度的单位表
        // 每增加一位geohash字符, 纬度和经度的跨度交替除以4和8
        latErrors = new double[25];
        lonErrors = new double[25];
        latErrors[0] = 180.0;
        lonErrors[0] = 360.0;
        boolean oddLevel = false;
        for (int level = 1; level <= 24; level++) {
            // Each character holds 5 bits alternating between longitude and latitude. Odd-numbered
            // characters therefore halve longitude three times (divide by 8) and latitude twice
            // (divide by 4), and even-numbered ones do the reverse. Level 1 spans 45 by 45
            // degrees; level 2 spans 5.625 latitude by 11.25 longitude.
            latErrors[level] = latErrors[level - 1] / (oddLevel ? 8 : 4);
            lonErrors[level] = lonErrors[level - 1] / (oddLevel ? 4 : 8);
            oddLevel = !oddLevel;
        }

        // 创造解码表
        decodeTable = new int[(base32Chars[base32Chars.length - 1] - base32Chars[0])
            + 1];
        // 不属于base32的字符位置填充为-500
        assert decodeTable.length < 100;
        Arrays.fill(decodeTable, -500);

        for (int i = 0; i < base32Chars.length; i++) {
            int ch = base32Chars[i];
            // Slots are offsets from '0', so the table covers '0' through 'z' in 75 slots; 'b'
            // lands at offset 50 and decodes to 10.
            decodeTable[ch - base32Chars[0]] = i;
        }
    }

    /**
     * 格式化经纬度为geoHash.
     *
     * @param lat 纬度
     * @param lon 经度
     * @param geoLength 长度, 超过24时按24处理
     */
    public static String encode(double lat, double lon, int geoLength) {
        // Lengths are capped at 24, matching the levels in the span tables; a zero or negative
        // length skips the loop and returns an empty string.
        if (geoLength > 24) {
            geoLength = 24;
        }
        double[] latInterval = {-90.0, 90.0};
        double[] lngInterval = {-180.0, 180.0};
        final StringBuilder ret = new StringBuilder(geoLength);

        boolean isEven = true;
        int bit = 0;
        int currentChar = 0;

        // isEven carries over between characters; because 5 is odd, the first character starts
        // with longitude and the second with latitude.
        while (ret.length() < geoLength) {
            if (isEven) {
                // 首次经度分割, 后面循环进行经度和纬度的交错分割
                double mid = (lngInterval[0] + lngInterval[1]) / 2D;
                // A value equal to the midpoint takes the lower half and leaves its bit clear. For
                // example, lon 10 against mid 0 sets 0x10 and narrows the interval to [0, 180].
                // Inputs outside the range keep taking the same half at every step.
                if (lon > mid) {
                    currentChar |= bitMasks[bit];
                    lngInterval[0] = mid;
                } else {
                    lngInterval[1] = mid;
                }

            } else {
                double mid = (latInterval[0] + latInterval[1]) / 2D;
                if (lat > mid) {
                    currentChar |= bitMasks[bit];
                    latInterval[0] = mid;
                } else {
                    latInterval[1] = mid;
                }
            }

            isEven = !isEven;

            // Bits fill from 0x10 down to 0x01, so after the fifth bit currentChar is 0..31 and
            // indexes base32Chars directly; both counters then reset for the next character.
            if (bit < 4) {
                bit++;
            } else {
                // 5 bit被设置, 已经到达了5位.
                ret.append(base32Chars[currentChar]);
                bit = 0;
                currentChar = 0;
            }
        }

        return ret.toString();
    }
}
