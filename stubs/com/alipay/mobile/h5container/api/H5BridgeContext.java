/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Where a plugin answers a JS-bridge call. */
public interface H5BridgeContext {
    /** The call id of the page; "-1" for an event that did not come from JS. */
    String getId();

    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResult(String key, Object value);

    boolean sendError(H5Event event, H5Event.Error error);

    /** Calls the page (native to web). */
    void sendToWeb(String action, JSONObject param, H5CallBack callBack);
}
