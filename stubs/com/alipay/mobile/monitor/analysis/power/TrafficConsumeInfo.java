// Stand-in for the mPaaS monitor SDK's TrafficConsumeInfo (outside code): the app's traffic totals
// (TrafficStats for its uid) at load time.
package com.alipay.mobile.monitor.analysis.power;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

public class TrafficConsumeInfo {
    /** Load times are kept in seconds. */
    public static final long LOAD_TIME_SCALE = 1000L;
    private final Context context;
    public long loadTime;
    public long rxBytes;
    public long txBytes;

    public TrafficConsumeInfo(Context context) {
        this.context = context;
    }

    public void load(boolean fresh) {
        loadTime = System.currentTimeMillis() / LOAD_TIME_SCALE;
        rxBytes = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        txBytes = Math.max(0, TrafficStats.getUidTxBytes(Process.myUid()));
    }

    @Override
    public String toString() {
        return "loadTime=" + loadTime + ", rx=" + rxBytes + ", tx=" + txBytes;
    }
}
