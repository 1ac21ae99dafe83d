// Stand-in for the mPaaS transport SDK's TransportStrategy (outside code): the IPv6 switch.
package com.alipay.mobile.common.transport;

public class TransportStrategy {
    private static volatile boolean enableIPv6;

    public static void setEnableIPv6(boolean enable) {
        enableIPv6 = enable;
    }

    public static boolean isEnableIPv6() {
        return enableIPv6;
    }
}
