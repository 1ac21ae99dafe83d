/*
 * Base for looping daemon threads in the shared watch-thread group. run calls the subclass's task
 * repeatedly until kill() clears the volatile flag.
 */
package com.alipay.mobile.security.q.faceauth.model.thread;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;

@SuppressWarnings("unused")
public abstract class WatchThread extends Thread {
    public static final ThreadGroup tg = new ThreadGroup("watch-thread");
    private volatile boolean alive = true;
    private String status = null;

    public WatchThread(String status) {
        // The constructor argument becomes the thread name. The status field stays null until
        // setStatus is called.
        super(tg, status);
        this.setDaemon(true);
    }

    public void kill() {
        alive = false;
    }

    @Override
    public void run() {
        while (alive) {
            try {
                task();
            } catch (Exception e) {
                FaceLog.e(e.toString());
            } catch (Throwable e) {
                FaceLog.e(e.toString());
            }
        }

    }

    protected void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    protected abstract void task();
}
