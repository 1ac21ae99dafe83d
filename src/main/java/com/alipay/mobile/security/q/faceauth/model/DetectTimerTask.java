package com.alipay.mobile.security.q.faceauth.model;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测超时: counts down once a second from the given seconds and reports each tick.
 */
public class DetectTimerTask {

    public interface TimerListener {
        void countdown(int leftTime);
    }

    private Timer timer = null;
    private TimerListener listener;
    private final int initialTime;
    private volatile int remainingTime;

    public DetectTimerTask(int timeout) {
        initialTime = timeout;
        remainingTime = timeout;
    }

    public void setTimerTaskListener(TimerListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        remainingTime = initialTime;
        // A cancelled Timer cannot be scheduled again, so each start creates a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingTime > 0) {
                    remainingTime--;
                }
                if (listener != null) {
                    listener.countdown(remainingTime);
                }
                if (remainingTime <= 0) {
                    cancel();
                }
            }
        }, 1000, 1000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void reset() {
        stop();
        remainingTime = initialTime;
    }

    public boolean isTimeOut() {
        return remainingTime <= 0;
    }

    public int getLeftTime() {
        return remainingTime;
    }
}
