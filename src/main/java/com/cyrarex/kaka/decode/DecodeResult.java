package com.cyrarex.kaka.decode;

/**
 * A decoded code: type 0 product bar code, 1 QR code, 2 express (logistics) bar code; subType is
 * the bar-code format bit (1 EAN13, 2 EAN8, 4 UPC-A, 8 UPC-E, 16 CODE39, 32 CODE128, 64 ITF, 512
 * QR); x/y/width/height locate the code in the frame.
 */
public class DecodeResult {
    public int type;
    public int subType;
    public String strCode;
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "DecodeResult{type=" + type + ", subType=" + subType + ", strCode=" + strCode + "}";
    }
}
