/*
 * Runs submitted Runnables one at a time, in submission order, on a single worker thread shared
 * through a process-wide instance. execute queues the task under the instance lock and starts a
 * worker only when none is recorded. The worker takes tasks under that same lock and runs each
 * outside it, so execute never waits for a running task. When the queue is empty, the worker
 * clears workThread and exits, and the next execute starts a fresh thread.
 */
package com.alipay.apmobilesecuritysdk.util;

import android.os.Process;

import java.util.LinkedList;

public class SingleThreadPool {
    private static SingleThreadPool instance = new SingleThreadPool();
    private Thread workThread = null;
    private LinkedList<Runnable> mTaskQueue = new LinkedList<>();

    public static SingleThreadPool getInstance() {
        return instance;
    }

    public synchronized void execute(Runnable r) {
        this.mTaskQueue.add(r);
        if (this.workThread == null) {
            this.workThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Process.setThreadPriority(0);
                        while (true) {
                            Runnable runnable;
                            synchronized (SingleThreadPool.this) {
                                if (SingleThreadPool.this.mTaskQueue.isEmpty()) {
                                    // Clearing the field inside the lock means an execute arriving
                                    // after this check sees null and starts a new worker, instead
                                    // of queueing to a thread that is about to exit.
                                    SingleThreadPool.this.workThread = null;
                                    return;
                                }
                                runnable = SingleThreadPool.this.mTaskQueue.get(0);
                                SingleThreadPool.this.mTaskQueue.remove(0);
                            }
                            if (runnable != null) {
                                // An Exception thrown here ends the worker; tasks still queued
                                // wait until the next execute starts a thread.
                                runnable.run();
                            }
                        }
                    } catch (Exception e) {
                        SingleThreadPool.this.workThread = null;
                    } catch (Throwable th) {
                        SingleThreadPool.this.workThread = null;
                        // Errors are rethrown after clearing the field, so they reach the thread's
                        // uncaught-exception handling.
                        throw th;
                    }
                }
            });
            this.workThread.start();
        }
    }
}
