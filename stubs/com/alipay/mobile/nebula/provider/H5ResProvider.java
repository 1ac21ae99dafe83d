/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

import java.io.InputStream;

/** Offline resources served in place of network ones. */
public interface H5ResProvider {
    InputStream getResource(String url);

    boolean contains(String url);
}
