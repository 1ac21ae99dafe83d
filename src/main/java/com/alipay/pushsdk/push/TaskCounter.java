/*
 * Holds a count of tasks for a NotificationService and lowers it one step at a time.
 */
package com.alipay.pushsdk.push;

import android.util.Log;

import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

public final class TaskCounter {
    final NotificationService service;
    public int taskCount;

    public TaskCounter(NotificationService service) {
        this.service = service;
        taskCount = 0;
    }

    public final void decrementTaskCount() {
        dex2jar2.mark(dex2jar2.check() ? 1 : 0);
        // Locks on the counter the service returns, so decrements made through that object do not
        // interleave.
        synchronized (service.getTaskCounter()) {
        	service.getTaskCounter().taskCount--;

            LogUtil.d(Log.INFO, NotificationService.LOGTAG, "Decremented task count to " + taskCount);
        }
    }
}
