/*
 * A daemon thread in a shared group that keeps calling work() until kill() clears the volatile
 * running flag; anything thrown by work() is logged and turned into an onError() call, and the
 * loop goes on.
 */
package com.alipay.mobile.security.bio.model.thread;

import com.alipay.mobile.security.bio.utils.BioLog;

/**
 * 后台线程
 */

public abstract class WatchThread extends Thread {

    /**
     * 启停标志
     */
    private volatile boolean running = true;

    /**
     * 状态
     */
    private String status = null;

    /**
     * 线程组
     */
    public static final ThreadGroup tg = new ThreadGroup("watch-thread");

    public WatchThread(String name) {
        super(tg, name);
        setDaemon(true);
    }

    public void kill() {
        running = false;
    }

    @Override
    public void run() {
        // running is read only between calls, so kill() does not stop a work() already in
        // progress.
        while (running) {
            try {
                work();
            } catch (Exception e) {
                BioLog.e(e.toString());
                onError();
            }catch (Throwable e) {
                BioLog.e(e.toString());
                onError();
            }
        }
    }

    protected abstract void work();

    protected abstract void onError();

    public String getStatus() {
        return status;
    }
}
