/*
 * Runnable that turns on the appender manager's "applog" and "trafficLog" outputs for a shared
 * LogContextImpl when it runs.
 */
package com.alipay.mobile.common.logging;

import com.nortenix.dex2jar0;

/**
 * 特殊日志业务类型任务：业务埋点、流量数据
 * */
final class EnableLogsTask implements Runnable {
    final LogContextImpl logContext;

    EnableLogsTask(LogContextImpl logContext) {
        this.logContext = logContext;
    }

    @Override
    public final void run() {
        dex2jar0.mark(dex2jar0.check() ? 1 : 0);
        this.logContext.appenderManager.setEnabled("applog", true);
        // Each type is enabled on its own, without checking its prior state.
        this.logContext.appenderManager.setEnabled("trafficLog", true);
    }
}
