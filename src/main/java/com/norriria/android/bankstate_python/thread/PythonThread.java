/*
 * Provides one process-wide executor through the enum singleton INSTANCE; its single worker thread
 * runs submitted tasks one at a time, in submission order.
 */
package com.norriria.android.bankstate_python.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum PythonThread {
    INSTANCE;

    ExecutorService mExecutor = Executors.newFixedThreadPool(1);

    /**
     * Builds a pool whose core and maximum size are both nThreads, with an unbounded queue.
     */
    public static ExecutorService newFixedThreadPool(int nThreads) {
        return new ThreadPoolExecutor(
                nThreads,
                nThreads,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    public <T> Future<T> submit(Runnable runnable, T t) {
        return mExecutor.submit(runnable, t);
    }

    public Future<?> submit(Runnable runnable) {
        return mExecutor.submit(runnable);
    }
}
