package com.alipay.mobile.nebulacore.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * setClipboard {text} and getClipboard → {text}; getClipboard answers only a page whose url the
 * config provider's isAliDomains accepts (the container's page whitelist), any other page FORBIDDEN.
 */
public class H5ClipboardPlugin extends H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("setClipboard");
        filter.addAction("getClipboard");
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        ClipboardManager cm = (ClipboardManager) H5Environment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if ("setClipboard".equals(event.getAction())) {
            cm.setPrimaryClip(ClipData.newPlainText("h5", H5Utils.getString(event.getParam(), "text")));
            bridgeContext.sendBridgeResult("success", true);
            return true;
        } else if ("getClipboard".equals(event.getAction())) {
            H5ConfigProvider provider = (H5ConfigProvider) Nebula.getProviderManager().getProvider(H5ConfigProvider.class.getName());
            if (provider == null || !provider.isAliDomains(((H5Page) event.getTarget()).getUrl())) {
                bridgeContext.sendError(event, H5Event.Error.FORBIDDEN);
                return true;
            }
            ClipData clip = cm.getPrimaryClip();
            CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
            JSONObject result = new JSONObject();
            result.put("text", text == null ? "" : text.toString());
            bridgeContext.sendBridgeResult(result);
            return true;
        }
        return false;
    }
}
