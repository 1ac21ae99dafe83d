/*
 * Caches byte payloads by URL in memory through soft references, backed by a DiskCacheService
 * group named at construction. addLocalResource writes to both layers. getLocalResource serves
 * from memory, and reads from disk and re-caches the result when the garbage collector has cleared
 * an entry, or when disk checking is on and the URL was never cached in memory. Each disk access
 * is wrapped in open and close, and any Throwable from it is swallowed, so a failure shows up as a
 * missing write or a null read.
 */
package com.norriria.android.phone.common.h5container.data;

import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.service.api.DiskCacheService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class H5BigDataProvider {

    private static final String CONTENT_TYPE_TXT = "txt";
    /**
     * Passed to the disk cache as the entry's validity, together with the current time in
     * milliseconds.
     */
    private int validTime = 21600;
    private String mGroup = null;
    /**
     * When false, the constructor wipes the group's disk entries, and lookups for URLs unknown to
     * memory return null without reading disk.
     */
    private boolean mIsCheckDiskCache = false;
    private DiskCacheService mDiskCacheService;
    /**
     * The garbage collector may reclaim the payloads, but the key stays, which tells
     * getLocalResource the data can be reloaded from disk.
     */
    private Map<String, SoftReference<byte[]>> dataCacheMap;

    public H5BigDataProvider(String group, boolean isCheckDiskCache) {
        mGroup = group;
        mIsCheckDiskCache = isCheckDiskCache;
        mDiskCacheService = (DiskCacheService) ServiceManager
                .findServiceByInterface(DiskCacheService.class.getName());
        if (mDiskCacheService != null && !mIsCheckDiskCache) {
            mDiskCacheService.removeByGroup(mGroup);
        }
        dataCacheMap = new HashMap<String, SoftReference<byte[]>>();
    }

    public void onRelease() {
        dataCacheMap.clear();
        ContainerLog.w("onRelease");
    }

    public void addLocalResource(String url, byte[] data) {
        SoftReference<byte[]> dataCache = new SoftReference<byte[]>(data);
        dataCacheMap.put(url, dataCache);
        try {
            open();
            // A null payload is still recorded in memory, so a later lookup treats it as cleared
            // and tries disk.
            if (data != null) {
                mDiskCacheService.put(null, mGroup, url, data, System.currentTimeMillis(), validTime,
                        CONTENT_TYPE_TXT);
            }
        } catch (Throwable ex) {
        } finally {
            close();
        }
    }

    public byte[] getLocalResource(String url) {
        if (dataCacheMap.containsKey(url)) {
            SoftReference<byte[]> dataCache = dataCacheMap.get(url);
            byte[] data = dataCache.get();
            if (data != null) {
                return data;
            } else {
                ContainerLog.w("getLocalResource from disk:" + url);
                data = getDiskData(null, url);
                if (data != null) {
                    dataCache = new SoftReference<byte[]>(data);
                    dataCacheMap.put(url, dataCache);
                }
                return data;
            }
        }
        if (mIsCheckDiskCache) {
            byte[] data = getDiskData(null, url);
            if (data != null) {
                dataCacheMap.put(url, new SoftReference<byte[]>(data));
            }
            return data;
        } else {
            return null;
        }
    }

    private byte[] getDiskData(String appId, String url) {
        byte[] data = null;
        try {
            open();
            data = mDiskCacheService.get(appId, url);
        } catch (Throwable ex) {
        } finally {
            close();
        }
        return data;
    }

    private void open() {
        mDiskCacheService.open();
    }

    private void close() {
        if (mDiskCacheService != null) {
            mDiskCacheService.close();
        }
    }
}
