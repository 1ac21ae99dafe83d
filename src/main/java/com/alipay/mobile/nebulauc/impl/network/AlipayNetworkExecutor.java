/*
 * Runs tasks on one lazily built, shared pool of seven daemon threads; execute skips null tasks.
 */
package com.alipay.mobile.nebulauc.impl.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlipayNetworkExecutor {

    private static ThreadPoolExecutor executor;

    private static ThreadPoolExecutor getExecutor() {
        // The class lock makes the pool get built once under racing callers, and the thread
        // factory uses the same lock to guard sIndex.
        synchronized (AlipayNetworkExecutor.class) {
            if (executor == null) {
                // Core and maximum are both 7 with an unbounded queue, so surplus tasks wait
                // rather than being rejected.
                executor = new ThreadPoolExecutor(7, 7, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new AlipayThreadFactory());
            }
        }

        return executor;
    }

    public static final void execute(Runnable runnable) {

        if (runnable != null) {
            getExecutor().execute(runnable);
        }

    }

    private static int sIndex = 0;

    private static class AlipayThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            String threadName;
            synchronized (AlipayNetworkExecutor.class) {
                // Threads are named nebula-network-0, nebula-network-1 and so on, counting across
                // the whole process.
                threadName = "nebula-network-" + sIndex;
                sIndex ++;
            }
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        }
    }

}
