package com.alipay.mobile.nebulacore.plugin;

import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;

/**
 * getSystemInfo: device model, system version and screen of the phone.
 */
public class H5SystemPlugin extends H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getSystemInfo");
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (!"getSystemInfo".equals(event.getAction())) {
            return false;
        }
        DisplayMetrics dm = H5Environment.getResources().getDisplayMetrics();
        JSONObject result = new JSONObject();
        result.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        result.put("platform", "Android");
        result.put("system", Build.VERSION.RELEASE);
        result.put("pixelRatio", dm.density);
        result.put("screenWidth", dm.widthPixels);
        result.put("screenHeight", dm.heightPixels);
        bridgeContext.sendBridgeResult(result);
        return true;
    }
}
