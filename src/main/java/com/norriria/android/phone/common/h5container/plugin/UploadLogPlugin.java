package com.norriria.android.phone.common.h5container.plugin;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * uploadLog: writes out the buffered client logs of a category ("logCategory", default "applog")
 * and uploads them.
 */
public class UploadLogPlugin extends H5SimplePlugin {
    public static final String TAG = "UploadLogPlugin";

    public static final String JS_API_uploadLog = "uploadLog";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_uploadLog);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (!JS_API_uploadLog.equals(event.getAction())) {
            return false;
        }
        String category = H5Utils.getString(event.getParam(), "logCategory", "applog");
        LoggerFactory.getLogContext().flush(category, true);
        LoggerFactory.getLogContext().upload(category);
        bridgeContext.sendBridgeResult("success", true);
        return true;
    }
}
