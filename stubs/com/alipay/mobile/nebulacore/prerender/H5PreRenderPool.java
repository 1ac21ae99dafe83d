/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.prerender;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/** Pages rendered ahead of a pushWindow, keyed by their params. */
public class H5PreRenderPool {
    private static H5PreRenderPool sInstance;
    private final Set<String> poolKeys = new HashSet<String>();
    private boolean intercept;
    private Handler preHandler;
    private Runnable preRunnable;

    public static synchronized H5PreRenderPool getInstance() {
        if (sInstance == null) {
            sInstance = new H5PreRenderPool();
        }
        return sInstance;
    }

    public void init() {
        release();
    }

    public boolean containsPoolKey(String key) {
        return poolKeys.contains(key);
    }

    public void addPoolKey(String key) {
        poolKeys.add(key);
    }

    public void setIsIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setPreHandler(Handler handler) {
        this.preHandler = handler;
    }

    public void setPreRunnable(Runnable runnable) {
        this.preRunnable = runnable;
    }

    public void release() {
        if (preHandler != null && preRunnable != null) {
            preHandler.removeCallbacks(preRunnable);
        }
        preHandler = null;
        preRunnable = null;
        intercept = false;
        poolKeys.clear();
    }
}
