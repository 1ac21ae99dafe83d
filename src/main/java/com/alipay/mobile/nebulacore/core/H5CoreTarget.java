package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.manager.H5PluginManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the service, the sessions and the pages. An event is first offered to the
 * interceptors from the root (service) down to this node, then to the handlers from this node up
 * to the root; with no handler the bridge context gets a NOT_FOUND error.
 */
public abstract class H5CoreTarget implements H5CoreNode {
    public static final String TAG = "H5CoreTarget";

    protected H5Data h5Data;
    private H5CoreNode parent;
    private H5PluginManager pluginManager;

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    @Override
    public synchronized H5PluginManager getPluginManager() {
        if (pluginManager == null) {
            pluginManager = new H5PluginManagerImpl(this);
        }
        return pluginManager;
    }

    @Override
    public H5Data getData() {
        return h5Data;
    }

    @Override
    public void setData(H5Data data) {
        this.h5Data = data;
    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        dispatchEvent(new H5Event(action, param, this), null);
    }

    @Override
    public boolean dispatchEvent(H5Event event, H5BridgeContext context) {
        if (event == null || event.getAction() == null) {
            return false;
        }
        List<H5CoreNode> chain = new ArrayList<H5CoreNode>();
        for (H5CoreNode node = this; node != null; node = node.getParent()) {
            chain.add(node);
        }
        for (int i = chain.size() - 1; i >= 0; i--) {
            if (chain.get(i).getPluginManager().interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5CoreNode node : chain) {
            if (node.getPluginManager().handleEvent(event, context)) {
                return true;
            }
        }
        H5Log.d(TAG, "no handler for " + event.getAction());
        return false;
    }

    @Override
    public void onRelease() {
        if (pluginManager != null) {
            pluginManager.onRelease();
            pluginManager = null;
        }
        h5Data = null;
    }
}
