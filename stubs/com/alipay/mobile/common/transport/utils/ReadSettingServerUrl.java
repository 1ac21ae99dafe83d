// Stand-in for the mPaaS transport SDK's ReadSettingServerUrl (outside code): the custom gateway URL set at start.
package com.alipay.mobile.common.transport.utils;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();
    private volatile String custGwURL;

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public void setCustGwURL(String url) {
        custGwURL = url;
    }

    public String getCustGwURL() {
        return custGwURL;
    }
}
