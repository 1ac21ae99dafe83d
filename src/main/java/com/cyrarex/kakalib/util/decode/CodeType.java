package com.cyrarex.kakalib.util.decode;

/**
 * Code kinds as DecodeResult.type gives them (0 product bar code, 1 QR code, 2 express bar code)
 * and the names the lookup API takes for them.
 */
public class CodeType {
    public static final int BAR = 0;
    public static final int QR = 1;
    public static final int EXPRESS = 2;

    public static final String[] strTypes = {"BAR", "QR", "EXPRESS"};
}
