/*
 * Hands a launch Bundle from whoever fills sPageParams to the caller of deliveryMeta, keyed by a
 * string. A PageMeta's latch marks when its bundle is ready, and deliveryMeta blocks on it before
 * taking the entry out of the map.
 */
package com.alipay.mobile.nebulacore.api;

import android.os.Bundle;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class H5ParamHolder {
    public static final String TAG = "H5ParamHolder";
    /**
     * 页面ID和启动参数Bundle
     */
    public static Map<String, PageMeta> sPageParams = new HashMap<String, PageMeta>();

    public static Bundle deliveryMeta(String urlHashCode){
        PageMeta pageMeta = sPageParams.get(urlHashCode);
        // Waits only when an entry exists and its latch has not yet been counted down; an
        // interrupt is logged and the bundle is returned as it stands.
        if(pageMeta!=null && pageMeta.latch.getCount()>0){
            try {
                pageMeta.latch.await();
            } catch (Throwable e) {
                H5Log.e(TAG, "delivery page meta exception.", e);
            }
        }
        // The key is removed even when no entry was found, so each key is delivered at most once
        // and a second call returns null.
        sPageParams.remove(urlHashCode);
        if(pageMeta==null){
            return null;
        }
        return pageMeta.bundle;
    }

    public static class PageMeta{
        /**
         * Starts at one, so a single countDown releases every waiting deliveryMeta call.
         */
        public CountDownLatch latch = new CountDownLatch(1);
        public Bundle bundle;
    }
}
