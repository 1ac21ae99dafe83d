/*
 * Reads or writes a named field on a given class while bypassing access checks; only fields
 * declared on cl itself are found, not inherited ones, and lookup failures are thrown to the
 * caller.
 */
package com.norriria.android.hotspot.utils;

import java.lang.reflect.Field;

/**
 * Reflect Util
 *
 */
public class ReflectUtils {
    public static Object getField(Object obj, Class<?> cl, String field)
            throws NoSuchFieldException, IllegalAccessException {

        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);

        // obj may be null when the field is static.
        return f.get(obj);
    }

    public static void setField(Object obj, Class<?> cl, String field, Object value)
            throws NoSuchFieldException, IllegalAccessException {

        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        f.set(obj, value);
    }
}
