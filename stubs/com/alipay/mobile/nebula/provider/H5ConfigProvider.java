/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfig(String key);

    boolean permitLocation(String sourceUrl);

    boolean isAliDomains(String domain);
}
