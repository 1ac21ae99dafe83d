/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

public interface H5EventHandler {
    /** True consumes the event before any handleEvent runs. */
    boolean interceptEvent(H5Event event, H5BridgeContext context);

    /** True when this handler has answered the event. */
    boolean handleEvent(H5Event event, H5BridgeContext context);
}
