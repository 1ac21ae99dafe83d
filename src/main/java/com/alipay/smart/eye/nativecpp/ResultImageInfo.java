package com.alipay.smart.eye.nativecpp;

/**
 * The card image the native engine hands back: ARGB pixels and their layout.
 */
public class ResultImageInfo {
    public int[] imageData;
    public int imgWidth;
    public int imgHeight;
    public int channels;
    public int step;
}
