/*
 * Reflectively turns an object's fields into a map from field name to text. The public method
 * reads raw values through the private helper and converts each to a string, logging any failure
 * instead of throwing.
 */
package com.alipay.zoloz.toyger.util;

import com.alipay.mobile.security.bio.utils.BioLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static HashMap<String, String> objectToStringMap(Object entity) {
        HashMap<String, String> ret = new HashMap<String, String>();
        try {
            Map<String, Object> mp = objectToObjectMap(entity);
            if (null != mp && !mp.isEmpty()) {
                Iterator it = mp.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) it.next();
                    // Concatenating with an empty string turns a null field value into the text
                    // "null".
                    ret.put(entry.getKey(), "" + entry.getValue());
                }
            }
        } catch (Throwable t) {
            // Failures are swallowed, and the returned map keeps any entries added before the
            // error, so a null entity yields an empty map.
            BioLog.w(t);
        }

        return ret;
    }


    private static Map<String, Object> objectToObjectMap(Object entity) throws IllegalAccessException {
        if (null == entity) {
            return null;
        }

        Map<String, Object> ret = new HashMap<String, Object>();
        // This covers the class's own fields, private and static ones included, but not inherited
        // ones; public fields, inherited ones too, are read only when the class declares none.
        Field[] fields = entity.getClass().getDeclaredFields();
        if (null == fields || fields.length == 0) {
            fields = entity.getClass().getFields();
        }
        for (Field f : fields) {
            f.setAccessible(true);
            ret.put(f.getName(), f.get(entity));
        }

        return ret;
    }
}
