/*
 * Lets an Ali-hosted H5 page send a named local broadcast through postNotification. The name, the
 * target page and the page URL (via H5UrlHelper.isAli) are checked first. The data object is then
 * copied into a Bundle and sent as an Intent through LocalBroadcastManager. The page gets
 * {"success": true} after sending. Otherwise it gets error 10 for a missing name or page, 11 for a
 * rejected URL, or 12 for any exception.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;

public class MYBankNotificationPlugin extends H5SimplePlugin {
    public static final String TAG = "MYBankNotificationPlugin";

    public static final String JS_API_postNotification = "postNotification";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(JS_API_postNotification);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        boolean handled = false;

        if (JS_API_postNotification.equals(event.getAction())) {
            postNotification(event, bridgeContext);
            handled = true;
        }

        return handled;
    }

    private void postNotification(final H5Event event, final H5BridgeContext bridgeContext) {
        try {
            JSONObject params = event.getParam();
            String actionName = H5Utils.getString(params, "name", "");
            H5Page h5Page = (H5Page) event.getTarget();
            // The checks run in this order: empty name, then null page, then URL.
            if (TextUtils.isEmpty(actionName)) {
                bridgeContext.sendBridgeResult("error", 10);
                return;
            }

            if (null == h5Page) {
                bridgeContext.sendBridgeResult("error", 10);
                return;
            }

            if (!H5UrlHelper.isAli(Uri.parse(h5Page.getUrl()))) {
                bridgeContext.sendBridgeResult("error", 11);
                return;
            }

            // data defaults to an empty object, so a call without data still sends the broadcast,
            // with no extras.
            JSONObject data = H5Utils.getJSONObject(params, "data", new JSONObject());
            ContainerLog.d("postNotification url begin: " + data.toString());
            Bundle h5Bundle = null;
            h5Bundle = H5Utils.toBundle(h5Bundle, data);
            // The name is prefixed to form the action; for example, name "refresh" sends action
            // NEBULANOTIFY_refresh.
            Intent intent = new Intent("NEBULANOTIFY_" + actionName);
            intent.putExtras(h5Bundle);
            LocalBroadcastManager.getInstance(event.getActivity()).sendBroadcast(intent);

            JSONObject callbackData = new JSONObject();
            callbackData.put("success", true);
            bridgeContext.sendBridgeResult(callbackData);
        } catch (Exception e) {
            ContainerLog.e("postNotification execption:" + e);
            bridgeContext.sendBridgeResult("error", 12);
        }

    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    @Override
    public void onRelease() {
    }
}
