// Stand-in for the mPaaS logging SDK's MonitorLogger (outside code): the members the app calls.
package com.alipay.mobile.common.logging.api.monitor;

import android.os.Bundle;

import java.util.Map;

public interface MonitorLogger {
    void exception(ExceptionID id, Throwable tr);

    void exception(ExceptionID id, Throwable tr, Map<String, String> params);

    void performance(PerformanceID id, Performance performance);

    void performance(PerformanceID id, Performance performance, Map<String, String> params);

    void performance(String type, Performance performance);

    void footprint(String bizType, String tag, String subTag, String refId, String value, Map<String, String> params);

    void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params);

    void apm(String type, String subType, Throwable tr, Map<String, String> params);

    void setUploadSize(String category, int size);
}
