// Stand-in for the mPaaS framework's TaskScheduleService implementation (outside SDK): a small scheduled
// thread pool.
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskScheduleServiceImpl implements TaskScheduleService {
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "task-schedule");
            t.setDaemon(true);
            return t;
        }
    });

    @Override
    public ScheduledFuture<?> schedule(final Runnable task, final String name, long delay, TimeUnit unit) {
        return mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("task-schedule-" + name);
                task.run();
            }
        }, delay, unit);
    }
}
