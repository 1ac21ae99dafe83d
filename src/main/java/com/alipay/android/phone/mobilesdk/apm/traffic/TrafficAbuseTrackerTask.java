/*
 * Decides on each run whether to end the current process because of suspected background traffic
 * abuse. It acts only from midnight through 6:59 local time, while the active network is not Wi-Fi
 * and background monitoring is on. Outside those conditions it clears the traffic baseline so that
 * counting starts fresh next time. Inside them it kills the process if a write-and-read check on
 * external storage fails on devices whose brand contains "xiaomi", or if traffic since the
 * baseline exceeds 50 MiB.
 */
package com.alipay.android.phone.mobilesdk.apm.traffic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.File;
import java.util.Calendar;

/**
 * 过量流量检测定时器
 * 
 */

public class TrafficAbuseTrackerTask extends APMTimerJob {
    private static final String TAG = TrafficAbuseTrackerTask.class.getSimpleName();
    private final Context mContext;
    /**
     * Combined rx+tx byte count taken at the first qualifying run; zero means no baseline, and any
     * run that returns early resets it to zero.
     */
    private long mLastTotalTraffic = 0;

    public TrafficAbuseTrackerTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void doJob() {

        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, so "> 6" lets only hours 0 through 6 continue; at 06:59 the check
        // still runs, and at 07:00 it returns.
        if (cal.get(Calendar.HOUR_OF_DAY) > 6) {
            mLastTotalTraffic = 0;
            return;
        }

        try {
            ConnectivityManager conn = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                mLastTotalTraffic = 0;
                return;
            }
        } catch (Throwable e) {
            // A failure while querying connectivity is only logged, and the run goes on as if the
            // network were not Wi-Fi.
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        boolean bKillProcess = false;

        if (!TianyanLoggingStatus.isMonitorBackground()) {
            mLastTotalTraffic = 0;
            return;
        }

        String brand = LoggerFactory.getDeviceProperty().getBrandName();
        // The brand match is case-sensitive, so "Xiaomi" does not trigger this check.
        if (brand != null && brand.contains("xiaomi")) {
            // The current time in milliseconds is used both as the file name and as its content,
            // so the read-back can be compared exactly.
            String checkString = "" + System.currentTimeMillis();
            String checkRetString = null;
            try {
                File f = new File(mContext.getExternalFilesDir("applog"), checkString);
                FileUtil.writeFile(f, checkString, true);
                checkRetString = FileUtil.readFile(f);
                f.delete();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }

            // A write or read failure leaves checkRetString null, which also fails the comparison
            // and marks the process for killing.
            if (!checkString.equals(checkRetString)) {
                bKillProcess = true;
            }
        }

        int uid = LoggerFactory.getProcessInfo().getUserId();
        // A non-positive value also covers a TrafficStats sum of zero or below, which makes the
        // next run try to set the baseline again.
        if (mLastTotalTraffic <= 0) {
            mLastTotalTraffic = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        } else if (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid) - mLastTotalTraffic > 50 * 1024 * 1024L) {
            bKillProcess = true;
        }

        if (bKillProcess) {
            // Logs are written and both flushes are forced before the kill, so the footprint and
            // the error are persisted first.
            LoggerFactory.getMonitorLogger().footprint(TAG, "kill process", null, null, null, null);
            LoggerFactory.getTraceLogger().error(TAG, "kill process");
            LoggerFactory.getLogContext().flush(true);
            LoggerFactory.getLogContext().flush("applog", true);
            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(10);
        }
    }
}
