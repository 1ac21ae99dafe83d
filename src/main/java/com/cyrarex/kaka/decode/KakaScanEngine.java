/*
 * Extracts feature bytes from a YUV preview frame through native routines in the PosterScanning
 * library and returns them as Base64 text. The static block loads the library and only logs if
 * loading fails. Each later native call would then throw UnsatisfiedLinkError, which both public
 * methods catch and log, returning their empty default. Each method gives native code a fixed-size
 * buffer to fill, reads back the count of bytes written, and encodes only that prefix.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;

public class KakaScanEngine {

    public static final String TAG = "KakaScanEngine";

    private static native int initAr();

    private static native int imgTest(byte[] im, int iWidth, int iHeight, byte[] feature);

    private static native int GetLogoFeature(byte[] im, int iWidth, int iHeight, int left, int top, int width, int height, byte[] feature);

    private static native int destroyAr();
    
    static {
        try {
            System.loadLibrary("PosterScanning");
        } catch (UnsatisfiedLinkError e) {
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
    }

    public static String getLogoFeature(byte[] yuv, int previewWidth, int previewHeight, Rect pRect) {
        // A null or empty frame returns at once without calling native code.
        if (yuv == null || yuv.length < 1) {
            return "";
        }
        String featureBase64Code = "";
        long tStart = System.currentTimeMillis();
        
        byte[] feature = new byte[9216];
        try {
            // The edge-based Rect is converted to left, top, width and height for the native call.
            int length = GetLogoFeature(yuv, previewWidth, previewHeight, pRect.left, pRect.top, pRect.right - pRect.left, pRect.bottom - pRect.top, feature);
            
            // Only a positive count is encoded; a zero or negative count leaves the result empty.
            if(length > 0) {
                byte[] logoFeature = new byte[length];
                System.arraycopy(feature, 0, logoFeature, 0, length);
                featureBase64Code = Base64.encodeToString(logoFeature, Base64.DEFAULT);
            }
            long tEnd = System.currentTimeMillis();

        } catch (UnsatisfiedLinkError e) {
            // This catch is reached when the library was not loaded, and the result stays at its
            // empty default.
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }

        return featureBase64Code;
    }

    public static String getPosterFeature(byte[] yuv, int previewWidth, int previewHeight) {
        if (yuv == null || yuv.length < 1) {
            return "";
        }
        long tStart = System.currentTimeMillis();
        
        byte[] feature = new byte[9216];
        String featureBase64Code = "";
        try {
            int length = imgTest(yuv, previewWidth, previewHeight, feature);
            // Only negative counts are rejected here, so a count of zero goes on to encode an
            // empty array.
            if (length < 0) {
                return "";
            }
            byte[] logoFeature = new byte[length];
            // Copies the first length bytes of the buffer, just as arraycopy does in
            // getLogoFeature.
            for(int i = 0; i < length; i++) {
                logoFeature[i] = feature[i];
            }
            featureBase64Code = Base64.encodeToString(logoFeature, Base64.DEFAULT);
            long tEnd = System.currentTimeMillis();

        } catch (UnsatisfiedLinkError e) {
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
        
        return featureBase64Code;
    }    
}
