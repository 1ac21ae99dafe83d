/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import java.util.concurrent.ConcurrentHashMap;

/** Counts of JS-API calls that were not logged one by one, keyed by action. */
public class H5JsCallData {
    public static final ConcurrentHashMap<String, H5JsCallData> notLogJsApiMap = new ConcurrentHashMap<String, H5JsCallData>();

    private final String action;
    private int count;

    public H5JsCallData(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public void increase() {
        count++;
    }
}
