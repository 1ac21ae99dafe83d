package com.alipay.mobile.security.q.faceauth.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmapHelper {

    /**
     * The bitmap turned by angle degrees, a new bitmap.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap flipped top to bottom when angle is 180, else an unchanged copy.
     */
    public static Bitmap getVerticalRotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        if (angle == 180) {
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
