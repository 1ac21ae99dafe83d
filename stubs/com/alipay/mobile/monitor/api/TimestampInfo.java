// Stand-in for the mPaaS monitor SDK's TimestampInfo (outside code): launch and reboot times of this
// process and device; the previous launch/startup times are kept in the monitor's shared preferences.
package com.alipay.mobile.monitor.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TimestampInfo {
    /** Reboot times closer than this are the same reboot. */
    public static final long TIME_FUZZ_SCALE = 60 * 1000L;
    private static final long RECENT_REBOOT = 10 * 60 * 1000L;
    private final long launchNatural = System.currentTimeMillis();
    private final long launchElapsed = SystemClock.elapsedRealtime();
    private long previousLaunch = -1;
    private boolean loaded;

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("monitor_timestamp", Context.MODE_PRIVATE);
        previousLaunch = sp.getLong("launchTime", -1);
        sp.edit().putLong("launchTime", launchNatural).apply();
    }

    public long getProcessCurrentLaunchNaturalTime() { return launchNatural; }

    public long getProcessCurrentLaunchElapsedTime() { return launchElapsed; }

    public long getProcessPreviousLaunchTime() {
        load();
        return previousLaunch;
    }

    public boolean isProcessLaunchFirstly() {
        return getProcessPreviousLaunchTime() < 0;
    }

    /** The client starts with its process here. */
    public long getClientCurrentStartupTime() { return launchNatural; }

    public long getClientPreviousStartupTime() { return getProcessPreviousLaunchTime(); }

    public long getDeviceCurrentRebootExactTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** The reboot time rounded down to TIME_FUZZ_SCALE, so that clock jitter gives the same value. */
    public long getDeviceCurrentRebootFuzzyTime() {
        return getDeviceCurrentRebootExactTime() / TIME_FUZZ_SCALE * TIME_FUZZ_SCALE;
    }

    public boolean isDeviceRebootRecently() {
        return SystemClock.elapsedRealtime() < RECENT_REBOOT;
    }
}
