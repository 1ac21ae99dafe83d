/*
 * Measures UI smoothness. A Choreographer frame callback re-posts itself each frame while working
 * and measures the gap between frame timestamps. Gaps of 200 ms or more are added to weighted
 * buckets, and each minute the buckets become a 0–100 score that is averaged into a score
 * persisted in SharedPreferences. In parallel, LagTimerJob runs every 250 ms and reads
 * sLastFrameTimeNanos, which the frame callback writes. If that value stops advancing for
 * sWarnGap, it captures the main-thread stack and logs a lag. startCal starts both and stopCal
 * stops both. In release builds, a persisted per-window minute count stops all work once it
 * reaches 10.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRError;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ChoreographerProcessor {
    private static final String TAG = "ChoreographerProcessor";

    private static ChoreographerProcessor sInstance = null;

    private Handler mMainHandler = null;

    private AlipayFrameCallback mFrameCallback = null;

    public boolean mCanWork = true;

    private Context context;

    private SmoothnessEventHandler mSmoothnessEventHandler = null;

    /**
     * Stack strings already logged as lags, shared by all instances and synchronized because the
     * timer job and clearLagDuplicateCache can touch it from different threads.
     */
    private static Set<String> mDeduplicateStackSet = Collections.synchronizedSet(new HashSet<String>());

    private SharedPreferences mSP = null;

    /**
     * Timestamp of the last frame processed, or -1 before the first one. The frame callback writes
     * it and LagTimerJob compares it between ticks to spot a stalled main thread.
     */
    private static long sLastFrameTimeNanos = -1L;

    /**
     * Stall length in nanoseconds before a lag is logged. The constructor overwrites it with 2.25
     * s in release builds and 250 * 3 * 1,000,000 = 750 ms otherwise.
     */
    private static long sWarnGap = 2500000000L;
    private static final long sTimerGap = 250L;

    /**
     * In-memory copies of the persisted window start and minute count; -1 means not yet read from
     * preferences.
     */
    private long lastDayTime = -1L;
    private long lastDayProcessTimeMinutesToday = -1L;

    /**
     * lastRecordTime of the stall most recently reported, so one long stall seen on many ticks is
     * logged only once.
     */
    private long mLastReportedLagRecordTime = 0L;

    /**
     * 用来记录页面信息, 方便上报
     */
    private String activityName;
    private String appId;
    private boolean isTinyApp;

    public static synchronized ChoreographerProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChoreographerProcessor(context);
        }
        return sInstance;
    }

    /**
     * The score is returned as text only when it lies within 0..100, otherwise null; a read also
     * clears the stored score (see AlipayFrameCallback.getTotalScore).
     */
    public synchronized String getTotalScore() {
        String result = null;
        if (mFrameCallback != null) {
            long finalScore = mFrameCallback.getTotalScore();
            if (isValidScore(finalScore)) {
                result = String.valueOf(finalScore);
            }
        }
        return result;
    }

    private void checkCanWork() {
        mCanWork = true;
    }

    /**
     * In release builds, building the processor counts one minute toward the daily cap when the
     * cap is not yet reached.
     */
    public ChoreographerProcessor(Context context) {
        this.context = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        mFrameCallback = new AlipayFrameCallback();
        mSmoothnessEventHandler = SmoothnessEventHandler.getInstance(this.context);

        if (context instanceof Application) {
            ((Application) context)
                .registerActivityLifecycleCallbacks(new ActivityChoreographCallback(mFrameCallback));
        }
        checkCanWork();

        if (APMUtil.isRelease()) {
            sWarnGap = 2250000000L;

            if (isContinueToday()) {
                incTodayProcessTime();
            } else {
                return;
            }
        } else {
            sWarnGap = (sTimerGap * 3) * 1000000L;
        }
    }

    /**
     * activityName must look like "page|appId|flag", where flag "1" marks a tiny app; anything
     * without exactly three parts is ignored.
     */
    public void startCal(String activityName) {
        if (APMUtil.isRelease() && !isContinueToday()) return;

        // split drops trailing empty parts, so "Main|app|" yields two parts and returns at the
        // length check.
        String[] firstLaunchInfos = activityName.split("\\|");

        if (firstLaunchInfos.length != 3) return;

        this.activityName = firstLaunchInfos[0];
        this.appId = firstLaunchInfos[1];
        this.isTinyApp = String.valueOf(1).equals(firstLaunchInfos[2]);

        if (mCanWork && mFrameCallback != null) {
            mFrameCallback.start();

            // The lag job is registered only once, with no delay and a 250 ms period; stopCal
            // unregisters it and clears the field so a later start registers a fresh one.
            if (mLagJob == null) {                      // 卡顿检测任务，周期为sTimerGap毫秒
                mLagJob = new LagTimerJob();
                APMTimer.getInstance().register(mLagJob, 0, sTimerGap);
            }
        }
    }

    public void stopCal() {
        if (mCanWork && mFrameCallback != null) {
            mFrameCallback.stop();

            if (mLagJob != null) {
                APMTimer.getInstance().unregister(mLagJob);
                mLagJob = null;
            }
        }
    }

    /**
     * mStarting and mEnded make sure only one self-re-posting callback chain exists: start waits
     * for the previous chain to end, and doFrame ends the chain on the first frame after stop.
     */
    public class AlipayFrameCallback implements Choreographer.FrameCallback {
        private String mLastAction = "stop";

        public boolean mWorking = false;
        public boolean mStarting = false;
        public boolean mEnded = true;
        public boolean mActivityCreating = false;
        /**
         * Set by stop and consumed by the next processed frame, so the pause is counted neither as
         * a frame gap nor in the minute.
         */
        private long mStopTime = -1L;               // 暂停调度的时刻
        private long lastMinute = 0L;
        private double lowWeight = 0.0D;
        private double midWeight = 0.0D;
        private double highWeight = 0.0D;
        /**
         * Long.MAX_VALUE means no score yet; minuteScoreCount -1 means the persisted score has not
         * been loaded.
         */
        private long deviceTotalScore = Long.MAX_VALUE;
        private int minuteScoreCount = -1;

        @Override
        public void doFrame(long frameTimeNanos) {
            synchronized (AlipayFrameCallback.class) {
                if (mWorking) {
                    processFrameTime(frameTimeNanos);
                    Choreographer.getInstance().postFrameCallback(this);
                    mStarting = false;
                    mEnded = false;
                } else {
                    mStarting = false;
                    mEnded = true;
                }
            }
        }

        public void start() {
            synchronized (AlipayFrameCallback.class) {
                // Both a repeated start and a start issued before the old chain has seen its final
                // frame are dropped here.
                if (!mLastAction.equalsIgnoreCase("start") && !mStarting && mEnded) {
                    mWorking = true;
                    mStarting = true;

                    // Choreographer.getInstance() returns the calling thread's choreographer, so
                    // posting through the main handler puts the callback on the main thread
                    // whichever thread called start.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Choreographer.getInstance().postFrameCallback(mFrameCallback);
                        }
                    });

                    mLastAction = "start";
                }
            }
        }

        public void stop() {
            synchronized (AlipayFrameCallback.class) {
                mWorking = false;
                mStopTime = System.nanoTime();
                mLastAction = "stop";
            }
        }

        private void processFrameTime(long frameTimeNanos) {
            // After a pause or on the first frame, the baseline becomes this frame, so the first
            // gap is 0 instead of the pause length.
            if (mStopTime > 0 || sLastFrameTimeNanos <= -1) {
                sLastFrameTimeNanos = frameTimeNanos;
            }

            if (lastMinute <= 0) {
                lastMinute = frameTimeNanos;
                lowWeight = 0.0D;
                midWeight = 0.0D;
                highWeight = 0.0D;
                mStopTime = -1;
            }

            if (mStopTime > 0) {
                // Pushing the minute start forward by the pause keeps the one-minute window
                // counting only time spent running.
                lastMinute += System.nanoTime() - mStopTime;            // 帧调度暂停的时长不计入当前统计周期
                mStopTime = -1;
            }

            long frameTimeDelta = frameTimeNanos - sLastFrameTimeNanos;
            sLastFrameTimeNanos = frameTimeNanos;
            long now = frameTimeNanos;
            long timeDelta = now - lastMinute;

            // Gaps are weighted by band: 300 ms adds 300 to low, 600 ms adds 900 to mid, 1200 ms
            // adds 2700 to high, and 199 ms or less adds nothing.
            if (frameTimeDelta >= 200000000) {
                long delta = frameTimeDelta / 1000000;

                if (mActivityCreating) {
                    // While an activity is being created, 900 ms is treated as expected, so a 1100
                    // ms gap counts as 200 and one below 1100 counts as nothing.
                    delta = (delta >= 900) ? (delta - 900) : 0;
                    Log.i(TAG, "mActivityCreating so minus 900 to:" + delta);
                }

                if (delta >= 200 && delta <= 499) {
                    lowWeight = lowWeight + delta * 1.0D;
                    Log.i(TAG, "frameGap:" + delta + " lowWeight:" + lowWeight);
                    mSmoothnessEventHandler.notifyLag(delta, mActivityCreating);
                } else if (delta >= 500 && delta <= 999) {
                    midWeight = midWeight + delta * 1.5D;
                    Log.i(TAG, "frameGap:" + delta + " midWeight:" + midWeight);
                    mSmoothnessEventHandler.notifyLag(delta, mActivityCreating);
                } else if (delta >= 1000) {
                    highWeight = highWeight + delta * 2.25D;
                    Log.i(TAG, "frameGap:" + delta + " highWeight:" + highWeight);
                    mSmoothnessEventHandler.notifyLag(delta, mActivityCreating);
                }
            }

            // The creating allowance applies to a single frame only.
            mActivityCreating = false;

            //decide whether to update finalScore
            if (timeDelta >= 60000000000L) {        // 1 min -- 60000000000 nanos
                double totalWeight = (lowWeight + midWeight + highWeight) / 1000.0D;
                double threeMinutesWeight = 135.0D;                                                     // 权重上限，对应0分（最卡）
                totalWeight = totalWeight > threeMinutesWeight ? threeMinutesWeight : totalWeight;

                // 权重为0时得100分，权重达到上限时得0分
                double weightGap = Math.abs(totalWeight - threeMinutesWeight);
                double result = 182250000.0D - weightGap * weightGap * 10000.0D;
                result = result < 0 ? Math.abs(result) : result;
                result = 100.0 - Math.sqrt(result / 18225.0);
                LoggerFactory.getTraceLogger().info(TAG, "lastMinute smoothness score:" + result);

                if (0.0 <= result && result <= 100.0) {
                    processFinalScore((long)result);
                }

                lastMinute = frameTimeNanos;
                lowWeight = 0.0D;
                midWeight = 0.0D;
                highWeight = 0.0D;

                // In release builds each scored minute counts toward the cap of 10; once it is
                // reached, stopCal stops the timer and marks the callback stopped, so the already
                // re-posted callback ends the chain on the next frame.
                if (APMUtil.isRelease()) {
                    incTodayProcessTime();
                    if (!isContinueToday()) {
                        stopCal();
                    }
                }
            } else {
                return;
            }
        }

        /**
         * The running mean weights each minute equally: with an old score of 80 over n=3 minutes
         * and a new 60, the result is 80*3/4 + 60/4 = 75 and n becomes 4.
         */
        private void processFinalScore(long score) {
            synchronized (ChoreographerProcessor.class) {
                // On first use the persisted score is loaded. A stored valid score counts as one
                // minute, whatever its real count was; an unreadable or invalid one resets to no
                // score.
                if (minuteScoreCount == -1) {
                    try {
                        SharedPreferences sp = APMUtil.getAPMSharedPreferences(context);
                        deviceTotalScore = sp.getLong("SMOOTHNESS_SCORE", deviceTotalScore);

                        if (isValidScore(deviceTotalScore)) {
                            minuteScoreCount = 1;
                        } else {
                            deviceTotalScore = Long.MAX_VALUE;
                            minuteScoreCount = 0;
                        }
                    } catch (Exception e) {
                        deviceTotalScore = Long.MAX_VALUE;
                        minuteScoreCount = 0;
                    }
                }

                if (deviceTotalScore == Long.MAX_VALUE) {
                    deviceTotalScore = score;
                    minuteScoreCount = 1;
                } else {
                    // 加权求平均值
                    double scoreWeight = (minuteScoreCount / (minuteScoreCount + 1.0));
                    double newScoreWeight = 1.0 / (minuteScoreCount + 1.0);

                    double weightedScore1 = (deviceTotalScore * scoreWeight);
                    double weightedScore2 = (score * newScoreWeight);
                    deviceTotalScore = (long) (weightedScore1 + weightedScore2);

                    minuteScoreCount += 1;
                }

                try {
                    SharedPreferences sp = APMUtil.getAPMSharedPreferences(context);
                    sp.edit().putLong("SMOOTHNESS_SCORE", deviceTotalScore).apply();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "Save deviceTotalScore Failed", e);
                }

                LoggerFactory.getTraceLogger().debug(TAG, "Device total smoothness score: " + deviceTotalScore);
            }
        }

        /**
         * Reading consumes the score: it returns the stored value (or the in-memory one) and then
         * resets both the field and the stored key, so the next minute starts a fresh average.
         */
        public long getTotalScore() {
            long ret = 0L;
            synchronized (ChoreographerProcessor.class) {
                try {
                    ret = APMUtil.getAPMSharedPreferences(context).getLong("SMOOTHNESS_SCORE", deviceTotalScore);
                } catch (Exception e) {
                    ret = deviceTotalScore;
                }

                try {
                    deviceTotalScore = Long.MAX_VALUE;
                    minuteScoreCount = 0;
                    APMUtil.getAPMSharedPreferences(context).edit().remove("SMOOTHNESS_SCORE").apply();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "reset StoredScore Failed", e);
                }
            }
            return ret;
        }
    }

    public void handleEvent(Bundle bundle) {
        if (!mCanWork) {
            return;
        }

        if (APMUtil.isRelease() && !isContinueToday()) {
            return;
        }

        mSmoothnessEventHandler.handleEvent(bundle);
    }

    public synchronized void clearLagDuplicateCache() {
        mDeduplicateStackSet.clear();
    }

    private LagTimerJob mLagJob = null;
    private class LagTimerJob extends APMTimerJob {
        private long lastRecordTime = -1L;

        @Override
        protected void doJob() {
            long now = System.nanoTime();

            // Runs on the timer thread and acts only while the frame chain runs and has already
            // produced frames.
            if (mFrameCallback.mWorking && !mFrameCallback.mStarting) {
                boolean shouldLog = false;

                synchronized (ChoreographerProcessor.class) {
                    // A first tick only records a baseline; a -1 frame time resets it.
                    if (lastRecordTime == -1) {
                        lastRecordTime = sLastFrameTimeNanos;
                        return;
                    } else {
                        if (sLastFrameTimeNanos == -1L) {
                            lastRecordTime = -1L;
                            return;
                        }

                        // If a frame arrived since the last tick, the main thread is alive, so the
                        // baseline simply moves.
                        if (lastRecordTime != sLastFrameTimeNanos) {
                            lastRecordTime = sLastFrameTimeNanos;
                            return;
                        } else {
                            // An unchanged frame time over sWarnGap is a stall. With release
                            // values and 250 ms ticks, it is reported once it has lasted 2.25 s,
                            // which the log line below reports as 2250-2500 ms.
                            if ((now - lastRecordTime >= sWarnGap) && (lastRecordTime != mLastReportedLagRecordTime)) {
                                shouldLog = true;
                                mLastReportedLagRecordTime = lastRecordTime;
                            }
                        }
                    }
                }

                if (!shouldLog) return;

                ANRError anrError = ANRError.NewMainOnly();
                String stack = LoggingUtil.throwableToString(anrError);         // 卡顿堆栈

                // Each distinct main-thread stack is logged once. The monitor event is sent only
                // when lagLogRandom returns true, while the trace log is always written.
                if (!mDeduplicateStackSet.contains(stack)) {
                    mDeduplicateStackSet.add(stack);

                    if (SmoothnessUtil.lagLogRandom()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("stackFrame", stack);
                        params.put("currentPage", activityName);                        // 记录当前页面名称
                        params.put("lagTime", String.valueOf(now));
                        params.put("isTinyApp", isTinyApp ? "1" : "0");
                        params.put("lagAppId", appId);
                        LoggerFactory.getMonitorLogger().apm("performance", "lag", null, params);
                    }

                    LoggerFactory.getTraceLogger().error(TAG, "appId:" + appId + " isTinyApp:" + isTinyApp + " ActivityName:" + activityName + " showing takes around " + (sWarnGap / 1000000) + "-" + (sWarnGap / 1000000 + sTimerGap) + " ms.", anrError);
                } else {
                    // The set grows with each new stack and is cleared only here, when a repeat
                    // arrives with 10 or more entries, or by clearLagDuplicateCache.
                    if (mDeduplicateStackSet.size() >= 10) {
                        mDeduplicateStackSet.clear();
                    }
                }
            }
        }
    }

    private void initSP() {
        if (mSP == null) {
            mSP = APMUtil.getAPMSharedPreferences(context.getApplicationContext());
        }
    }

    /**
     * The window is 24 hours from the stored start time. Once more than a day has passed (or the
     * clock moved back by over a day), the start moves to now and the count resets. Inside the
     * window, the answer is false once 10 minutes are counted, and any exception also gives false.
     */
    private boolean isContinueToday() {
        try {
            long now = System.currentTimeMillis();
            initSP();

            if (lastDayTime == -1L) {
                lastDayTime = mSP.getLong("SMOOTHNESS_KEY_LAST_DAY_TIME", -1L);
            }
            if (lastDayTime == -1L) {
                lastDayTime = now;
                mSP.edit().putLong("SMOOTHNESS_KEY_LAST_DAY_TIME", lastDayTime).apply();
            }

            if (Math.abs(now - lastDayTime) > TimeUnit.DAYS.toMillis(1)) {
                lastDayTime = now;
                mSP.edit().putLong("SMOOTHNESS_KEY_LAST_DAY_TIME", lastDayTime).apply();
                resetTodayProcessTime();
            } else {
                long todayProcessTime = getTodayProcessTime();
                if (todayProcessTime >= 10) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return false;
        }
    }

    private void incTodayProcessTime() {
        synchronized (ChoreographerProcessor.class) {
            try {
                initSP();
                if (lastDayProcessTimeMinutesToday == -1L) {
                    lastDayProcessTimeMinutesToday = mSP.getLong("SMOOTHNESS_KEY_TIME_TODAY", 0);
                }
                lastDayProcessTimeMinutesToday = lastDayProcessTimeMinutesToday + 1;
                mSP.edit().putLong("SMOOTHNESS_KEY_TIME_TODAY", lastDayProcessTimeMinutesToday).apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    private void resetTodayProcessTime() {
        synchronized (ChoreographerProcessor.class) {
            try {
                initSP();
                lastDayProcessTimeMinutesToday = 0;
                mSP.edit().putLong("SMOOTHNESS_KEY_TIME_TODAY", lastDayProcessTimeMinutesToday).apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * A read failure returns 10, so callers treat the daily cap as reached.
     */
    private long getTodayProcessTime() {
        long result = 0;
        synchronized (ChoreographerProcessor.class) {
            try {
                initSP();
                if (lastDayProcessTimeMinutesToday == -1L) {
                    lastDayProcessTimeMinutesToday = mSP.getLong("SMOOTHNESS_KEY_TIME_TODAY", 0);
                }
                result = lastDayProcessTimeMinutesToday;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                result = 10;
            }
        }
        return result;
    }

    /**
     * Scores are valid only within 0..100 inclusive, which excludes the Long.MAX_VALUE sentinel.
     */
    private boolean isValidScore(long score) {
        boolean ret = false;
        if (score >= 0L && score <= 100L) {
            ret = true;
        }
        return ret;
    }
}
