/* Stand-in for the mPaaS sync SDK monitor hook (com.alipay.mobile.rome.syncservice.api.ISyncMonitor). */
package com.alipay.mobile.rome.syncservice.api;

public interface ISyncMonitor {
    void onMonitor(String monitorPoint, String bizType, String bizSubType, String bizId, String extra);
}
