/*
 * In-memory cache wrapper that takes an LruMemCache instance once in its constructor and forwards
 * each group- and key-based get, put and remove call to it, returning its results unchanged.
 */
package com.norriria.android.phone.common.service.impl;

import com.alipay.mobile.common.cache.mem.lru.LruMemCache;

/**
 * 缓存服务
 * 
 */
public class GenericMemCacheServiceImpl {
    private LruMemCache mLruMemCache;

    public GenericMemCacheServiceImpl() {
        mLruMemCache = LruMemCache.getInstance();
    }

    public void removeByGroup(String group) {
        mLruMemCache.removeByGroup(group);
    }

    public Object remove(String key) {
        return mLruMemCache.remove(key);
    }

    public Object get(String group, String key) {
        return mLruMemCache.get(group, key);
    }

    public void put(String group, String key, String tag, Object value) {
        mLruMemCache.put(group, key, tag, value);
    }

}
