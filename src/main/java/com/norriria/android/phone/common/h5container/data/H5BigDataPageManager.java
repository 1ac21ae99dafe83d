/*
 * Maps H5 pages to per-app H5BigDataProvider instances so large byte payloads can be handed to a
 * page under a synthetic URL and read back later. addLocalResource derives an app id from the
 * page's session and builds a URL from the page's own scheme and authority, BIG_DATA_CACHE_FLAG,
 * the app id and the caller's url. It then stores the bytes in that app's provider.
 * getLocalResource and getLocalStream recover the app id from the URL text to find the provider
 * again.
 */
package com.norriria.android.phone.common.h5container.data;

import android.net.Uri;

import com.alipay.mobile.h5container.api.H5Page;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class H5BigDataPageManager {

    static H5BigDataPageManager s_instance;

    public static final String BIG_DATA_CACHE_FLAG = "/big_data_cache_";


    private static final String COMMON_APPID = "00000000";

    /**
     * Keyed by the app id from getAppId; there is at most one provider per app id, shared by every
     * page whose session gives that id.
     */
    HashMap<String, H5BigDataProvider> mProviderMap = new HashMap<String, H5BigDataProvider>();;

    public static H5BigDataPageManager getInstance() {
        if (s_instance == null) {
            s_instance = new H5BigDataPageManager();
        }
        return s_instance;
    }

    public synchronized String addLocalResource(H5Page page, String url, byte[] data) {

        Uri tmpUri = Uri.parse(page.getUrl());
        String appId = getAppId(page);

        String bigDataUrl = tmpUri.getScheme() + "://" + tmpUri.getAuthority() + BIG_DATA_CACHE_FLAG + appId + "_" + url;

        H5BigDataProvider provider = mProviderMap.get(appId);
        if (provider == null) {
            // Providers made here check the disk cache, so the constructor keeps earlier disk
            // entries for the group and lookups can fall back to disk.
            provider = new H5BigDataProvider(appId, true);
            mProviderMap.put(appId, provider);
        }

        ContainerLog.d("H5BigDataPageManager addLocalResource appid:" + appId);
        ContainerLog.d("H5BigDataPageManager addLocalResource url:" + page.getUrl());
        provider.addLocalResource(bigDataUrl, data);

        return bigDataUrl;
    }

    public InputStream getLocalStream(String url) {
        byte[] data = getLocalResource(url);
        if (data == null) {
            return null;
        }
        // Null means there is no provider for the app id or no data for the URL.
        return new ByteArrayInputStream(data);

    }

    public byte[] getLocalResource(String url) {

        if (url != null && url.contains(BIG_DATA_CACHE_FLAG)) {
            // The app id is the text between the flag and the next underscore:
            // "/big_data_cache_abc_img" yields "abc".
            int appIdStart = url.indexOf(BIG_DATA_CACHE_FLAG) + BIG_DATA_CACHE_FLAG.length();
            String appId = url.substring(appIdStart, url.indexOf("_", appIdStart));

            ContainerLog.d("getLocalResource appid:" + appId);
            H5BigDataProvider provider = mProviderMap.get(appId);
            if (provider == null) {
                return null;
            }

            ContainerLog.d("H5BigDataPageManager getLocalResource url:" + url);
            return provider.getLocalResource(url);

        } else {
            ContainerLog.w("getLocalResource null, url:" + url);
            return null;
        }
    }

    public synchronized void clearLocalResouce(H5Page page) {

        String appId = getAppId(page);

        H5BigDataProvider provider = mProviderMap.get(appId);
        if (provider != null) {
            // Only the map entry is dropped; a later addLocalResource for the same app id builds a
            // new provider.
            mProviderMap.remove(appId);
        }

    }

    private String getAppId(H5Page page) {
        String sessionid = page.getSession().getId();
        String appId = COMMON_APPID;
        // Example: session id h5session_abc yields abc, while an id no longer than the prefix
        // keeps COMMON_APPID.
        if (sessionid.length() > "h5session_".length()) {
            int startIndex = sessionid.indexOf("h5session_");
            appId = sessionid.substring(startIndex + "h5session_".length());
        }

        return appId;
    }

}
