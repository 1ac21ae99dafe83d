package com.norriria.android.phone.common.h5container.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Corner radius is 10 px, or 7 px when the bitmap is narrower than 72 px; e.g. a 64 px wide
     * icon gets 7 px corners.
     */
    public static final Bitmap createRoundIcon(Bitmap bitmap) {
        int i = 10;
        if (bitmap.getWidth() < 72) {
            i = 7;
        }
        return createRoundIcon(bitmap, i, i);
    }

    /**
     * Output has the same size as the input. Pixels outside the rounded rectangle stay transparent
     * because the new bitmap is ARGB_8888.
     */
    private static final Bitmap createRoundIcon(Bitmap bitmap, int i, int i2) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f = width;
        float f2 = height;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RectF rectF = new RectF(0.0f, 0.0f, f, f2);
        Matrix matrix = new Matrix();
        RectF rectF2 = new RectF(0.0f, 0.0f, f, f2);
        // Source and destination rectangles are equal, so this matrix is the identity and the
        // bitmap is drawn unscaled.
        matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
        bitmapShader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Flag value 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, which smooths the curved edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        canvas.drawRoundRect(rectF2, i, i2, paint);
        return createBitmap;
    }

    /**
     * Returns the difference of the first unequal numeric segment, so it is positive when str is
     * newer; e.g. "1.10.2" vs "1.9" gives 10 - 9 = 1. A null argument, a non-numeric segment, or
     * equal common segments give 0, so "1.2" vs "1.2.1" is 0.
     */
    public static long compareVersion(String str, String str2) {
        int i = 0;
        if (str == null || str2 == null) {
            return 0L;
        }
        String[] split = str.split("\\.");
        String[] split2 = str2.split("\\.");
        int length = split.length;
        int length2 = split2.length;
        int min = Math.min(length, length2);
        while (i < min) {
            try {
                long parseLong = Long.parseLong(split[i]);
                long parseLong2 = Long.parseLong(split2[i]);
                if (parseLong != parseLong2) {
                    return Long.parseLong(split[i]) - Long.parseLong(split2[i]);
                }
                i++;
            } catch (NumberFormatException unused) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Each value is read with getString, so numbers and booleans come out as their text.
     */
    public static Map<String, String> jsonToMap(JSONObject jSONObject) {
        String string = null;
        HashMap hashMap = new HashMap();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            try {
                string = jSONObject.getString(next);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
            hashMap.put(next, string);
        }
        return hashMap;
    }

    /**
     * Keys and values are wrapped in single quotes; e.g. {a=1} gives "{'a':'1'}".
     */
    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        String str = "{";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            str = str + "'" + entry.getKey() + "':";
            str = str + "'" + entry.getValue() + "',";
        }
        // Drops the comma left after the last entry.
        int lastIndexOf = str.lastIndexOf(",");
        return str.substring(0, lastIndexOf < 0 ? str.length() : lastIndexOf) + "}";
    }

    public static String convertMapToJson(Map<String, Object> map) {
        String str = "";
        try {
            str = new JSONObject(map).toString();
            return str;
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * Returns null for null, empty or unparseable text rather than throwing.
     */
    public static final JSONObject parseObject(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (Exception unused) {
            return null;
        }
    }
}
