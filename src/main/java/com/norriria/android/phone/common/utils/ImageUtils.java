/*
 * Corrects bitmap orientation from a file's EXIF Orientation tag and decodes image files down to
 * fit a bounding box. readPictureDegree and getImageOrientation read the tag; rotateBitmap and
 * rotateImage apply the rotation to an already decoded bitmap, and toFixedSize combines a
 * bounds-only decode, calculateInSampleSize, scaling and rotation. Methods that replace a bitmap
 * recycle the one they were given, so callers should keep only the returned bitmap.
 */
package com.norriria.android.phone.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    public ImageUtils() {
    }
    /**
     * Returns the input unchanged when the path is empty or the bitmap is null; otherwise rotates
     * by the EXIF degree, which is 0 for unrotated or flipped images.
     */
    public static Bitmap rotateBitmap(Bitmap rawBmp, String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            if (rawBmp != null) {

                int rotate = 0;
                LoggerFactory.getTraceLogger().info(TAG,"rotateBitmap path: "+localPath);
                int degree = readPictureDegree(localPath);
                rotate = degree;


                rawBmp = rotateBitmap(rotate, rawBmp);
                return rawBmp;
            } else {
                return rawBmp;
            }
        } else {
            return rawBmp;
        }
    }

    /**
     * Maps the tag to 90, 180 or 270; normal, flipped, transposed and missing tags give 0, as does
     * an IOException while reading the file.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        } catch (IOException ioe) {
            LoggerFactory.getTraceLogger().warn(TAG, ioe);
        }

        return degree;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float)angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself, for example with a 0 degree rotation, so the
        // source is recycled only when a distinct bitmap came back.
        if (resizedBitmap != null && resizedBitmap != bitmap) {
            bitmap.recycle();
            return resizedBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Same result as rotateBitmap, except that orientations other than 90, 180 and 270 return the
     * input without creating a new bitmap, and an IOException or OutOfMemoryError also returns the
     * input unrecycled.
     */
    public static Bitmap rotateImage(Bitmap rawBmp, String localPath) {
        if (!StringUtils.isEmpty(localPath)) {
            if (rawBmp == null) {
                return rawBmp;
            } else {
                try {
                    int rotate = 0;
                    ExifInterface exif = new ExifInterface(localPath);
                    if (exif != null) {
                        int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
                        switch(orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                            default:
                                return rawBmp;
                        }
                    }

                    Matrix m = new Matrix();
                    m.postRotate((float)rotate);
                    Bitmap rotatedBmp = Bitmap.createBitmap(rawBmp, 0, 0, rawBmp.getWidth(), rawBmp.getHeight(), m, true);
                    if (rotatedBmp != null) {
                        rawBmp.recycle();
                        return rotatedBmp;
                    }
                } catch (IOException ioe) {
                    LoggerFactory.getTraceLogger().warn(TAG, ioe);
                } catch (OutOfMemoryError oom) {
                    LoggerFactory.getTraceLogger().warn(TAG, oom);
                }

                return rawBmp;
            }
        } else {
            return rawBmp;
        }
    }

    /**
     * Returns null for an empty path, a path that is not a regular file, an undecodable file or an
     * OutOfMemoryError; a width or height of 0 or less falls back to 400.
     */
    public static Bitmap toFixedSize(String localPath, int width, int height) {
        if (StringUtils.isEmpty(localPath)) {
            return null;
        } else if (!(new File(localPath)).isFile()) {
            return null;
        } else {
            if (width <= 0) {
                width = 400;
            }

            if (height <= 0) {
                height = 400;
            }

            int outWidth = 0;
            int outHeight = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only reads the stored size into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            int orientation = getImageOrientation(localPath);
            // For 90 and 270 the stored width and height are swapped, so outWidth and outHeight
            // describe the image as displayed.
            switch(orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    outWidth = options.outHeight;
                    outHeight = options.outWidth;
            }

            int caculateTargetWidth = outWidth;
            int caculateTargetHeight = outHeight;
            // Fits the displayed size inside the box keeping aspect ratio, letting the more
            // constrained side hit the limit: 3000x2000 into 400x400 compares 2000/400 = 5 with
            // 3000/400 = 7.5, so width becomes 400 and height (int)(2000/3000*400) = 266. Images
            // already inside the box keep their size.
            if (outWidth > width || outHeight > height) {
                if ((float)outHeight / (float)height >= (float)outWidth / (float)width) {
                    caculateTargetHeight = height;
                    caculateTargetWidth = (int)((float)outWidth / (float)outHeight * (float)height);
                } else {
                    caculateTargetWidth = width;
                    caculateTargetHeight = (int)((float)outHeight / (float)outWidth * (float)width);
                }
            }

            if (outHeight > 0 && outWidth > 0) {
                // The sample size lets the decoder skip pixels; for the example it is 8, giving a
                // 375x250 bitmap.
                int scale = calculateInSampleSize(outWidth, outHeight, caculateTargetWidth, caculateTargetHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;
                Bitmap tmpBmp = null;

                try {
                    tmpBmp = BitmapFactory.decodeFile(localPath, options);
                    if (tmpBmp == null) {
                        return null;
                    }

                    int degree = 0;
                    int w = 0;
                    int h = 0;
                    // The bitmap is still in stored orientation, so w and h are taken as its
                    // displayed height and width: swapped back for unrotated images, kept as
                    // decoded for 90 and 270.
                    switch(orientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        default:
                            w = tmpBmp.getHeight();
                            h = tmpBmp.getWidth();
                            degree = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            w = tmpBmp.getHeight();
                            h = tmpBmp.getWidth();
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            w = tmpBmp.getWidth();
                            h = tmpBmp.getHeight();
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            w = tmpBmp.getWidth();
                            h = tmpBmp.getHeight();
                            degree = 270;
                    }

                    // Rescales only when the displayed size still exceeds the box; rotated images
                    // are scaled with target width and height swapped because rotation comes
                    // after. In the example 250 and 375 both fit, so no scaling happens.
                    if (w > height || h > width) {
                        Bitmap tmp2Bmp = tmpBmp;
                        tmpBmp = null;
                        if (degree != 270 && degree != 90) {
                            tmpBmp = Bitmap.createScaledBitmap(tmp2Bmp, caculateTargetWidth, caculateTargetHeight, false);
                        } else {
                            tmpBmp = Bitmap.createScaledBitmap(tmp2Bmp, caculateTargetHeight, caculateTargetWidth, false);
                        }

                        if (tmp2Bmp != null) {
                            tmp2Bmp.recycle();
                        }
                    }

                    // Rotation runs last, on the smaller bitmap, and the pre-rotation bitmap is
                    // recycled.
                    if (degree > 0 && tmpBmp != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float)degree);
                        Bitmap tmp3Bmp = Bitmap.createBitmap(tmpBmp, 0, 0, tmpBmp.getWidth(), tmpBmp.getHeight(), matrix, false);
                        if (tmpBmp != null) {
                            tmpBmp.recycle();
                        }

                        tmpBmp = tmp3Bmp;
                    }
                } catch (OutOfMemoryError oom) {
                    LoggerFactory.getTraceLogger().warn(TAG, "toFixedSize(String localPath):out of memory error");
                    tmpBmp = null;
                }

                return tmpBmp;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the raw tag value, or ORIENTATION_UNDEFINED when the tag is absent or the file can't
     * be read.
     */
    public static int getImageOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif != null ? exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED) : ExifInterface.ORIENTATION_UNDEFINED;
        } catch (IOException ioe) {
            LoggerFactory.getTraceLogger().warn(TAG, ioe);
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Returns 1 when the source already fits; otherwise rounds each side's ratio and takes the
     * smaller one. For 3000x2000 to 400x266, height 2000/266 = 7.52 and width 3000/400 = 7.5 both
     * round to 8.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float)height / (float)reqHeight);
            int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
        }

        return inSampleSize;
    }
}
