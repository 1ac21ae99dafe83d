/*
 * Supplies the process start time by reading it directly from the logging library's process info,
 * with no caching and no exception handling.
 */
package com.alipay.mobile.common.netsdkextdepend.processinfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.processinfo.ProcessInfoManagerAdapter;

/**
 * 关于进程信息适配此处处理
 */
public class DefaultProcessInfoManager extends ProcessInfoManagerAdapter {
    
    @Override
    public long getProcessStartTime() {
        return LoggerFactory.getProcessInfo().getProcessStartTime();
    }
}
