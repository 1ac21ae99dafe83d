package com.alipay.mobile.nebula.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Json相关工具类
 */
public class JSONUtils {

    /**
     * 从Bundle对象中获取指定key的String值。
     * @param bundle
     * @param key
     * @return extra string
     */
    public static String getString(Bundle bundle, String key){
        // A missing key, null bundle or non-String value gives "".
        return getString(bundle, key, "");
    }

    /**
     * 从Bundle对象中获取指定key的String值。
     * @param bundle
     * @param key
     * @param defaultValue
     * @return extra string
     */
    public static String getString(Bundle bundle, String key, String defaultValue){
        // A null default is replaced by "" because getValue needs a non-null default to learn the
        // expected type.
        return getValue(bundle, key, defaultValue==null ? "" : defaultValue);
    }

    /**
     * 从Bundle对象中获取指定key的Boolean值。
     * @param bundle
     * @param key
     * @param defaultValue
     * @return extra boolean
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue){
        // Unboxing cannot fail: getValue returns either the non-null default or a non-null value
        // that passed the Boolean check.
        Boolean ret = getValue(bundle, key, defaultValue);
        return ret.booleanValue();
    }

    /**
     * 从JSONObject对象中获取指定key的String值。
     * @param jsonObject
     * @param key
     * @return extra string
     */
    public static String getString(JSONObject jsonObject, String key){
        // A missing key, empty object or non-String value gives "".
        return getString(jsonObject, key, "");
    }

    /**
     * 从JSONObject对象中获取指定key的String值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra string
     */
    public static String getString(JSONObject jsonObject, String key, String defaultValue){
        return getValue(jsonObject, key, defaultValue==null ? "" : defaultValue);
    }
    /**
     * 从JSONObject对象中获取指定key的Boolean值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra boolean
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue){
        Boolean ret = getValue(jsonObject, key, defaultValue);
        return ret.booleanValue();
    }

    /**
     * 从JSONObject对象中获取指定key的Int值。
     * @param jsonObject
     * @param key
     * @return extra int
     */
    public static int getInt(JSONObject jsonObject, String key){
        return getInt(jsonObject, key, 0);
    }
    /**
     * 从JSONObject对象中获取指定key的Int值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra int
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue){
        // There is no numeric conversion. A stored Long or Double fails the Integer check and the
        // default comes back.
        Integer ret = getValue(jsonObject, key, defaultValue);
        return ret.intValue();
    }

    /**
     * 从JSONObject对象中获取指定key的值，按Int读取。
     * @param jsonObject
     * @param key
     * @return extra int
     */
    public static int getFloat(JSONObject jsonObject, String key){
        return getInt(jsonObject, key, 0);
    }
    /**
     * 从JSONObject对象中获取指定key的值，按Int读取。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra int
     */
    public static int getFloat(JSONObject jsonObject, String key, int defaultValue){
        Integer ret = getValue(jsonObject, key, defaultValue);
        return ret.intValue();
    }

    /**
     * 从JSONObject对象中获取指定key的long值。
     * @param jsonObject
     * @param key
     * @return extra long
     */
    public static long getLong(JSONObject jsonObject, String key){
        return getLong(jsonObject, key, 0L);
    }
    /**
     * 从JSONObject对象中获取指定key的long值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra long
     */
    public static long getLong(JSONObject jsonObject, String key, long defaultValue){
        // Only a stored Long passes. An Integer 5 read with default 0L fails the check and yields
        // 0.
        Long ret = getValue(jsonObject, key, defaultValue);
        return ret.longValue();
    }

    /**
     * 从JSONObject对象中获取指定key的泛型值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra T Object
     */
    public static <T> T getValue(JSONObject jsonObject, String key, T defaultValue){
        // A null default returns null at once, because its class is needed for the type check
        // below.
        if(jsonObject==null || jsonObject.isEmpty() || defaultValue==null){
            return defaultValue;
        }
        if(!jsonObject.containsKey(key)){
            return defaultValue;
        }
        Object value = jsonObject.get(key);
        // The value is accepted only if its class is the default's class or a subclass; nothing is
        // converted. A String "true" read with default false returns false.
        if(value!=null && defaultValue.getClass().isAssignableFrom(value.getClass())){
            return (T)value;
        }
        return defaultValue;
    }
    /**
     * 从Bundle对象中获取指定key的泛型值。
     * @param bundle
     * @param key
     * @param defaultValue
     * @return extra T Object
     */
    public static <T> T getValue(Bundle bundle, String key, T defaultValue){
        // Unlike the JSONObject variant, this one also returns the default for a null or empty
        // key.
        if(bundle==null){
            return defaultValue;
        }
        if(TextUtils.isEmpty(key)){
            return defaultValue;
        }
        if(defaultValue==null){
            return defaultValue;
        }
        if(!bundle.containsKey(key)){
            return defaultValue;
        }
        Object value = bundle.get(key);
        if(value!=null && defaultValue.getClass().isAssignableFrom(value.getClass())){
            return (T)value;
        }
        return defaultValue;
    }

    /**
     * 把json字符串解析成json对象(主要是封装了一下try catch)。
     * @param json
     * @return json
     */
    public static JSONObject parseObject(String json){
        // Returns null for empty or unparsable input, so callers must check for null.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        JSONObject ret = null;
        try {
            ret = JSON.parseObject(json);
        } catch(Exception e){
            //ignore.
        }
        return ret;
    }

    /**
     * 从JSONObject对象中获取指定key的JSONArray值。
     * @param jsonObject
     * @param key
     * @param defaultValue
     * @return extra JSONArray
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue){
        // A null default becomes a new empty array, so this never returns null.
        return getValue(jsonObject, key, defaultValue==null ? new JSONArray() : defaultValue);
    }

}
