// Stand-in for the mPaaS transport SDK's ReadSettingServerUrl (outside code): the custom gateway URL set at start.
// As the SDK takes a gateway that the device's settings hold in place of the app's own, a URL in the system property
// "gateway.url" takes the place of the custom gateway: the transport sends calls meant for that gateway to it.
package com.alipay.mobile.common.transport.utils;

public class ReadSettingServerUrl {
    /** The system property that holds the device's gateway setting. */
    public static final String SETTING_GW_URL = "gateway.url";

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

    /** The URL a call to the given gateway goes to: the setting's gateway in place of the custom one. */
    public String getGwUrl(String url) {
        String setting = System.getProperty(SETTING_GW_URL);
        return setting != null && url != null && url.equals(custGwURL) ? setting : url;
    }
}
