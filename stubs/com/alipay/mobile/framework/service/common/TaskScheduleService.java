// Stand-in for the mPaaS framework service com.alipay.mobile.framework.service.common.TaskScheduleService
// (outside SDK, no registry serves it): runs named background tasks after a delay.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public interface TaskScheduleService {
    ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit);
}
