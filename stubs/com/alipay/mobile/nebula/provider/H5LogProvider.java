/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

public interface H5LogProvider {
    void log(String seedId, String param1, String param2, String param3, String param4);
}
