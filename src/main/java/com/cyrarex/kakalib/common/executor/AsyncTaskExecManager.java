package com.cyrarex.kakalib.common.executor;

import android.os.Build;

/**
 * Picks the AsyncTask runner for the platform: the thread-pool one from Android 3.0 on, else the
 * default serial one.
 */
public final class AsyncTaskExecManager {
    public AsyncTaskExecInterface build() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombAsyncTaskExecInterface();
        }
        return new DefaultAsyncTaskExecInterface();
    }
}
