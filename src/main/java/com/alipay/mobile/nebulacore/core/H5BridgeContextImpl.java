package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * Answers one JS-bridge call on its page. A context made for a native event has the id "-1": it
 * cannot answer, but it can still call the page.
 */
public class H5BridgeContextImpl implements H5BridgeContext {
    private final H5PageImpl page;
    private final String clientId;
    private boolean sent;

    public H5BridgeContextImpl(H5PageImpl page, String clientId) {
        this.page = page;
        this.clientId = clientId == null ? "-1" : clientId;
    }

    @Override
    public String getId() {
        return clientId;
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        if ("-1".equals(clientId) || page == null || sent) {
            return false;
        }
        sent = true;
        JSONObject msg = new JSONObject();
        msg.put("clientId", clientId);
        msg.put("msgType", "callback");
        msg.put("param", result == null ? new JSONObject() : result);
        page.sendToWebView(msg);
        return true;
    }

    @Override
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }

    @Override
    public boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error == null ? H5Event.Error.UNKNOWN_ERROR.code() : error.code());
        result.put("errorMessage", error == null ? "" : error.name());
        return sendBridgeResult(result);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
        if (page == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("func", action);
        msg.put("msgType", "call");
        msg.put("param", param == null ? new JSONObject() : param);
        page.sendToWebView(msg);
    }
}
