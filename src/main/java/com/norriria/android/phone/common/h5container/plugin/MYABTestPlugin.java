package com.norriria.android.phone.common.h5container.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.service.api.ABTestService;
import com.norriria.android.phone.common.service.api.ServiceManager;

/**
 * Gives pages the A/B test service: getSpmInfo, isInTest and getExInfo, each for the "key" param.
 */
public class MYABTestPlugin extends H5SimplePlugin {
    public static final String TAG = "MYABTestPlugin";

    public static final String JS_API_getSpmInfo = "getSpmInfo";
    public static final String JS_API_isInTest = "isInTest";
    public static final String JS_API_getExInfo = "getExInfo";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_getSpmInfo);
        filter.addAction(JS_API_isInTest);
        filter.addAction(JS_API_getExInfo);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        String key = H5Utils.getString(event.getParam(), "key", "");
        ABTestService service = (ABTestService) ServiceManager.findServiceByInterface(ABTestService.class.getName());
        if (key.length() == 0 || service == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        JSONObject result = new JSONObject();
        if (JS_API_getSpmInfo.equals(action)) {
            result.put("spmInfo", service.getSpmInfo(key));
        } else if (JS_API_isInTest.equals(action)) {
            result.put("isInTest", service.isInTest(key));
        } else if (JS_API_getExInfo.equals(action)) {
            result.put("exInfo", service.getExInfo(key));
        } else {
            return false;
        }
        bridgeContext.sendBridgeResult(result);
        return true;
    }
}
