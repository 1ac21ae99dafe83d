/*
 * Image and data helpers: rounding the corners of an icon bitmap, comparing dotted version
 * strings, and converting between JSONObject, Map and JSON text. Every method is static and no
 * state is kept, so calls can come in any order. The parsing helpers return null, an empty string
 * or 0 on bad input instead of throwing.
 */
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
     * Chooses the corner radius from the width: icons narrower than 72 pixels get 7, others get
     * 10. For example, a 64-pixel-wide icon is drawn with 7-pixel corners.
     */
    public static final Bitmap createRoundIcon(Bitmap bitmap) {
        int radius = 10;
        if (bitmap.getWidth() < 72) {
            radius = 7;
        }
        return createRoundIcon(bitmap, radius, radius);
    }

    /**
     * Paints the source through a clamped BitmapShader onto a new ARGB_8888 bitmap of the same
     * size, so only the rounded rectangle is filled and the cut-off corners stay transparent; the
     * source bitmap is only read.
     */
    private static final Bitmap createRoundIcon(Bitmap bitmap, int radiusX, int radiusY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f = width;
        float f2 = height;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RectF rectF = new RectF(0.0f, 0.0f, f, f2);
        Matrix matrix = new Matrix();
        RectF rectF2 = new RectF(0.0f, 0.0f, f, f2);
        // Source and destination rectangles are identical, so CENTER fitting maps the image one to
        // one onto the output.
        matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
        bitmapShader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Anti-aliasing and bitmap filtering smooth the curved edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRoundRect(rectF2, radiusX, radiusY, paint);
        return createBitmap;
    }

    /**
     * Returns the difference of the first unequal numeric segment, so it is positive when version is
     * newer; e.g. "1.10.2" vs "1.9" gives 10 - 9 = 1. A null argument, a non-numeric segment, or
     * equal common segments give 0, so "1.2" vs "1.2.1" is 0.
     */
    public static long compareVersion(String version, String otherVersion) {
        int i = 0;
        if (version == null || otherVersion == null) {
            return 0L;
        }
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        int length = parts.length;
        int length2 = otherParts.length;
        int min = Math.min(length, length2);
        while (i < min) {
            try {
                long number = Long.parseLong(parts[i]);
                long otherNumber = Long.parseLong(otherParts[i]);
                if (number != otherNumber) {
                    return Long.parseLong(parts[i]) - Long.parseLong(otherParts[i]);
                }
                i++;
            } catch (NumberFormatException unused) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Copies each top-level key using getString, so nested objects and numbers arrive as their
     * text form. Read failures are logged at warn level through the trace logger.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        String value = null;
        HashMap map = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Builds the text by concatenation, with single quotes around each key and value, then drops
     * the trailing comma; for example, a map holding a=1 gives {'a':'1'}. An empty map gives {}
     * and a null map gives an empty string.
     */
    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        String json = "{";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json = json + "'" + entry.getKey() + "':";
            json = json + "'" + entry.getValue() + "',";
        }
        // With no entries there is no comma, so lastIndexOf returns -1 and the lone "{" is kept
        // whole.
        int lastComma = json.lastIndexOf(",");
        return json.substring(0, lastComma < 0 ? json.length() : lastComma) + "}";
    }

    /**
     * Returns the JSONObject text of the map, or an empty string if building or serializing it
     * throws.
     */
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
     * Returns null for null or empty text and for text the JSONObject constructor rejects, so
     * callers check for null instead of catching.
     */
    public static final JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception unused) {
            return null;
        }
    }
}
