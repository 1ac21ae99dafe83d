/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import java.util.List;

public interface H5PluginManager extends H5EventHandler {
    boolean register(H5Plugin plugin);

    boolean register(List<H5Plugin> plugins);

    boolean unregister(H5Plugin plugin);

    boolean canHandle(String action);

    /** Interceptors first, then handlers; true when a plugin took the event. */
    boolean dispatch(H5Event event, H5BridgeContext context);

    void onRelease();
}
