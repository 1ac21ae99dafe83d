package com.norriria.android.phone.common.h5container.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.service.api.ARService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * doResetArPassword: resets the AR password of the user through ARService; the page gets
 * {isDeviceBound} when the service reports the result.
 */
public class MYARServicePlugin extends H5SimplePlugin {
    public static final String TAG = "MYARServicePlugin";

    public static final String JS_API_doResetArPassword = "doResetArPassword";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_doResetArPassword);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        if (!JS_API_doResetArPassword.equals(event.getAction())) {
            return false;
        }
        ARService arService = (ARService) ServiceManager.findServiceByInterface(ARService.class.getName());
        if (arService == null || event.getActivity() == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        arService.setResetPasswordCallback(new ARService.ResetPasswordCallback() {
            @Override
            public void result(boolean isDeviceBound) {
                bridgeContext.sendBridgeResult("isDeviceBound", isDeviceBound);
            }
        });
        arService.doResetArPassword(H5Utils.getString(event.getParam(), "autoGoARHome", ""),
                new DialogHelper(event.getActivity()), event.getActivity());
        return true;
    }
}
