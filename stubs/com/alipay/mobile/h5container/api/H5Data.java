/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

public interface H5Data {
    void set(String key, String value);

    String get(String key);

    String remove(String key);

    boolean has(String key);
}
