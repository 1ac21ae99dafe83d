package com.alipay.mobile.nebulacore.plugin;

import android.webkit.CookieManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * getCookie {url} → {cookie}: the web view's cookies for a url of the calling page's own origin;
 * a url of another origin is answered FORBIDDEN.
 */
public class H5CookiePlugin extends H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getCookie");
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (!"getCookie".equals(event.getAction())) {
            return false;
        }
        String url = H5Utils.getString(event.getParam(), "url");
        if (url.length() != 0 && !H5PageImpl.isSameOrigin(url, ((H5Page) event.getTarget()).getUrl())) {
            bridgeContext.sendError(event, H5Event.Error.FORBIDDEN);
            return true;
        }
        String cookie = url.length() == 0 ? null : CookieManager.getInstance().getCookie(url);
        bridgeContext.sendBridgeResult("cookie", cookie == null ? "" : cookie);
        return true;
    }
}
