/*
 * Static helpers for JSON parsing and conversion to a Map or Bundle, version comparison, rounded
 * icons and reading the host app's version name. Most methods swallow exceptions and return a
 * neutral value ("", null, 0 or false) instead of throwing. isForceFallback builds on parseObject.
 */
package com.norriria.android.phone.appcenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * True only when extraMap parses as a JSON object whose "forceFallback" equals "YES" in any
     * case; a missing key defaults to "NO", and null, empty or invalid input gives false.
     */
    public static boolean isForceFallback(String extraMap) {
        try {
            JSONObject shellExtInfo = parseObject(extraMap);
            return shellExtInfo != null && "YES".equalsIgnoreCase(shellExtInfo.optString("forceFallback", "NO"));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns "" when the package info cannot be read or its versionName is null or empty.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Uses a corner radius of 7 px for bitmaps narrower than 72 px and 10 px otherwise; for
     * example, a 48 px icon gets 7 and a 96 px icon gets 10.
     */
    public static final Bitmap createRoundIcon(Bitmap bitmap) {
        int radius = 10;
        if (bitmap.getWidth() < 72) {
            radius = 7;
        }
        return createRoundIcon(bitmap, radius, radius);
    }

    /**
     * Source and destination rects are the same size, so the shader draws the bitmap unscaled. A
     * new ARGB_8888 bitmap is returned, with the area outside the rounded rect left transparent,
     * and the input is not modified.
     */
    private static final Bitmap createRoundIcon(Bitmap bitmap, int rx, int ry) {
        BitmapShader shader;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RectF srcRect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        Matrix matrix = new Matrix();
        RectF dstRect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRoundRect(dstRect, (float) rx, (float) ry, paint);
        return target;
    }

    /**
     * Compares dot-separated numeric parts up to the shorter length and returns the first
     * difference. "1.10" vs "1.9" gives 10-9 = 1, "1.2" vs "1.2.3" gives 0, and null input or a
     * non-numeric part reached before any difference also gives 0.
     */
    public static long compareVersion(String firstVersion, String secondVersion) {
        if (firstVersion == null || secondVersion == null) {
            return 0;
        }
        String[] source = firstVersion.split("\\.");
        String[] target = secondVersion.split("\\.");
        int length = source.length <= target.length ? source.length : target.length;
        int i = 0;
        while (i < length) {
            try {
                if (Long.parseLong(source[i]) != Long.parseLong(target[i])) {
                    return Long.parseLong(source[i]) - Long.parseLong(target[i]);
                }
                i++;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Reads each value through getString, so every value in the map is a string; jsonObject must
     * not be null.
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> params = new HashMap();
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        String value = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * Keys and values are inserted as is between single quotes. For example, {a=1, b=2} becomes
     * "{'a':'1','b':'2'}" in the map's iteration order, an empty map becomes "{}", and null
     * becomes "".
     */
    public static String mapToJson(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        String jsonStr = "{";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonStr = jsonStr + "'" + entry.getKey() + "':";
            jsonStr = jsonStr + "'" + entry.getValue() + "',";
        }
        // The last comma is the trailing one after the final value; removing it closes the object.
        // With no entries there is none, so the whole text is kept.
        int pos = jsonStr.lastIndexOf(",");
        if (pos < 0) {
            pos = jsonStr.length();
        }
        return jsonStr.substring(0, pos) + "}";
    }

    /**
     * Returns "" if building the JSONObject or its text throws.
     */
    public static String convertMapToJson(Map<String, Object> map) {
        try {
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        } catch (Exception e) {
            String str = e.toString();
            return "";
        }
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object.
     */
    public static final JSONObject parseObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies only Integer, Boolean, String, Long, Double, Float and JSON values (nested objects and
     * arrays as their JSON text); other types, and entries that throw, are skipped.
     */
    public static Bundle toBundle(Bundle bundle, JSONObject extParams) {
        // Returns the given bundle filled in place, or a new one when the bundle is null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (extParams == null) {
            return bundle;
        }
        Iterator<String> iterator = extParams.keys();
        while (iterator.hasNext()) {
            // next() is inside the try, so a failing entry is skipped and iteration goes on with
            // the next key.
            try {
                String key = iterator.next();
                Object value = extParams.get(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    // Converts through the float's decimal text, so 0.1f is stored as 0.1 rather
                    // than 0.10000000149011612.
                    bundle.putDouble(key, new BigDecimal(Float.toString((Float) value)).doubleValue());
                } else if (value instanceof JSONObject || value instanceof JSONArray) {
                    bundle.putString(key, value.toString());
                }
            } catch (Exception e) {
            }
        }
        return bundle;
    }
}
