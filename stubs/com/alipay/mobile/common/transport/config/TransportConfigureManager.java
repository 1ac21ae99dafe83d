// Stand-in for the mPaaS transport SDK's TransportConfigureManager (outside code): holds the transport switches.
package com.alipay.mobile.common.transport.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransportConfigureManager {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();
    private final Map<TransportConfigureItem, String> values = new ConcurrentHashMap<TransportConfigureItem, String>();

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    public void setValue(TransportConfigureItem item, String value) {
        values.put(item, value);
    }

    /** The value set, else the item's default. */
    public String getStringValue(TransportConfigureItem item) {
        String v = values.get(item);
        return v != null ? v : item.getDefaultValue();
    }
}
