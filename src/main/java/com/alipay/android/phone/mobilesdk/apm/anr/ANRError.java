package com.alipay.android.phone.mobilesdk.apm.anr;

import android.os.Looper;

/**
 * Carries the main thread's stack at the moment the main thread was found blocked.
 */
public class ANRError extends Error {

    private ANRError(String message) {
        super(message);
    }

    public static ANRError NewMainOnly() {
        Thread main = Looper.getMainLooper().getThread();
        ANRError error = new ANRError("main thread " + main.getName() + " is blocked");
        error.setStackTrace(main.getStackTrace());
        return error;
    }
}
