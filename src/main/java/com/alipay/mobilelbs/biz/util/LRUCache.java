/*
 * A LinkedHashMap in access order whose removeEldestEntry evicts the least recently read or
 * written entry as soon as a put pushes the size past mCacheSize.
 */
package com.alipay.mobilelbs.biz.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU算法缓存
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

	private int mCacheSize;

    public LRUCache(int cacheSize) {
        // The initial capacity leaves room for cacheSize entries under the 0.75 load factor, so
        // 100 gives ceil(133.3)+1 = 135; the true flag orders entries by access, so get()
        // refreshes an entry.
        super((int) Math.ceil(cacheSize / 0.75) + 1, 0.75f, true);
        mCacheSize = cacheSize;
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > mCacheSize;
    }

	public int getmCacheSize() {
		return mCacheSize;
	}
	
	public String toString(){

		StringBuilder sb=new StringBuilder();
	    for(Map.Entry<K, V> i:entrySet()){
	    	sb.append(String.format("%s:%s ", i.getKey(),i.getValue()));
	    }
	    return sb.toString();
	}
}
