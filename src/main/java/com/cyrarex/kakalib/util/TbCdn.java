/*
 * Appends a fixed size suffix and ".jpg" to image URLs that contain either of the two CDN markers
 * checked, and returns other URLs unchanged.
 */
package com.cyrarex.kakalib.util;

public class TbCdn {


    /**
     * The type argument indexes this 26-entry table, so valid types are 0 to 25; e.g. 0 gives
     * "_24x24" and 8 gives "_100x100".
     */
    public static final String[] cdsSuffix = {
            "_24x24",
            "_30x30",
            "_32x32",
            "_40x40",
            "_60x60",
            "_64x64",
            "_70x70",
            "_80x80",
            "_100x100",
            "_110x110",
            "_120x120",
            "_128x128",
            "_160x160",
            "_170x170",
            "_220x220",
            "_250x250",
            "_300x300",
            "_310x310",
            "_430x430",
            "_670x670",
            "_60x30",
            "_80x40",
            "_80x60",
            "_81x65",
            "_110x90",
            "_620x1000",
    };

    /**
     * 为 tb cdn 图片地址拼接尺寸后缀，其他地址原样返回
     */
    public static String appendingCdnType(String oriUrl, int type) {

        if (oriUrl == null) {
            return null;
        }

        // For a matching URL u and type 2 the result is u + "_32x32.jpg". A type outside 0 to 25
        // throws ArrayIndexOutOfBoundsException, but only for URLs that match.
        if (oriUrl.contains("tbcdn") || oriUrl.contains("taobaocdn")) {
            return String.format("%s%s%s", oriUrl, cdsSuffix[type], ".jpg");
        } else {
            return oriUrl;
        }
    }
}
