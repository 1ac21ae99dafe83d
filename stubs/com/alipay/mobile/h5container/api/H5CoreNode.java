/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** A node of the container tree (service, session, page): holds plugins and passes events up to its parent. */
public interface H5CoreNode {
    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    H5PluginManager getPluginManager();

    H5Data getData();

    void setData(H5Data data);

    /** Sends an event from this node, answered on the given bridge context (may be null). */
    void sendEvent(String action, JSONObject param);

    /** Dispatches the event on this node, then on its parents; true when a plugin took it. */
    boolean dispatchEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
