package com.alipay.android.phone.mobilesdk.apm.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Watches the main thread while a page is in front: a tick posted to it that has not run after
 * ANR_TIMEOUT is reported once as an ANR with the main thread's stack.
 */
public class ANRHandler {
    private static final String TAG = "ANRHandler";
    private static final long ANR_TIMEOUT = 5000L;
    private static Thread sWatchThread;

    public static synchronized void startAnrWatch(Context context) {
        if (sWatchThread != null) {
            return;
        }
        sWatchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                while (!Thread.currentThread().isInterrupted()) {
                    final boolean[] ticked = new boolean[1];
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ticked[0] = true;
                        }
                    });
                    try {
                        Thread.sleep(ANR_TIMEOUT);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!ticked[0]) {
                        LoggerFactory.getTraceLogger().error(TAG, "ANR", ANRError.NewMainOnly());
                    }
                }
            }
        }, TAG);
        sWatchThread.setDaemon(true);
        sWatchThread.start();
    }

    public static synchronized void stopAnrWatch() {
        if (sWatchThread != null) {
            sWatchThread.interrupt();
            sWatchThread = null;
        }
    }
}
