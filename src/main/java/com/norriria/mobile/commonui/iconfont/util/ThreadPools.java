package com.norriria.mobile.commonui.iconfont.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named single-purpose thread pools of the icon font loader.
 */
public class ThreadPools {
    private static final Map<String, ThreadPoolExecutor> sPools = new HashMap<String, ThreadPoolExecutor>();

    public static synchronized ThreadPoolExecutor applyDefaultThreadPool(final String name) {
        ThreadPoolExecutor pool = sPools.get(name);
        if (pool == null || pool.isShutdown()) {
            pool = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, name);
                            t.setDaemon(true);
                            return t;
                        }
                    });
            pool.allowCoreThreadTimeOut(true);
            sPools.put(name, pool);
        }
        return pool;
    }

    /** Stops taking new work in every pool. */
    public static synchronized void close() {
        for (ThreadPoolExecutor pool : sPools.values()) {
            pool.shutdown();
        }
    }

    /** Drops the stopped pools and cancelled tasks. */
    public static synchronized void purge() {
        java.util.Iterator<ThreadPoolExecutor> it = sPools.values().iterator();
        while (it.hasNext()) {
            ThreadPoolExecutor pool = it.next();
            pool.purge();
            if (pool.isShutdown()) {
                it.remove();
            }
        }
    }
}
