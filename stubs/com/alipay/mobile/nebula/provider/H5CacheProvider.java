/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Data;

public interface H5CacheProvider extends H5Data {
    void set(String key, String value, boolean isPersist);
}
