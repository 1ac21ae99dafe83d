package com.norriria.android.phone.customer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {
    /**
     * The longest-side limit in pixels used by toFixedSize(String).
     */
    private static final int IMAGE_MAX_WIDTH = 720;

    /**
     * encode the image to base64 string
     * if the file is a photo, it will compress it to the fix size
     */
    public static String imageToBase64(String localPath) {
        String result = null;
        ByteArrayOutputStream outputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            // Null here covers an empty path, a missing file, an undecodable image, or out of
            // memory.
            Bitmap resized = toFixedSize(localPath);
            if (resized == null) {
                result = null;
                return null;
            }

            // JPEG has no alpha channel, so any transparency is lost.
            resized.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            outputStream.flush();
            outputStream.close();

            byte[] bytes = outputStream.toByteArray();
            // Base64.DEFAULT wraps the output with newlines.
            result = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (Exception e) {
            SettingLog.e("imageToBase64(String localPath):convert image failed");

        } catch (OutOfMemoryError e) {
            SettingLog.e("imageToBase64(String localPath):out of memory error");

        } finally {
            // Closing a ByteArrayOutputStream has no effect, so repeating it here is harmless.
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                SettingLog.w(e.getMessage());
            }
        }

        return result;
    }

    /**
     * The bitmap is encoded at its current size and is not recycled. A null bitmap yields null.
     */
    public static String imageToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream outputStream = null;

        if (bitmap != null) {
            try {
                outputStream = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                outputStream.flush();
                outputStream.close();

                byte[] bytes = outputStream.toByteArray();
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                SettingLog.e("imageToBase64(String localPath):convert image failed");

            } catch (OutOfMemoryError e) {
                SettingLog.e("imageToBase64(String localPath):out of memory error");

            } finally {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    SettingLog.w(e.getMessage());
                }
            }
        }

        return result;

    }

    /**
     * get the the bitmap that fix in suitable size for memory saving using
     */
    public static Bitmap toFixedSize(String path) {
        return toFixedSize(path, IMAGE_MAX_WIDTH);
    }

    /**
     * get the resized bitmap
     *
     * @param path             the local path
     * @param minimumImageSize the maximum size for compress
     * @return the bitmap that fix in suitable size for memory saving using
     */
    public static Bitmap toFixedSize(String path, int minimumImageSize) {

        Bitmap bitmap = null;
        // Values below 100 are raised to 100.
        minimumImageSize = minimumImageSize < 100 ? 100 : minimumImageSize;

        // check the input
        if (StringUtils.isEmpty(path)) {
            return bitmap;
        }

        File file = new File(path);
        if (!file.isFile()) {
            return bitmap;
        }

        int originalWidth;
        int originalHeight;

        // decode the image with "inJustDecodeBounds = true", for calculate the size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap and only fills outWidth and outHeight.
        // Non-positive sizes mean the file is not a decodable image.
        BitmapFactory.decodeFile(path, options);
        originalHeight = options.outHeight;
        originalWidth = options.outWidth;

        if (originalHeight <= 0 || originalWidth <= 0) {
            return bitmap;
        }

        // calculate the suggested image size
        int compressWidth = minimumImageSize;
        int compressHeight = minimumImageSize;
        // Sampling only shrinks the image during decode; the exact size is set by scaling below.
        // Example: 4000x3000 with a limit of 720 gives min(round(4.17), round(5.56)) = 4, so it
        // decodes to about 1000x750 and is then scaled to 720x540.
        int inSampleSize = calculateInSampleSize(options, compressWidth, compressHeight);

        // decode the image again
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        Bitmap realBitmap = null;
        try {
            realBitmap = BitmapFactory.decodeFile(path, options);
            if (realBitmap == null) {
                return bitmap;
            }

            int realWidth = realBitmap.getWidth();
            int realHeight = realBitmap.getHeight();

            // When both sides are within the limit, the decoded bitmap is returned unchanged.
            if (realHeight <= minimumImageSize && realWidth <= minimumImageSize) {
                // no need for resize
                bitmap = realBitmap;

            } else {
                // new width and height
                int newWidth;
                int newHeight;

                // determine the long & short side
                if (realHeight > realWidth) {
                    newHeight = compressHeight;
                    newWidth = (int) (compressWidth * (float) realWidth / realHeight);

                } else {
                    newWidth = compressWidth;
                    newHeight = (int) (compressHeight * (float) realHeight / realWidth);
                }

                // resize the image by scaling
                bitmap = Bitmap.createScaledBitmap(realBitmap, newWidth, newHeight, false);
                if (realBitmap != null) {
                    // The source is recycled only after the scaled copy exists. The caller owns
                    // the returned bitmap.
                    realBitmap.recycle();
                }
            }


        } catch (OutOfMemoryError e) {
            // On out of memory, the result is null.
            SettingLog.e("imageToBase64(String localPath):out of memory error");
        }

        return bitmap;

    }

    /**
     * calculate the suggested image size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Because the ratios are rounded, a slightly larger image can still get 1. For example,
        // 1000 against 720 rounds to 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * copy the local file to another
     *
     * @param srcFileFullName  : the local full path for the original file
     * @param descFileFullName : the local full path for the copied file, it will be override if the path already exist.
     */
    public static boolean copyFile(String srcFileFullName, String descFileFullName) {

        // Returns false for empty names or a missing source. An existing destination is
        // overwritten.
        if (StringUtils.isEmpty(srcFileFullName) || StringUtils.isEmpty(descFileFullName)) {
            return false;
        }

        // check the original file ist exist
        File srcFile = new File(srcFileFullName);
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(srcFileFullName);
            outputStream = new FileOutputStream(descFileFullName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // The finally block closes both streams. A close failure is only logged and does not
            // change the returned value.
            return true;

        } catch (Exception e) {
            // A partially written destination file is left in place.
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                SettingLog.w(e.getMessage());
            }
        }
    }

    /**
     * save the bitmap to the file
     */
    public static boolean saveImage(Bitmap image, String saveFileFullName) {
        if (image != null && !StringUtils.isEmpty(saveFileFullName)) {
            File file = new File(saveFileFullName);

            if (!file.exists()) {
                file.delete();
            }

            BufferedOutputStream bs = null;

            try {
                bs = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100, and any existing file is truncated by FileOutputStream.
                image.compress(Bitmap.CompressFormat.JPEG, 100, bs);
                bs.flush();
                return true;
            } catch (Exception e) {
                return false;
            } catch (OutOfMemoryError e) {
                return false;
            } finally {
                if (bs != null) {
                    try {
                        bs.close();
                    } catch (IOException e) {
                        SettingLog.w(e.getMessage());
                    }
                }
            }
        }

        return false;
    }

    /**
     * if the photo is taken by camera, it based on the system camera max size for photo taking,
     * so it sometimes cause that the photo is rotated when we using it in mobile
     * we have to rotate it to right position
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String filePath) {
        // The input bitmap is returned unchanged when there is no path, no rotation tag, or an
        // error.
        if (StringUtils.isEmpty(filePath)) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }

        try {
            // get the Exif related to the file
            ExifInterface exifInterface = new ExifInterface(filePath);
            if (exifInterface != null) {
                int imageOriginAttr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                int rotationAngle = 0;
                // Only plain 90, 180 and 270 rotations are applied. Flipped or transposed
                // orientations are left as they are.
                switch (imageOriginAttr) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                    default:
                        // no rotation
                        return bitmap;
                }

                // if needs to rotate
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);

                // For 90 and 270 degrees, width and height swap. Passing true smooths the rotated
                // pixels.
                Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // recycle the bitmap
                if (resultBitmap != null) {
                    // The input is recycled when a new bitmap is returned, so callers must use
                    // only the returned bitmap.
                    bitmap.recycle();
                    return resultBitmap;
                } else {
                    return bitmap;
                }
            }
        } catch (IOException e) {
            SettingLog.w(e.getMessage());
        } catch (OutOfMemoryError e) {
            SettingLog.w(e.getMessage());
        }
        return bitmap;
    }
}
