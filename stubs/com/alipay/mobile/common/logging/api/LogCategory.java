// Stand-in for the mPaaS logging SDK's LogCategory (outside code): log category names.
package com.alipay.mobile.common.logging.api;

public class LogCategory {
    public static final String CATEGORY_FOOTPRINT = "footprint";
    public static final String CATEGORY_NETWORK = "network";
    public static final String CATEGORY_PERFORMANCE = "performance";
}
