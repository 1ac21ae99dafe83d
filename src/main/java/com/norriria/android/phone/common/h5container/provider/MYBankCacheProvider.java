/*
 * Backs the H5 container's key/value cache with the app's SecurityCacheService, keeping every
 * entry in the single h5_share group. Persistent writes go to the service's stored cache with a
 * validity of 60*60*24*30, and non-persistent writes go to its memory cache. Reads, existence
 * checks and removals use the same service instance, which is looked up once at construction.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.text.TextUtils;

import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.norriria.android.phone.common.service.api.SecurityCacheService;
import com.norriria.android.phone.common.service.api.ServiceManager;

/**
 * 缓存接口服务.<br>
 *
 */
public class MYBankCacheProvider implements H5CacheProvider {
    private static final String H5_DATA_CACHE_GROUP = "h5_share";
    private static final String CONTENT_TYPE_TXT = "txt";

    /**
     * 60*60*24*30 = 2,592,000, passed as the validity of each persisted entry.
     */
    private int validTime = 60 * 60 * 24 * 30;
    private SecurityCacheService securityService;

    public MYBankCacheProvider() {
        // Resolved once here and reused by every method.
        securityService = (SecurityCacheService) ServiceManager.findServiceByInterface(SecurityCacheService.class.getName());
    }

    @Override
    public String get(String key) {
        return securityService.getString(H5_DATA_CACHE_GROUP, key);
    }

    @Override
    public void set(String key, String value, boolean isPersist) {
        if (isPersist) {
            securityService.set(H5_DATA_CACHE_GROUP, H5_DATA_CACHE_GROUP, key, value, System.currentTimeMillis(), validTime, CONTENT_TYPE_TXT);
        } else {
            set(key, value);
        }
    }

    @Override
    public void set(String key, String value) {
        securityService.setMemCache(H5_DATA_CACHE_GROUP, H5_DATA_CACHE_GROUP, key, value);
    }

    @Override
    public String remove(String key) {
        // Reads the value before deleting it so that the caller gets the removed value back.
        String value = get(key);
        securityService.remove(key);
        return value;
    }

    @Override
    public boolean has(String key) {
        String value = securityService.getString(H5_DATA_CACHE_GROUP, key);

        // Empty and absent values are treated alike, so a key stored with an empty string reports
        // false.
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }
}
