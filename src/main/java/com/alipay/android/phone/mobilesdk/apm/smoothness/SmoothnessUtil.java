/*
 * Scoring helpers: weighting of single lags, turning weighted lag and watched time into a 0 to 100
 * score, and a per-client sampling decision cached for the process.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class SmoothnessUtil {

    private static final String TAG = "SmoothnessUtil";

    public static final boolean USE_LOOPER_MONITOR = true;

    private static boolean isSampleWork;
    private static boolean isSampleCaled;

    /**
     * 计算 smoothness 分数
     *
     * @param lagtime   卡顿时长(ms)
     * @param totaltime 总时长(ms)
     * @return [0-100], 失败返回 -1
     */
    public static double getSmoothnessScore(long lagtime, long totaltime) {
        if (totaltime <= 0 || lagtime < 0) {
            return -1;
        } else if (lagtime > totaltime) {
            return -1;
        }
        // The score is 100 - 100 * sqrt(1 - (x / total)^2), with total = 2.25 * seconds watched
        // and x = total - lag seconds. For 1000 ms of lag over 10000 ms: total 22.5, x 21.5, ratio
        // 0.9556, giving 70.52. No lag gives 100; since lag may not exceed totaltime, the lowest
        // score is about 16.85.
        double total = 2.25 * (totaltime / 1000.0);
        double x = total - (double) lagtime / 1000.0;
        try {
            double square = total * total;
            double result = square * 100.0 * 100.0 - Math.abs(x) * Math.abs(x) * 10000.0;
            result = Math.sqrt((((result < 0) ? Math.abs(result) : result) / square));
            result = 100 - result;
            return result;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getSmoothnessScore() error lagTime:" + lagtime + " totalTime:" + totaltime, e);
        }
        return -1;
    }

    public static boolean lagLogRandom() {
        // Computed once per process. If reading the client id or version throws, isSampleWork
        // stays false and is not retried.
        if (!isSampleCaled) {
            try {
                // Sampling holds when the client id hash and the product version hash fall in the
                // same one of 10 buckets.
                int myHash = (Math.abs(LoggerFactory.getLogContext().getClientId().hashCode()) % 10);
                int versionHash = (Math.abs(LoggerFactory.getLogContext().getProductVersion().hashCode()) % 10);
                isSampleWork = (myHash == versionHash);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            isSampleCaled = true;
        }
        return isSampleWork;
    }

    public static double getSingleLagValue(long lagtime) {
        // Lags under 200 ms, including negative ones, weigh 0. From 200 to 499 ms they count as
        // is, from 500 to 999 ms times 1.5, and from 1000 ms up times 2.25; for example, 600 ms
        // gives 900.
        if (lagtime >= 200 && lagtime <= 499) {
            return (double) lagtime * 1;
        } else if (lagtime >= 500 && lagtime <= 999) {
            return (double) lagtime * 1.5;
        } else if (lagtime >= 1000) {
            return (double) lagtime * 2.25;
        } else {
            return 0;
        }
    }
}
