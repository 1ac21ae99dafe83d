/*
 * Creates a new AndroidLogger on each call; the Class overload tags it with the class's simple
 * name, the String overload with the given text.
 */
package com.norriria.android.phone.common.log;

import com.norriria.android.hotspot.Hack;

public class LoggerFactory {
    public LoggerFactory() {
        Class<Hack> c = Hack.class;
    }

    public static Logger getInstance(String category) {
        return getInstance(category, null);
    }

    public static Logger getInstance(Class<?> category) {
        return getInstance(null, category);
    }

    private static Logger getInstance(String category, Class<?> cls) {
        if (cls != null) {
            return new AndroidLogger(cls);
        }
        return new AndroidLogger(category);
    }
}
