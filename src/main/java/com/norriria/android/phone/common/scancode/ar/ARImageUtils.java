/*
 * Converts camera frames to JPEG bytes, encodes bytes as Base64, saves copies to external storage,
 * and decodes, rotates, crops or shrinks bitmaps. zipByteImg keeps JPEG data of at most MAX_SIZE
 * bytes as it is. Larger data is decoded and passed to zipImg, which re-encodes it at quality 80
 * and scales it down until the output fits. rotateBitmap and zipImg recycle a bitmap once they
 * have made a distinct replacement, so callers must not reuse a bitmap they passed in.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Base64;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ARImageUtils {

    public static final int BIG_IMG_SIZE = 800;
    public static final int JPEG_QUANTITY = 85;
    /**
     * 204800 bytes is 200 KiB, the size limit used by zipByteImg and zipImg.
     */
    private static final int MAX_SIZE =  204800;  

    private static Logger logger = LoggerFactory.getInstance(ARImageUtils.class);


    /**
     * Compresses the whole frame, from (0,0) to its full width and height.
     */
    public static byte[] toJpeg(KakaLibImageWrapper frame, int quality) {
        YuvImage yuvImage = frame.getYuvImageFromByteDatas();
        Rect rect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        return toJpeg(yuvImage, rect, quality);
    }

    /**
     * Returns null on any compression failure, after logging it.
     */
    public static byte[] toJpeg(YuvImage image, Rect rect, int quality) {
        // 输出流
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // 将rect区域的图像部分转化成jpg图像输出流里
            image.compressToJpeg(rect, quality, stream);
            return stream.toByteArray();
        } catch (Exception e) {
            logger.e("error", e);
        }
        return null;
    }

    public static Bitmap toBitmap(byte[] jpegs) {
        // BitmapFactory returns null when the bytes do not decode to an image.
        return BitmapFactory.decodeByteArray(jpegs, 0, jpegs.length);
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // When a new bitmap is made the input is recycled and must not be used again; if
        // createBitmap hands back the input itself, it is returned unrecycled.
        if ((rotated != null) && (rotated != bitmap)) {
            bitmap.recycle();
            return rotated;
        }
        return bitmap;
    }

    public static void save(byte[] jpegdata) {
        try {
            // Each file is named by the current time in milliseconds, under an ar folder in
            // external storage.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ar/"
                            + System.currentTimeMillis() + ".jpg";
            logger.d("ARImageUtils save image " + path);
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // throws and the error is logged.
            new File(path).getParentFile().mkdirs();
            FileOutputStream outStream = new FileOutputStream(path);
            try {
                outStream.write(jpegdata);
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            logger.e("ARImageUtils save bitmap error", e);
        }
    }

    public static byte[] zipByteImg (byte[] data) {
    	if (data.length <= MAX_SIZE) {
    		return data;
    	}
    	// zipImg returns null on failure and may recycle this bitmap.
    	Bitmap bitmap = ARImageUtils.toBitmap(data);
    	return zipImg(bitmap);
    }
    
    /**
     * 压缩照片
     * @param file
     * @return
     */
    private static byte[] zipImg(Bitmap file) {
    	ByteArrayOutputStream baos = null;  
        try {  
        	// Quality stays at 80 on every pass; only the dimensions shrink.
        	int options = 80; 
            logger.i("ARSaveImage Size " + file.getWidth() + "  " + file.getHeight());
            logger.i("ARSaveImage Args " + options + "  " + MAX_SIZE + "  " + 60);
        	baos =  new ByteArrayOutputStream();
            file.compress(Bitmap.CompressFormat.JPEG, options, baos);
			baos.close();
            while (baos.size() >= MAX_SIZE) { 
            	logger.i("缩减AR证件照片流" + baos.size());
            	float widthRadio = 0.8f;
            	float heightRadio = 0.8f;
            	// Integer division: output of 409600 bytes or more halves each side, anything
            	// smaller shrinks them to 80%. E.g. 500000 bytes gives 500000 / 204800 = 2, so
            	// 2000x1500 becomes 1000x750.
            	if (baos.size() / MAX_SIZE >= 2)
            	{
                	widthRadio = 0.5f;
                	heightRadio = 0.5f;
            	}
            	Bitmap newBitmap = Bitmap.createScaledBitmap
            			(file, (int) (file.getWidth() * widthRadio), (int) (file.getHeight() * heightRadio), false);
            	// The bitmap being replaced, including the caller's, is recycled once a distinct
            	// scaled copy exists.
            	if (newBitmap != file && !file.isRecycled()) {
            		file.recycle();
            	}
            	logger.i("ARSaveImage With Resize " + newBitmap.getWidth() + "  " + newBitmap.getHeight());
                baos = new ByteArrayOutputStream();
            	newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            	baos.close();
            	// The next pass starts from the scaled bitmap, so reductions compound until the
            	// output is under MAX_SIZE.
            	file = newBitmap;
            } 
            logger.i("输出AR证件照片流的尺寸：" + baos.size());
            return baos.toByteArray();
        } catch (Exception e) {
            // Any exception falls through to the final return null.
            logger.i("saveSourceImage catch");  
        } finally {  
            try {  
                if (baos != null) {  
                    baos.close();  
                }  
            } catch (IOException e) {  
                logger.i("saveSourceImage close");  
            }  
        }  
        return null;  
    }  
    
    /**
     * NO_WRAP keeps the Base64 output on a single line.
     */
    public static String toBase64(byte[] thumbnail) {
        return Base64.encodeToString(thumbnail, Base64.NO_WRAP);
    }

    /**
     * Cuts the largest centred square and scales it to size by size. E.g. 640x480 with size 200
     * gives edge 480, dx 80, dy 0 and rate 200/480, about 0.417.
     */
    public static Bitmap cropCenterBitmapToSize(Bitmap origin, int size) {
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        int edge = Math.min(originWidth, originHeight);
        int dx = (originWidth - edge) / 2;
        int dy = (originHeight - edge) / 2;

        Bitmap small = Bitmap.createBitmap(origin, dx, dy, edge, edge, null, false);

        float rate = ((float) size) / edge;
        
        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);
        Bitmap scaled = Bitmap.createBitmap(small, 0, 0, edge, edge, matrix, true);

        // Only the intermediate square is recycled, and only if it is neither the result nor
        // origin; origin is never recycled here.
        if (scaled != small && small != origin) {
            if (!small.isRecycled()) {
                small.recycle();
            }
        }

        return scaled;
    }
}
