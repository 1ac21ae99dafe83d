/*
 * Serves local resources to the H5 container, routed by URL. URLs containing /big_data_cache_ go
 * to H5BigDataPageManager and all others go to H5CacheFileManager. If the chosen manager is
 * missing, getResource returns null.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.util.Log;

import com.alipay.mobile.nebula.provider.H5ResProvider;
import com.norriria.android.phone.common.h5container.data.H5BigDataPageManager;
import com.norriria.android.phone.common.h5container.data.H5CacheFileManager;

import java.io.InputStream;

/**
 * 资源加载器.<br>
 *
 */

public class MYBankResProvider implements H5ResProvider {

    public static final String TAG = "MYBankResProvider";

    @Override
    public InputStream getResource(String url) {
        Log.w(TAG, "setResProvider getResource url:" + url);
        // A null URL takes the else branch and is passed on to H5CacheFileManager.
        if (url != null && url.contains("/big_data_cache_")) {
            if (H5BigDataPageManager.getInstance() == null)
                return null;
            return H5BigDataPageManager.getInstance().getLocalStream(url);
        } else {
            if (H5CacheFileManager.getInstance() == null)
                return null;
            return H5CacheFileManager.getInstance().getLocalStream(url);
        }
    }

    @Override
    public boolean contains(String url) {
        Log.w(TAG, "setResProvider contains url:" + url);
        if (url != null && url.contains("/big_data_cache_")) {
            // Big-data URLs are claimed without checking the manager, so getResource may still
            // return null for them.
            return true;
        } else {
            if (H5CacheFileManager.getInstance() == null)
                return false;
            return H5CacheFileManager.getInstance().isCacheFile(url);
        }
    }

}
