/*
 * Base for named daemon threads in one shared group that call processRequest repeatedly until
 * kill() is called.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;

public abstract class WatchThread extends Thread {

    public static final ThreadGroup tg = new ThreadGroup("watch-thread");

    /**
     * Volatile so that kill() on another thread is seen, and the loop stops after the current call
     * returns.
     */
    private volatile boolean running = true;
    private String status = null;

    public WatchThread(String name) {
        super(tg, name);
        this.setDaemon(true);
    }

    public void kill() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                processRequest();
            } catch (Exception e) {
                FaceLog.e(e.toString());
            } catch (Throwable t) {
                FaceLog.e(t.toString());
            }
        }
    }

    protected abstract void processRequest();

    public String getStatus(){
        return status;
    }
}
