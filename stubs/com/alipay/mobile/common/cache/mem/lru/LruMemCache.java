// Stand-in for the mPaaS cache SDK (com.alipay.mobile.common.cache, not served by any registry): an in-memory
// LRU cache of objects keyed by key, each remembered with its group and tag.
package com.alipay.mobile.common.cache.mem.lru;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruMemCache {
    private static final int MAX_ENTRIES = 256;
    private static LruMemCache sInstance;

    private static class Entry {
        String group;
        String tag;
        Object value;
    }

    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    /** The application whose process memory this cache is. */
    private Object mApplication;

    /** One cache per application: a new application (as each test starts) gets an empty cache. */
    public static synchronized LruMemCache getInstance() {
        Object app = null;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            app = null;
        }
        if (sInstance == null || sInstance.mApplication != app) {
            sInstance = new LruMemCache();
            sInstance.mApplication = app;
        }
        return sInstance;
    }

    /**
     * A group given here must match the entry's group; null matches any.
     */
    public synchronized Object get(String group, String key) {
        Entry entry = mEntries.get(key);
        if (entry == null || group != null && !group.equals(entry.group)) {
            return null;
        }
        return entry.value;
    }

    /** Callers (SecurityCacheService.setMemCache through GenericMemCacheServiceImpl) pass group, type tag, key. */
    public synchronized void put(String group, String tag, String key, Object value) {
        Entry entry = new Entry();
        entry.group = group;
        entry.tag = tag;
        entry.value = value;
        mEntries.put(key, entry);
    }

    public synchronized Object remove(String key) {
        Entry entry = mEntries.remove(key);
        return entry == null ? null : entry.value;
    }

    public synchronized void removeByGroup(String group) {
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next().getValue();
            if (group == null ? entry.group == null : group.equals(entry.group)) {
                it.remove();
            }
        }
    }
}
