/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.data;

import com.alipay.mobile.h5container.api.H5Data;

import java.util.concurrent.ConcurrentHashMap;

/** Data kept in memory for the life of a session. */
public class H5MemData implements H5Data {
    private final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

    @Override
    public void set(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    @Override
    public String get(String key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public String remove(String key) {
        return key == null ? null : map.remove(key);
    }

    @Override
    public boolean has(String key) {
        return key != null && map.containsKey(key);
    }
}
