/*
 * Serializes RPC request parameters to JSON once and caches the text in mRequestDataJson, so later
 * calls return the cached text unchanged.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.gwprotocol.JsonSerializer;

public class RpcPluginJsonSerializer extends JsonSerializer {
    public RpcPluginJsonSerializer(int method, String productId, Object params) {
        super(method, productId, params);
    }

    public String getRequestDataJson() {
        if (!TextUtils.isEmpty(mRequestDataJson)) {
            return mRequestDataJson;
        }

        // Null params become "[]", a String is taken as already-serialized JSON, and any other
        // object goes through fastjson.
        try {
            if (mParams == null) {
                mRequestDataJson = "[]";
            } else if (mParams instanceof String) {
                mRequestDataJson = (String) mParams;
            } else {
                mRequestDataJson = (mParams == null) ? "[]" : JSON.toJSONString(mParams);
            }
        } catch (Exception e) {

        }
        return mRequestDataJson;
    }
}
