// Stand-in for the mPaaS transport SDK's TransportConfigureItem (outside code): the switches the app sets or reads.
package com.alipay.mobile.common.transport.config;

public enum TransportConfigureItem {
    DNS_SWITCH("F"),
    DNS_USE_SIGN(""),
    ALARM_LOG_UPLOAD(""),
    GO_URLCONNECTION_SWITCH("F");

    private final String defaultValue;

    TransportConfigureItem(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
