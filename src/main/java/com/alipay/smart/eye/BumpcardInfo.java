package com.alipay.smart.eye;

import android.graphics.Bitmap;

/**
 * The last bank card the scanner read: number, validity and where each digit sits on the card image.
 */
public class BumpcardInfo {
    private static BumpcardInfo sInstance;

    public String cardNumber;
    public String validTime;
    public int[] imgData;
    public Bitmap resultBitmap;
    public int[] vCardNumber;
    public int[] vCardNumberPosX;
    public int[] vCardNumberPosY;
    public int[] vDate;
    public int[] vDatePosX;
    public int[] vDatePosY;

    public static synchronized BumpcardInfo getInstence() {
        if (sInstance == null) {
            sInstance = new BumpcardInfo();
        }
        return sInstance;
    }
}
