package com.alipay.mobile.nebulacore.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * getNetworkType: the kind of the active network ("fail" when offline).
 */
public class H5NetworkPlugin extends H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getNetworkType");
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (!"getNetworkType".equals(event.getAction())) {
            return false;
        }
        String type = H5Utils.getNetworkType(H5Environment.getContext());
        JSONObject result = new JSONObject();
        result.put("networkType", type);
        result.put("networkAvailable", !"fail".equals(type));
        bridgeContext.sendBridgeResult(result);
        return true;
    }
}
