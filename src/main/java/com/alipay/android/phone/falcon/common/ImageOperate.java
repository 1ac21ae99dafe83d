/*
 * Image helpers for the ID card capture flow. They turn camera frames (a luma plane followed by
 * interleaved chroma) into bitmaps, map an on-screen rectangle into picture coordinates, rotate
 * decoded files by their EXIF orientation, scale the long side to a target length and JPEG-encode
 * the result. genBase64Img and genImgByte chain decoding, rotaingImageView, reszieBitmap and
 * Bitmap2Bytes, and pass null along so any failure ends in an empty string or null. The
 * saveSourceImage overloads write the shared UtilApp.quantity and resize_quantity fields before
 * encoding. reszieBitmap records its last output size in static fields that the two getters read.
 */
package com.alipay.android.phone.falcon.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.alipay.android.phone.falcon.idcard.util.FalconLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageOperate {

    /**
     * Size of the bitmap most recently produced by reszieBitmap; it is shared by all callers, so
     * the getters report whichever call ran last.
     */
    static int albumWidth;
    static int albumHeight;

    /**
     * Rotates around the origin; Bitmap.createBitmap with the matrix sizes the result to the
     * rotated bounds, so a 90 degree turn of 640x480 gives 480x640. The source bitmap is not
     * recycled here.
     */
    public static Bitmap rotateBmp(Bitmap oldBitmap, int degree) {

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(degree);
        Bitmap rotateBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);

        return rotateBitmap;
    }

    /**
     * Converts one frame of width*height luma bytes followed by chroma rows into an RGB_565
     * bitmap; data must hold about one and a half times width*height bytes or the chroma reads run
     * past its end.
     */
    public static Bitmap IntCalrawByteArray2RGBABitmap2(byte[] data, int width, int height) {

        int size = width * height;
        int pixels[] = new int[size];

        // Y 平面之后是交错的色度平面，每 2x2 个像素共用一组色度值
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int index = row * width + col;
                int y = data[index] & 0xff;
                // The byte at uvIndex is read as U and the next one as V; for width 4, height 4
                // (size 16), row 3, col 3 gives 1*4 + 16 + 2 = 22, so U is byte 22 and V is byte
                // 23.
                int uvIndex = (row >> 1) * width + size + (col & ~1);
                int u = data[uvIndex + 0] & 0xff;
                int v = data[uvIndex + 1] & 0xff;
                // Raising luma below 16 keeps yScaled from going negative.
                if (y < 16) {
                    y = 16;
                }
                // 定点整数运算，系数放大 1024 倍
                int yScaled = (y - 16) * 1192 >> 10;
                v = v - 128;
                int r = (1634 * v >> 10) + yScaled;
                u = u - 128;
                int g = yScaled - (v * 833 >> 10) - (400 * u >> 10);
                int b = yScaled + (u * 2066 >> 10);

                // Strong chroma pushes channels out of range: y = 235 with v = 255 gives v = 127,
                // 1634*127 >> 10 = 202 and r = 456, which is clamped to 255.
                r = r > 255 ? 255 : r < 0 ? 0 : r;

                g = g > 255 ? 255 : g < 0 ? 0 : g;

                b = b > 255 ? 255 : b < 0 ? 0 : b;

                // Alpha is forced opaque, with b in bits 16-23, g in 8-15 and r in 0-7; setPixels
                // then stores these in the RGB_565 bitmap.
                pixels[index] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Same conversion as IntCalrawByteArray2RGBABitmap2, except that running out of memory for the
     * pixel array or the bitmap returns null instead of propagating.
     */
    public static Bitmap IntCalrawByteArray2RGBABitmaprgba(byte[] data, int width, int height) {

        int size = width * height;

        try {
            int pixels[] = new int[size];

            // Y 平面之后是交错的色度平面，每 2x2 个像素共用一组色度值
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int index = row * width + col;
                    int y = data[index] & 0xff;
                    int uvIndex = (row >> 1) * width + size + (col & ~1);
                    int u = data[uvIndex + 0] & 0xff;
                    int v = data[uvIndex + 1] & 0xff;
                    if (y < 16) {
                        y = 16;
                    }
                    // 定点整数运算，系数放大 1024 倍
                    int yScaled = (y - 16) * 1192 >> 10;
                    v = v - 128;
                    int r = (1634 * v >> 10) + yScaled;
                    u = u - 128;
                    int g = yScaled - (v * 833 >> 10) - (400 * u >> 10);
                    int b = yScaled + (u * 2066 >> 10);

                    r = r > 255 ? 255 : r < 0 ? 0 : r;

                    g = g > 255 ? 255 : g < 0 ? 0 : g;

                    b = b > 255 ? 255 : b < 0 ? 0 : b;

                    pixels[index] = 0xff000000 | (b << 16) | (g << 8) | r;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (OutOfMemoryError e) {
        }


        return null;
    }

    /**
     * 将身份证图片压缩为 JPEG 流，不小于 768000 字节时缩小分辨率后重新压缩
     * @param resize_bitmap 待压缩的图片，缩小时会被回收
     * @param quality JPEG 压缩质量
     * @return 压缩后的流，失败时返回 null
     */
    public static ByteArrayOutputStream saveSourceImage(Bitmap resize_bitmap, int quality){
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;

        // These shared UtilApp fields are overwritten on every call, and quantity is the JPEG
        // quality used for every pass below.
        UtilApp.quantity = quality;
        UtilApp.resize_quantity = 60;
        try {
            bitmap = resize_bitmap;
            FalconLog.i("IdCardPhotoSaveImage Size " + bitmap.getWidth() + "  " + bitmap.getHeight());

            long maxSize = 768000;
            FalconLog.i("IdCardPhotoSaveImage Args " + UtilApp.quantity + "  " + maxSize + "  " + UtilApp.resize_quantity);
            
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, baos);
            // Closing a ByteArrayOutputStream has no effect, so size() and the returned stream
            // stay usable.
            baos.close();

			if (baos.size() >= maxSize) {
                do {
                    FalconLog.i("缩减证件照片流" + baos.size());
                    Bitmap resultImg = null;

                    int cur_x = (int) (bitmap.getWidth() * 0.8f);
                    int cur_y = (int) (0.8f * bitmap.getHeight());
                    // n counts whole multiples of maxSize in the last output: 1,600,000 bytes
                    // gives n = 2, so the next pass halves each side, while 1,000,000 gives n = 1
                    // and a shrink to 80 percent.
                    int n = (int)(baos.size()/maxSize); // 整形取小 Java
                    if (n >= 2) {
                        cur_x = (int)(bitmap.getWidth() * 0.5f);
                        cur_y = (int)(0.5f * bitmap.getHeight());
                    }
                    resultImg = Bitmap.createScaledBitmap(bitmap, cur_x, cur_y,false);

                    // The caller's bitmap is recycled on the first shrink, and each intermediate
                    // bitmap after that, so callers must not reuse resize_bitmap once the first
                    // output reaches maxSize.
                    if (resultImg != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    bitmap = resultImg;
                    FalconLog.i("IdCardPhotoSaveImage With Resize " + bitmap.getWidth() + "  " + bitmap.getHeight());

                    baos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, baos);
					baos.close();

                } while (baos.size() >= maxSize);
			}

            FalconLog.i("输出证件照片流的尺寸：" + baos.size());
            return baos;

        } catch (Exception e) {
			// Any Exception, including one raised by a null bitmap, returns null; Errors such as
			// OutOfMemoryError are not caught here.
			FalconLog.i("saveSourceImage catch");
			return null;
		} finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    // ByteArrayOutputStream.close() 不会抛出异常
                }
            }
        }
	}


    /**
     * Same shrink loop as the overload above, with JPEG quality fixed at 80; an IOException from
     * close in the finally block is declared instead of caught.
     */
    public static ByteArrayOutputStream saveSourceImage(Bitmap resize_bitmap) throws IOException {
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;

        UtilApp.quantity = 80;
        UtilApp.resize_quantity = 60;
        try {
            bitmap = resize_bitmap;
            FalconLog.i("IdCardPhotoSaveImage Size " + bitmap.getWidth() + "  " + bitmap.getHeight());

            long maxSize = 768000;
            FalconLog.i("IdCardPhotoSaveImage Args " + UtilApp.quantity + "  " + maxSize + "  " + UtilApp.resize_quantity);

            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, baos);
            baos.close();

			if (baos.size() >= maxSize) {
                do {
                    FalconLog.i("缩减证件照片流" + baos.size());
                    Bitmap resultImg = null;

                    int cur_x = (int) (bitmap.getWidth() * 0.8f);
                    int cur_y = (int) (0.8f * bitmap.getHeight());
                    int n = (int)(baos.size()/maxSize); // 整形取小 Java
                    if (n >= 2) {
                        cur_x = (int)(bitmap.getWidth() * 0.5f);
                        cur_y = (int)(0.5f * bitmap.getHeight());
                    }
                    resultImg = Bitmap.createScaledBitmap(bitmap, cur_x, cur_y,false);

                    if (resultImg != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    bitmap = resultImg;
                    FalconLog.i("IdCardPhotoSaveImage With Resize " + bitmap.getWidth() + "  " + bitmap.getHeight());

                    baos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, baos);
					baos.close();

                } while (baos.size() >= maxSize);
			}

            FalconLog.i("输出证件照片流的尺寸：" + baos.size());
            return baos;

        } catch (Exception e) {
			FalconLog.i("saveSourceImage catch");
			return null;
		} finally {
            if (baos != null) {
                baos.close();
            }
        }
	}

    /**
     * Maps the screen rectangle (x1, y1)-(x2, y2) into picture pixels by scaling each axis on its
     * own, writing left, top, right and bottom into rect[0..3], so rect needs at least four slots.
     */
    public static void computeRect(int rect[], int x1, int x2, int y1, int y2, int screenwidth, int screenhight, int picwidth, int picheight) {

        FalconLog.i("screenresolution:" + screenwidth + " " + screenhight);
        FalconLog.i("picSize:" + picwidth + " " + picheight);

        float screenratio = (float)(screenwidth * 1.0 / screenhight);
        float picRatio = (float)(picwidth * 1.0 / picheight);

        FalconLog.i("screenratio:" + screenratio + "picRatio:" + picRatio);

        rect[0] = (int) ((float) x1 / screenwidth * picwidth);
        rect[1] = (int) ((float) y1 / screenhight * picheight);
        rect[2] = (int) ((float) x2 / screenwidth * picwidth);
        rect[3] = (int) ((float) y2 / screenhight * picheight);

        // The rectangle is shifted only when the aspect ratios differ by 0.05 or more, by half the
        // picture length that lies outside the screen's aspect ratio.
        if (!(screenratio - picRatio < 0.05 && screenratio - picRatio > -0.05)) {
            FalconLog.i("screenRatio diff with picRatio");
            if (screenratio > picRatio) {

                // 去除上下多余的背景，确定新的坐标值
                int shift = (picheight - picwidth * screenhight / screenwidth) / 2;

                // Here the picture is taller than the screen's shape, so half the excess height
                // moves top down and bottom up; the shift uses integer division.
                rect[1] += shift;
                rect[3] -= shift;

                // newRatio is only logged.
                double newRatio = picwidth * 1.0 / (picwidth * screenhight/ screenwidth);
                FalconLog.i("newRatio:" + newRatio);
            }else {

                // 去除左右多余的背景，确定新的坐标值
                int shift = (picwidth - picheight * screenwidth /screenhight) / 2;

                // Example: screen 1080x1920 (0.5625) and picture 960x1280 (0.75) reach this branch
                // with shift = (960 - 1280*1080/1920)/2 = (960 - 720)/2 = 120, so left moves right
                // and right moves left by 120.
                rect[0] += shift;
                rect[2] -= shift;

                double newRatio = picheight * screenwidth / screenhight * 1.0 / picheight;
                FalconLog.i("newRatio:" + newRatio);
            }
        }

        FalconLog.i("rect x,y:" + rect[0] + " " + rect[1] + " " + rect[2] + " " + rect[3]);

    }

    /**
     * Returns the decoded, EXIF-rotated JPEG with its long side scaled to 1024, Base64-encoded
     * without line breaks, or an empty string when decoding fails.
     */
    public static String genBase64Img(String picPath) {
            Bitmap img = null;
            img = BitmapFactory.decodeFile(picPath);
            img = ImageOperate.rotaingImageView(picPath, img);
            img = ImageOperate.reszieBitmap(img, 1024);
            if (img == null) {
                return "";
            }else {
                byte[] picdata = Bitmap2Bytes(img);
                if (picdata != null) {
                    return Base64.encodeToString(picdata, Base64.NO_WRAP);
                }
            }
            return "";
    }

    public static byte[] genImgByte(String picPath) {
        Bitmap img = null;
        BitmapFactory.Options options = null; // 图片解码优化
        try {
            options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension before rotation and the 1024 long-side
            // scaling; a file that cannot be decoded yields null through the later null checks.
            options.inSampleSize = 4;

            img = BitmapFactory.decodeFile(picPath, options);

        } catch (OutOfMemoryError e) {
            return null;
        }catch (Exception e) {

            return null;
        }
        img = ImageOperate.rotaingImageView(picPath, img);
        img = ImageOperate.reszieBitmap(img, 1024);
        if (img == null) {
            return null;
        }else {
            return Bitmap2Bytes(img);
        }
    }

    // Bitmap to Byte
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality is fixed at 80, and bm must not be null.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    // 图片旋转
    public static Bitmap rotaingImageView(String imgPath, Bitmap bitmap) {
        // Returns a rotated copy and recycles the input when a new bitmap was made, so the caller
        // must use only the returned bitmap.
        Bitmap resultBitmap = null;
        int angle = 0;
        // 从指定路径下读取图片，并获取其EXIF信息
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
            // 如果我们不能做到这一步，将会抛出异常
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 根据方向确定旋转角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves angle at 0, and the image still goes through
            // createBitmap.
            FalconLog.e("falcon" +e.toString());
        }

        // 如果本来就没有图片，就直接返回了
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        try {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {

        }

        // 旋转失败时返回原图，得到新图时回收原图
        if (resultBitmap == null) {
            resultBitmap = bitmap;
        }
        if (bitmap != resultBitmap) {
            bitmap.recycle();
        }
        return resultBitmap;
    }

    // 图片旋转
    public static Bitmap rotaingImageView1(String imgPath, Bitmap bitmap) {
        // Same EXIF rotation as rotaingImageView, but the input is never recycled, EXIF read
        // errors are ignored silently and OutOfMemoryError from createBitmap propagates.
        Bitmap resultBitmap = null;
        int angle = 0;
        // 从指定路径下读取图片，并获取其EXIF信息
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
            // 如果我们不能做到这一步，将会抛出异常
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 根据方向确定旋转角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
        }

        // 如果本来就没有图片，就直接返回了
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        return resultBitmap;
    }

    // 图片缩放，使长边等于 max_lenght
    public static Bitmap reszieBitmap(Bitmap bitmap, int max_lenght) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The scale is max_lenght over the longer side, so smaller images are enlarged too:
        // 4000x3000 with 1024 gives 0.256 and 1024x768. The input bitmap is not recycled.
        float scale = ((float) max_lenght) / (w > h ? w : h);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resezieBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        albumWidth = resezieBmp.getWidth();
        albumHeight = resezieBmp.getHeight();

        return resezieBmp;
    }

    public static int getAlbumWidth() {
        return albumWidth;
    }

    public static int getAlbumHeight() {
        return albumHeight;
    }

}
