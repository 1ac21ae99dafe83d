package com.cyrarex.kaka.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes bar codes and QR codes in camera frames (NV21) and pictures with zxing. The mask selects
 * the formats by their subType bits; a mask with only CODE39/CODE128 reads express codes.
 */
public class KakaDecode {
    public static final int EAN13 = 1;
    public static final int EAN8 = 2;
    public static final int UPCA = 4;
    public static final int UPCE = 8;
    public static final int CODE39 = 16;
    public static final int CODE128 = 32;
    public static final int ITF = 64;
    public static final int QR = 512;
    private static final int PRODUCT_MASK = EAN13 | EAN8 | UPCA | UPCE | ITF;
    private static final int ALL = PRODUCT_MASK | CODE39 | CODE128 | QR;

    private static final int[] BITS = {EAN13, EAN8, UPCA, UPCE, CODE39, CODE128, ITF, QR};
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.QR_CODE};

    /** The code in rect of the frame, or null when none of the masked formats is found. */
    public static DecodeResult yuvcodeDecode(YuvImage image, Rect rect, int mask) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Rect r = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
        if (!r.intersect(0, 0, w, h)) {
            return null;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), w, h,
                r.left, r.top, r.width(), r.height(), false);
        return decode(source, mask, r.left, r.top);
    }

    public static DecodeResult codeDecodePictureWithQr(String path) {
        if (path == null) {
            return null;
        }
        return codeDecodePictureWithQr(BitmapFactory.decodeFile(path));
    }

    /** Any code in the picture (QR and bar codes). */
    public static DecodeResult codeDecodePictureWithQr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels), ALL, 0, 0);
    }

    private static DecodeResult decode(LuminanceSource source, int mask, int offsetX, int offsetY) {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        for (int i = 0; i < BITS.length; i++) {
            if ((mask & BITS[i]) != 0) {
                formats.add(FORMATS[i]);
            }
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
        DecodeResult decoded = new DecodeResult();
        decoded.strCode = result.getText();
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == result.getBarcodeFormat()) {
                decoded.subType = BITS[i];
            }
        }
        if (decoded.subType == QR) {
            decoded.type = 1;
        } else if ((mask & (PRODUCT_MASK | QR)) == 0) {
            decoded.type = 2;
        } else {
            decoded.type = 0;
        }
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            if (minX != Float.MAX_VALUE) {
                decoded.x = offsetX + (int) minX;
                decoded.y = offsetY + (int) minY;
                decoded.width = (int) (maxX - minX);
                decoded.height = (int) (maxY - minY);
            }
        }
        return decoded;
    }
}
