// Stand-in for the mPaaS logging SDK's PerformanceID (outside code): monitor points for performance.
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_PERFORMANCE,
    MONITORPOINT_WEBAPP
}
