/*
 * Computes a centered crop rectangle inside a w-by-h image that matches the desired aspect ratio,
 * trimming the width when the image is relatively wider and the height otherwise.
 */
package com.alipay.zoloz.hardware.camera.utils;

import android.graphics.Rect;

public class ImageUtils {
    public static Rect cropImage(int w, int h, int desiredWidth, int desiredHeight) {
        Rect bounds = new Rect();

        if((1.0F * (float)w) / (float)h >= 1.0F * (float)desiredWidth / (float)desiredHeight) {
            // Example: 1280x720 cropped to 4:3 gives p_w = 960, left = 160, right = 1120.
            int p_w = h * desiredWidth / desiredHeight;
            bounds.left = (w - p_w) / 2;
            bounds.right = bounds.left + p_w;
            bounds.top = 0;
            bounds.bottom = h;
        } else {
            bounds.left = 0;
            bounds.right = w;
            int p_h = w * desiredHeight / desiredWidth;
            bounds.top = (h - p_h) / 2;
            bounds.bottom = bounds.top + p_h;
        }

        return bounds;
    }
}
