/*
 * Measures main-thread smoothness by installing itself as the main Looper's message Printer:
 * println timestamps each dispatch start and end and adds busy time to an unsolved lag total. At
 * each frame message or idle point, clearingTimeCount reports lag and folds it into running
 * totals. Once a minute has been recorded, it turns them into a score that is averaged and
 * persisted per page kind. A LagTimerJob polled from APMTimer at a 250 ms interval logs the
 * main-thread stack when one message runs longer than sWarnGap. startCal and stopCal bracket
 * recording on the main thread, and in release builds a persisted counter stops work once ten
 * counts accumulate within a 24-hour window.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;
import android.view.Choreographer;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRError;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; every public entry point first checks mCanWork, and most also check the
 * daily budget.
 */
@TargetApi(16)
public class MainLooperMonitor implements Printer {
	private Context mContext;
    /**
     * Set by checkCanWork from Choreographer's USE_VSYNC; when false, recording never turns on
     * because setRecording ignores changes.
     */
    public boolean mCanWork = true;
    private boolean mRecording = false;
    private APMTimerJob mLagJob = null;
    private long mRecordingStartTime = 0L;
    private long mTotalRecordingTime = 0L;
    private long mTotalLagTime = 0L;
    private long mTotalUnsolvedLagTime = 0L;
    private long mLastFrameStartTime = 0L;
    /**
     * Start of the message now being dispatched, or 0 between messages; volatile because
     * LagTimerJob reads it from the timer thread.
     */
    private volatile long mLastMessageStartTime = 0L;
    public boolean mActivityCreating = false;
    /**
     * Long.MAX_VALUE means no score yet; otherwise it holds the running mean of minute scores for
     * the kind in mScoreIsTinyApp.
     */
    private long mDeviceTotalScore = Long.MAX_VALUE;
    /**
     * -1 means the stored score has not been loaded yet; 0 or more is the number of scores
     * averaged into mDeviceTotalScore.
     */
    private int mScoreCount = -1;
    private boolean mScoreIsTinyApp;
    private Field mMessagesFieldForMQ = null;
    private Field mNextFieldForMessage = null;
    private Method mIsAsynchronousMethod = null;
    private SharedPreferences mSP = null;
    /**
     * Start of the current 24-hour budget window in wall-clock millis; -1 until read from
     * preferences.
     */
    private long lastDayTime = -1L;
    /**
     * Cached count of budget increments in the current window; -1 until loaded.
     */
    private long lastDayProcessTimeMinutesToday = -1L;
    /**
     * Message start time already reported as a lag, so one long message is logged once.
     */
    private long mLastReportedLagRecordTime = 0L;
    private Looper mLooper;
    private String mActivityName;
    private String mAppId;
    private boolean isTinyApp;
    private static final String MESSAGE_START = ">";
    private static final String MESSAGE_END = "<";
    private static final long TIMER_GAP = 250L;
    private static final String TAG = "MainLooperMonitor";
    /**
     * Lag threshold for stack capture; the constructor overwrites it with 2250 ms in release and
     * 750 ms otherwise.
     */
    private static long sWarnGap = 2500L;
    /**
     * Static and shared by all timer runs; holds stack strings already logged so repeated stacks
     * are not logged again.
     */
    private static Set<String> mDeduplicateStackSet = Collections.synchronizedSet(new HashSet());
    private static final String FRAME_HANDLER_MESSAGE_KEY = "android.view.Choreographer$FrameHandler";
    private static final String MAIN_THREAD_NAME = "main";
    private static MainLooperMonitor sInstance;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized MainLooperMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MainLooperMonitor(context);
        }

        return sInstance;
    }

    /**
     * Throws on a null context; lifecycle callbacks are registered only when an Application is
     * passed.
     */
    private MainLooperMonitor(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("context is null!");
        }
        mContext = ctx;
        this.mLooper = Looper.getMainLooper();
        if (ctx instanceof Application) {
            ((Application)ctx).registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));
        }

        // Choreographer.getInstance is per-thread and needs a Looper, so the check is run on the
        // main thread directly or posted to it.
        if (this.isMainThread()) {
            this.checkCanWork();
        } else {
            (new Handler(this.mLooper)).post(new Runnable() {
                public void run() {
                    MainLooperMonitor.this.checkCanWork();
                }
            });
        }

        // In release, constructing the monitor itself counts once against the daily budget when
        // budget remains.
        if (APMUtil.isRelease()) {
            sWarnGap = 2250L;
            if (this.isContinueToday()) {
                this.incTodayProcessTime();
            }
        } else {
            sWarnGap = 750L;
        }

    }

    /**
     * Reads Choreographer's static USE_VSYNC through reflection; any failure, such as a missing
     * field, disables the monitor.
     */
    private void checkCanWork() {
        try {
            Field useVsyncField = Choreographer.class.getDeclaredField("USE_VSYNC");
            useVsyncField.setAccessible(true);
            mCanWork = (Boolean)useVsyncField.get(Choreographer.getInstance());
        } catch (Exception e) {
        	mCanWork = false;
        }

        if(!Boolean.TRUE) {
        	mCanWork = false;
        }
    }

    /**
     * Forwards an event bundle to SmoothnessEventHandler only when the monitor can work and, in
     * release, budget remains today.
     */
    public void handleEvent(Bundle bundle) {

        if(!mCanWork) {
            return;
        } else {
            //正式包但统计次数已经超了，跳过处理
            if(APMUtil.isRelease() && !this.isContinueToday()) {
                return;
            }
        }

        SmoothnessEventHandler.getInstance(mContext).handleEvent(bundle);
    }

    /**
     * Expects params as "activity|appId|flag", with flag "1" marking a tiny app; any other part
     * count is silently ignored. The budget and mCanWork checks run before the main-thread check,
     * so those returns never throw.
     */
    public void startCal(String params) {
        synchronized(this) {

            if(APMUtil.isRelease() && !this.isContinueToday()) {
                return;
            }

            if(!mCanWork) {
                return;
            }

            if (!this.isMainThread()) {
                throw new RuntimeException("startCal called outside main thread");
            }

            // For example, "Main|2021|1" sets the page to Main, the app id to 2021 and isTinyApp
            // to true.
            String[] list = params.split("\\|");
            if (list.length == 3) {
                this.mActivityName = list[0];
                this.mAppId = list[1];
                this.isTinyApp = String.valueOf(1).equals(list[2]);

                // Resetting mLastFrameStartTime before installing the Printer makes println skip
                // the end of the message that is running now, since its start was never seen.
                if(!this.isRecording()) {
                    this.setRecording(true);
                    this.resetLastFrameStartTime();
                    this.mRecordingStartTime = SystemClock.elapsedRealtime();
                    this.mLooper.setMessageLogging(this);
                }

                // A repeated startCal only updates the page fields; the timer job is registered
                // once until stopCal removes it.
                if(this.mLagJob == null) {
                    this.mLagJob = new MainLooperMonitor.LagTimerJob();
                    APMTimer.getInstance().register(this.mLagJob, 0L, 250L);
                }
            }


        }
    }

    /**
     * Removes the Printer before flushing, so no further dispatches are counted, then unregisters
     * the timer job.
     */
    public void stopCal() {
        synchronized(this) {
            if (!this.isMainThread()) {
                throw new RuntimeException("stopCal called outside main thread");
            } else {
                if(this.isRecording()) {
                    this.mLooper.setMessageLogging(null);
                    this.resetLastFrameStartTime();
                    // Runs while mRecording is still true so flushRecords takes the recording
                    // branch; passing true keeps clearingTimeCount from calling stopCal again.
                    this.clearingTimeCount(true);
                    this.setRecording(false);
                }
                if(mLagJob != null) {
                    APMTimer.getInstance().unregister(this.mLagJob);
                    mLagJob = null;
                }

            }
        }
    }

    /**
     * While mCanWork is false the flag stays as it is, so startCal cannot begin recording.
     */
    private synchronized void setRecording(boolean recording) {
        if(this.mCanWork) {
            this.mRecording = recording;
        }

    }

    private synchronized boolean isRecording() {
        return this.mRecording;
    }

    private void resetLastFrameStartTime() {
        synchronized(this) {
            this.mLastFrameStartTime = 0L;
        }
    }

    /**
     * In the recording branch, a busy stretch of at least 200 ms is converted by
     * SmoothnessUtil.getSingleLagValue before being added, and shorter ones are dropped. Elapsed
     * recording time is banked, and the window restarts at now.
     */
    private void flushRecords() {
        synchronized(this) {
            if(this.isRecording()) {
                if(this.mTotalUnsolvedLagTime >= 200L) {
                    this.mTotalLagTime += SmoothnessUtil.getSingleLagValue(this.mTotalUnsolvedLagTime);
                }

                this.mTotalUnsolvedLagTime = 0L;
                if(this.mRecordingStartTime > 0L) {
                    this.mTotalRecordingTime += SystemClock.elapsedRealtime() - this.mRecordingStartTime;
                }

                this.mRecordingStartTime = SystemClock.elapsedRealtime();
            } else {
                // When not recording, the raw unsolved time is added and the recording start is
                // cleared, so no time accrues until startCal sets it again.
                this.mTotalLagTime += this.mTotalUnsolvedLagTime;
                this.mTotalUnsolvedLagTime = 0L;
                this.mRecordingStartTime = 0L;
            }

        }
    }

    private void resetRecords() {
        synchronized(this) {
            this.mTotalUnsolvedLagTime = 0L;
            this.mTotalLagTime = 0L;
            this.mTotalRecordingTime = 0L;
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Called by Looper around each dispatch; lines beginning ">" mark a start and "<" an end, and
     * anything else is ignored.
     */
    public void println(String x) {

        if(this.isRecording()) {
            if(TextUtils.isEmpty(x)) {
                return;
            }

            // Both timestamps are set: mLastFrameStartTime for summing busy time here, and
            // mLastMessageStartTime for the timer thread.
            if(x.startsWith(">")) {
                this.mLastFrameStartTime = SystemClock.elapsedRealtime();
                this.mLastMessageStartTime = this.mLastFrameStartTime;
            } else if(x.startsWith("<")) {
                this.mLastMessageStartTime = 0L;
                if(this.mLastFrameStartTime <= 0L) {
                    return;
                }

                // Busy time keeps accumulating across back-to-back messages; for example, three
                // messages of 80, 90 and 70 ms give 240 ms before a clearing point.
                this.mTotalUnsolvedLagTime += SystemClock.elapsedRealtime() - this.mLastFrameStartTime;
                // The end of a Choreographer frame message closes the busy stretch.
                if(x.contains(FRAME_HANDLER_MESSAGE_KEY)) {
                    this.clearingTimeCount(false);
                } else if(this.getNextMessage() == null) {
                    this.clearingTimeCount(false);
                }
            }

        }
    }

    /**
     * bonusOnly is true only from stopCal and prevents the budget check from calling stopCal
     * recursively.
     */
    private void clearingTimeCount(boolean bonusOnly) {
        synchronized(this) {
            // While an activity is being created, the first 900 ms are forgiven: 1200 ms becomes
            // 300 ms, and 700 ms becomes 0.
            if(this.mActivityCreating) {
                if(this.mTotalUnsolvedLagTime >= 900L) {
                    this.mTotalUnsolvedLagTime -= 900L;
                } else {
                    this.mTotalUnsolvedLagTime = 0L;
                }
            }

            // Stretches under 200 ms are not reported.
            if(this.mTotalUnsolvedLagTime >= 200L) {
                SmoothnessEventHandler.getInstance(mContext).notifyLag(this.mTotalUnsolvedLagTime, this.mActivityCreating);
            }

            this.mActivityCreating = false;
            this.flushRecords();
            // A score is produced only once at least 60000 ms of recording has been banked. The
            // totals are cleared only inside processFinalScore, so an out-of-range score leaves
            // them accumulating.
            if(this.mTotalRecordingTime >= TimeUnit.MINUTES.toMillis(1L)) {
                double score = SmoothnessUtil.getSmoothnessScore(this.mTotalLagTime, this.mTotalRecordingTime);
                if(0.0D <= score && score <= 100.0D) {
                    LoggerFactory.getTraceLogger().info("MainLooperMonitor", "lastMinute smoothness score:" + score);
                    this.processFinalScore((long)score);
                }

                if(APMUtil.isRelease()) {
                    this.incTodayProcessTime();
                    // Each score window in release counts once toward the daily budget; the call
                    // that exhausts it stops recording unless it came from stopCal.
                    if(!this.isContinueToday() && !bonusOnly) {
                        this.stopCal();
                    }
                }
            }

        }
    }

    /**
     * Folds a minute score into a cumulative mean and persists it under the tiny-app or normal
     * key. It locks on the class, like the score getters and budget methods.
     */
    private void processFinalScore(long finalScore) {
        synchronized(MainLooperMonitor.class) {
            // The in-memory mean belongs to one kind of page; switching kind reloads the stored
            // score of the new kind.
            if(this.mScoreCount != -1 && this.mScoreIsTinyApp != isTinyApp) {
                this.mDeviceTotalScore = Long.MAX_VALUE;
                this.mScoreCount = -1;
            }
            this.mScoreIsTinyApp = isTinyApp;
            // Only the first score after a reset or a kind switch reads preferences; a stored
            // value in 0..100 counts as one prior score, and anything else or a read failure
            // starts empty.
            if(this.mScoreCount == -1) {
                try {

                    this.mDeviceTotalScore = APMUtil.getAPMSharedPreferences(mContext).getLong(isTinyApp ? "TINYAPP_SMOOTHNESS_SCORE" : "SMOOTHNESS_SCORE", this.mDeviceTotalScore);
                    if(isValidScore(this.mDeviceTotalScore)) {
                        this.mScoreCount = 1;
                    } else {
                        this.mDeviceTotalScore = Long.MAX_VALUE;
                        this.mScoreCount = 0;
                    }
                } catch (Exception e) {
                    this.mDeviceTotalScore = Long.MAX_VALUE;
                    this.mScoreCount = 0;
                }
            }

            // With no prior score, the new score becomes the mean with count 1.
            if(this.mDeviceTotalScore == Long.MAX_VALUE) {
                this.mDeviceTotalScore = finalScore;
                this.mScoreCount = 1;
            } else {
                // Incremental mean: old*n/(n+1) + new/(n+1), truncated by the long cast. For
                // example, stored 80 with n=1 and a new 60 gives 40.0 + 30.0 = 70, and n becomes
                // 2.
                double weightedTotal = (double)this.mDeviceTotalScore * ((double)this.mScoreCount / ((double)this.mScoreCount + 1.0D));
                this.mDeviceTotalScore = (long)((double)finalScore * (1.0D / ((double)this.mScoreCount + 1.0D)) + weightedTotal);
                ++this.mScoreCount;
            }

            // Zeroing the totals makes the next score cover a fresh window of at least a minute.
            this.resetRecords();

            try {
                SharedPreferences sp = APMUtil.getAPMSharedPreferences(mContext);
                if(isTinyApp) {
                    sp.edit().putLong("TINYAPP_SMOOTHNESS_SCORE", this.mDeviceTotalScore).
                            putString("TINYAPP_SMOOTHNESS_APPID", mAppId).apply();
                } else {
                    sp.edit().putLong("SMOOTHNESS_SCORE", this.mDeviceTotalScore).apply();
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", "Save deviceTotalScore Failed", e);
            }

            LoggerFactory.getTraceLogger().debug("MainLooperMonitor", "Device total smoothness score: " + this.mDeviceTotalScore);
        }
    }

    /**
     * Read-and-clear: returns the stored normal score, falling back to the in-memory mean of
     * whichever kind was last built. It then removes the key and empties the mean, and returns
     * null for anything outside 0..100, such as Long.MAX_VALUE.
     */
    public String getTotalScore() {
        synchronized(MainLooperMonitor.class) {
            long totalScore = this.mDeviceTotalScore;

            try {
                totalScore = APMUtil.getAPMSharedPreferences(mContext).getLong("SMOOTHNESS_SCORE", this.mDeviceTotalScore);
            } catch (Exception ignored) {
            }

            // mScoreCount becomes 0, not -1, so the next processFinalScore starts a new mean
            // without reloading preferences.
            try {
                this.mDeviceTotalScore = Long.MAX_VALUE;
                this.mScoreCount = 0;
                APMUtil.getAPMSharedPreferences(mContext).edit().remove("SMOOTHNESS_SCORE").apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", "reset StoredScore Failed", e);
            }

            if(!isValidScore(totalScore)) {
                return null;
            } else {
                return String.valueOf(totalScore);
            }
        }
    }

    /**
     * Same read-and-clear as getTotalScore but for the tiny-app key; it empties the same shared
     * in-memory mean.
     */
    public String getTinyAppFluencyScore() {
        synchronized(MainLooperMonitor.class) {
            long totalScore = this.mDeviceTotalScore;

            try {
                totalScore = APMUtil.getAPMSharedPreferences(mContext).getLong("TINYAPP_SMOOTHNESS_SCORE", this.mDeviceTotalScore);
            } catch (Exception ignored) {
            }

            try {
                this.mDeviceTotalScore = Long.MAX_VALUE;
                this.mScoreCount = 0;
                APMUtil.getAPMSharedPreferences(mContext).edit().remove("TINYAPP_SMOOTHNESS_SCORE").apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", "reset StoredScore Failed", e);
            }

            if(!isValidScore(totalScore)) {
                return null;
            } else {
                return String.valueOf(totalScore);
            }
        }
    }

    /**
     * 从消息队列中获取最近可用消息（消息执行时刻已经设定好）
     */
    private Message getNextMessage() {
        // Returns the message the queue would dispatch now, or null when none is due or reflection
        // fails. It reads the queue's head through the private mMessages field while holding the
        // queue's monitor.
        if(!this.isMainThread()) {
            throw new RuntimeException("getNextMessage called outside main thread");
        } else {
            MessageQueue queue = Looper.myQueue();
            synchronized(queue) {
                try {
                    long now = SystemClock.uptimeMillis();
                    Message p;

                    try {
                        // Reflective handles are looked up once and cached in fields for later
                        // calls.
                        if(this.mMessagesFieldForMQ == null) {
                            this.mMessagesFieldForMQ = MessageQueue.class.getDeclaredField("mMessages");
                            this.mMessagesFieldForMQ.setAccessible(true);
                        }
                        p = (Message)this.mMessagesFieldForMQ.get(queue);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                        p = null;
                    }

                    // A barrier message has no target; skip ahead to the next asynchronous message
                    if(p != null && p.getTarget() == null) {
                        boolean isAsync;
                        // Advances before testing, so the barrier itself is never returned; the
                        // walk ends at the first asynchronous message or the end of the list.
                        do {
                            isAsync = false;
                            try {
                                if(this.mNextFieldForMessage == null) {
                                    this.mNextFieldForMessage = Message.class.getDeclaredField("next");
                                    this.mNextFieldForMessage.setAccessible(true);
                                }

                                p = (Message)this.mNextFieldForMessage.get(p);
                                if(this.mIsAsynchronousMethod == null) {
                                    this.mIsAsynchronousMethod = Message.class.getDeclaredMethod("isAsynchronous");
                                    this.mIsAsynchronousMethod.setAccessible(true);
                                }
                                if(p != null) {
                                    isAsync = (Boolean)this.mIsAsynchronousMethod.invoke(p);
                                }
                            } catch (Exception e2) {
                                LoggerFactory.getTraceLogger().warn(TAG, e2);
                                p = null;
                            }
                        } while(p != null && !isAsync);
                    }

                    // Message.when uses the uptimeMillis clock, so a head scheduled after now
                    // means nothing is ready and null is returned.
                    if(p != null && now < p.getWhen()) {
                        return null;
                    }

                    return p;
                } catch (Throwable t) {
                    return null;
                }
            }
        }
    }

    /**
     * Uses the application context so the cached preferences do not hold an Activity.
     */
    private void initSP() {
        if(this.mSP == null) {
            this.mSP = APMUtil.getAPMSharedPreferences(mContext.getApplicationContext());
        }

    }

    /**
     * Returns true while budget remains: a new window always passes, and otherwise the count must
     * be below 10. Any exception returns false, which stops work.
     */
    private boolean isContinueToday() {
        try {
            long now = System.currentTimeMillis();
            this.initSP();
            // The first call ever stores now as the window start.
            if(this.lastDayTime == -1L) {
                this.lastDayTime = this.mSP.getLong("SMOOTHNESS_KEY_LAST_DAY_TIME", -1L);
            }

            if(this.lastDayTime == -1L) {
                this.lastDayTime = now;
                this.mSP.edit().putLong("SMOOTHNESS_KEY_LAST_DAY_TIME", this.lastDayTime).apply();
            }

            // More than 24 hours in either direction, which also covers a clock set backwards,
            // starts a new window with the count reset to 0.
            if(Math.abs(now - this.lastDayTime) > TimeUnit.DAYS.toMillis(1L)) {
                this.lastDayTime = now;
                this.mSP.edit().putLong("SMOOTHNESS_KEY_LAST_DAY_TIME", this.lastDayTime).apply();
                this.resetTodayProcessTime();
                return true;
            }

            long todayTime = this.getTodayProcessTime();
            if(todayTime < 10L) {
                return true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("MainLooperMonitor", e);
        }

        return false;
    }

    /**
     * Adds one to the persisted count, loading it first if it has not been cached yet.
     */
    private void incTodayProcessTime() {
        synchronized(MainLooperMonitor.class) {
            try {
                this.initSP();
                if(this.lastDayProcessTimeMinutesToday == -1L) {
                    this.lastDayProcessTimeMinutesToday = this.mSP.getLong("SMOOTHNESS_KEY_TIME_TODAY", 0L);
                }

                ++this.lastDayProcessTimeMinutesToday;
                this.mSP.edit().putLong("SMOOTHNESS_KEY_TIME_TODAY", this.lastDayProcessTimeMinutesToday).apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", e);
            }

        }
    }

    private void resetTodayProcessTime() {
        synchronized(MainLooperMonitor.class) {
            try {
                this.initSP();
                this.lastDayProcessTimeMinutesToday = 0L;
                this.mSP.edit().putLong("SMOOTHNESS_KEY_TIME_TODAY", this.lastDayProcessTimeMinutesToday).apply();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", e);
            }

        }
    }

    /**
     * Returns the cached count, loading it from preferences the first time.
     */
    private long getTodayProcessTime() {
        synchronized(MainLooperMonitor.class) {
            try {
                this.initSP();
                if(this.lastDayProcessTimeMinutesToday == -1L) {
                    this.lastDayProcessTimeMinutesToday = this.mSP.getLong("SMOOTHNESS_KEY_TIME_TODAY", 0L);
                }

                return this.lastDayProcessTimeMinutesToday;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MainLooperMonitor", e);
                // Returning 10 on failure makes isContinueToday report the budget as exhausted,
                // since 10 is not below 10.
                return 10L;
            }
        }
    }

    /**
     * Lets previously logged stacks be logged again.
     */
    public synchronized void clearLagDuplicateCache() {
        mDeduplicateStackSet.clear();
    }

    /**
     * Scores are valid only in 0..100 inclusive, so Long.MAX_VALUE always fails.
     */
    private boolean isValidScore(long score) {
        return score >= 0L && score <= 100L;
    }

    /**
     * Detects a single message running past sWarnGap by checking whether the same start timestamp
     * is seen on consecutive ticks.
     */
    private final class LagTimerJob extends APMTimerJob {
        private long lastRecordTime = 0L;

        private LagTimerJob() {
        }

        /**
         * Takes the time before any checks so the measured gap does not include lock waiting.
         */
        @Override
        protected void doJob() {
            long now = SystemClock.elapsedRealtime();
            if(!MainLooperMonitor.this.mRecording) {
                return;
            }

            long gap = 0L;
            synchronized(MainLooperMonitor.class) {
                // The first tick after a reset only records which message is running.
                if(this.lastRecordTime == 0L) {
                    this.lastRecordTime = MainLooperMonitor.this.mLastMessageStartTime;
                    return;
                }

                // No message is running, so tracking restarts on the next tick.
                if(MainLooperMonitor.this.mLastMessageStartTime == 0L) {
                    this.lastRecordTime = 0L;
                    return;
                }

                // A different message has started since the last tick; track the new one.
                if(this.lastRecordTime != MainLooperMonitor.this.mLastMessageStartTime) {
                    this.lastRecordTime = MainLooperMonitor.this.mLastMessageStartTime;
                    return;
                }


                // The same message has been seen again. For example, in release with sWarnGap
                // 2250, a message starting at 1000 is reported on the tick where now reaches 3250
                // or later, typically within 250 ms of that.
                gap = now - this.lastRecordTime;
                boolean record = false;
                // Storing the start time as reported keeps later ticks of the same message from
                // reporting it again.
                if(gap >= MainLooperMonitor.sWarnGap && this.lastRecordTime != MainLooperMonitor.this.mLastReportedLagRecordTime) {
                    record = true;
                    MainLooperMonitor.this.mLastReportedLagRecordTime = this.lastRecordTime;
                }

                if(!record) {
                    return;
                }
            }

            // The stack is captured outside the lock, while the long message may still be running.
            ANRError lagInfo = ANRError.NewMainOnly();
            String stack = LoggingUtil.throwableToString(lagInfo);
            // A repeated stack is not logged again; once the set holds at least 10 stacks, a
            // repeat clears it so later stacks can be logged anew.
            if(MainLooperMonitor.mDeduplicateStackSet.contains(stack)) {
                if(MainLooperMonitor.mDeduplicateStackSet.size() >= 10) {
                    MainLooperMonitor.mDeduplicateStackSet.clear();
                    return;
                }
            } else {
                MainLooperMonitor.mDeduplicateStackSet.add(stack);
                // The monitor event is sampled by SmoothnessUtil.lagLogRandom, but the trace log
                // below is written for every new stack.
                if(SmoothnessUtil.lagLogRandom()) {
                    HashMap<String, String> head = new HashMap<String, String>();
                    head.put("stackFrame", stack);
                    head.put("currentPage", MainLooperMonitor.this.mActivityName);
                    head.put("isTinyApp", MainLooperMonitor.this.isTinyApp?"1":"0");
                    head.put("lagAppId", MainLooperMonitor.this.mAppId);
                    head.put("lagTime", String.valueOf(gap));

                    LoggerFactory.getMonitorLogger().apm("performance",
                            "lag",
                            (Throwable) null,
                            head);
                }

                // The range in the message reflects the polling interval: the gap is at least
                // sWarnGap and usually under sWarnGap plus TIMER_GAP.
                LoggerFactory.getTraceLogger().error(TAG, "AppID:" + MainLooperMonitor.this.mAppId + " isTinyApp:" +  MainLooperMonitor.this.isTinyApp + " ActivityName:" + MainLooperMonitor.this.mActivityName + " showing takes around " + MainLooperMonitor.sWarnGap + "-" + (MainLooperMonitor.sWarnGap + TIMER_GAP) + " ms.", lagInfo);
            }
        }
    }
}
