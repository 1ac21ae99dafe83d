// Stand-in for the mPaaS transport SDK's UserNetworkPreferencesManager (outside code): the HTTP/2 gateway URL set at start.
package com.alipay.mobile.common.transport.config;

public class UserNetworkPreferencesManager {
    private static final UserNetworkPreferencesManager INSTANCE = new UserNetworkPreferencesManager();
    private volatile String h2Url;

    public static UserNetworkPreferencesManager getInstance() {
        return INSTANCE;
    }

    public void setH2Url(String url) {
        h2Url = url;
    }

    public String getH2Url() {
        return h2Url;
    }
}
