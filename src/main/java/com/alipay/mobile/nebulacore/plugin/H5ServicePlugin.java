/*
 * Handles three bridge actions from H5 pages that write, read and remove string values in the
 * shared data store obtained from Nebula's service. onPrepare registers the action names with the
 * filter, and handleEvent dispatches each event to the matching helper by its action name. Only
 * the read path replies to the page; the write and remove paths send no bridge result.
 */
package com.alipay.mobile.nebulacore.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.Set;

public class H5ServicePlugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("setSharedData");
        filter.addAction("getSharedData");
        filter.addAction("removeSharedData");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if ("getSharedData".equals(action)) {
            getSharedData(event, bridgeContext);
        } else if ("setSharedData".equals(action)) {
            setSharedData(event);
        } else if ("removeSharedData".equals(action)) {
            removeShareData(event);
        }
        // Returns true for any action, including one that matches none of the branches above, so
        // every event routed here counts as handled.
        return true;
    }

    private void setSharedData(H5Event event) {
        JSONObject param = event.getParam();
        boolean writeToFile = false;
        JSONObject paramData = H5Utils.getJSONObject(param, "data", null);
        // A missing or empty "data" object writes nothing, and writeToFile is only read once there
        // is something to store.
        if (paramData != null && !paramData.isEmpty()) {
            H5Data data = Nebula.getService().getData();
            H5CacheProvider dataWithCacheProvider = null;
            // The writeToFile flag only takes effect when the store also implements
            // H5CacheProvider; a plain H5Data store receives the key and value without it.
            if (data instanceof H5CacheProvider) {
                dataWithCacheProvider = (H5CacheProvider) data;
            }
            writeToFile = H5Utils.getBoolean(param, "writeToFile", false);
            Set<String> keySet = paramData.keySet();
            for (String key : keySet) {
                String value = H5Utils.getString(paramData, key);
                // Entries whose key is empty, or whose value reads back null or empty, are
                // skipped, so this path cannot store an empty value.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (null != dataWithCacheProvider) {
                        dataWithCacheProvider.set(key, value, writeToFile);
                    } else {
                        data.set(key, value);
                    }
                }
            }
        }
    }

    private void getSharedData(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        JSONObject paramData = new JSONObject();
        JSONArray keys = H5Utils.getJSONArray(param, "keys", null);
        H5Data data = Nebula.getService().getData();
        // With no keys the page still gets a reply, {"data":{}}.
        if (!(null == keys || keys.isEmpty())) {
            int count = keys.size();
            for (int index = 0; index < count; index++) {
                Object key = keys.get(index);
                // Non-string entries are ignored; for keys ["a", 3], only "a" is looked up.
                if (key instanceof String) {
                    String k = (String) key;
                    paramData.put(k, data.get(k));
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", paramData);
        bridgeContext.sendBridgeResult(result);
    }

    private void removeShareData(H5Event event) {
        JSONArray keys = H5Utils.getJSONArray(event.getParam(), "keys", null);
        H5Data data = Nebula.getService().getData();
        // A missing or empty keys array removes nothing, and non-string entries are skipped as in
        // the read path.
        if (!(null == keys || keys.isEmpty())) {
            int count = keys.size();
            for (int index = 0; index < count; index++) {
                Object key = keys.get(index);
                if (key instanceof String) {
                    data.remove((String) key);
                }
            }
        }
    }
}
