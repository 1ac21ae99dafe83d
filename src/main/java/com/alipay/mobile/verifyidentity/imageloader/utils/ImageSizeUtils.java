/*
 * Works out how much to shrink an image so it suits a target size and stays within the GL texture
 * limit held in maxBitmapSize, which is set once when the class loads. computeImageSampleSize
 * picks an integer subsampling factor. computeMinImageSampleSize picks the smallest factor that
 * fits the limit alone. computeImageScale picks a float ratio of the fitted size to the source
 * size.
 */
package com.alipay.mobile.verifyidentity.imageloader.utils;

import android.opengl.GLES10;

import com.alipay.mobile.verifyidentity.imageloader.core.assist.ImageSize;
import com.alipay.mobile.verifyidentity.imageloader.core.assist.ViewScaleType;

public final class ImageSizeUtils {
    private static ImageSize maxBitmapSize;

    static {
        // largest texture the GL driver accepts, but never less than 2048
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxSize = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(maxSize, maxSize);
    }

    /**
     * FIT_INSIDE keeps doubling while either half-dimension exceeds the target; CROP keeps
     * doubling only while both do. Without powerOf2Scale the integer ratios are used: the larger
     * one for FIT_INSIDE and the smaller one for CROP. Example, 1000x800 into 200x200: FIT_INSIDE
     * gives 4 (power of 2) or 5, and CROP gives 2 or 4.
     */
    public static int computeImageSampleSize(ImageSize srcSize,
                                             ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        int scale;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    for (scale = 1; halfWidth / scale > targetWidth || halfHeight / scale > targetHeight; scale *= 2) {
                    }
                } else {
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    for (scale = 1; halfWidth / scale > targetWidth && halfHeight / scale > targetHeight; scale *= 2) {
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            default:
                scale = 1;
                break;
        }
        // A source smaller than the target gives a ratio of 0 (for example 100/200), so it is
        // raised to 1.
        if (scale <= 0) {
            scale = 1;
        }
        int maxWidth = maxBitmapSize.getWidth();
        int maxHeight = maxBitmapSize.getHeight();
        // A 5000-wide source against a 2048 limit goes 1, 2, 4 in power-of-2 mode, or 1, 2, 3
        // otherwise.
        while (srcWidth / scale > maxWidth || srcHeight / scale > maxHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }

        return scale;
    }

    /**
     * 5000x1000 against 2048 gives ceil(2.44)=3 and ceil(0.49)=1, so the result is 3.
     */
    public static int computeMinImageSampleSize(ImageSize srcSize) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int maxWidth = maxBitmapSize.getWidth();
        int maxHeight = maxBitmapSize.getHeight();
        int widthScale = (int) Math.ceil((float) srcWidth / (float) maxWidth);
        int heightScale = (int) Math.ceil((float) srcHeight / (float) maxHeight);
        return Math.max(widthScale, heightScale);
    }

    public static float computeImageScale(ImageSize srcSize,
                                          ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        float widthScale = (float) srcWidth / (float) targetWidth;
        float heightScale = (float) srcHeight / (float) targetHeight;
        int destWidth;
        int destHeight;
        // Fits by height for FIT_INSIDE when height is the tighter ratio, for CROP when width is,
        // and for every other scale type. Example, 1000x500 into 200x200: FIT_INSIDE fits 200x100,
        // and CROP fits 400x200.
        if ((viewScaleType != ViewScaleType.FIT_INSIDE || widthScale < heightScale) && (viewScaleType != ViewScaleType.CROP || widthScale >= heightScale)) {
            destWidth = (int) ((float) srcWidth / heightScale);
            destHeight = targetHeight;
        } else {
            destHeight = (int) ((float) srcHeight / widthScale);
            destWidth = targetWidth;
        }
        float scale = 1.0F;
        // Without stretch, 1 is returned once the fitted size reaches the source on either axis,
        // so images are not enlarged. With stretch, only an exact match on one axis gives 1, so
        // 100x100 into 200x200 returns 2.0.
        if ((stretch || destWidth >= srcWidth || destHeight >= srcHeight) && (!stretch || destWidth == srcWidth || destHeight == srcHeight)) {
            return scale;
        } else {
            return (float) destWidth / (float) srcWidth;
        }
    }

}
