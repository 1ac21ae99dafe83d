/*
 * Collects periodic memory samples for the app process, turns them into a health summary, and
 * reports large-memory and leak issues. getInstance creates the singleton and starts it.
 * onUserResume registers a timer job that runs sampling and then GC-triggered leak detection every
 * five minutes, and onUserLeave unregisters it. Each sample updates the min/max PSS, a list of
 * health scores and the per-metric lists in extraEntities. getHealthThenReset averages these into
 * a Bundle and then clears them. Activity lifecycle callbacks and the detection maps are only set
 * up on API 14 and above.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 内存数据监控器
 */
public class MemoryMonitor {
    private static final String TAG = MemoryMonitor.class.getSimpleName();

    /**
     * Delay before the first timer run; zero means sampling starts as soon as the job is
     * registered.
     */
    private static final long JOB_DELAY = 0;

    /**
     * Timer period of 300000 ms between sampling runs.
     */
    private static final long JOB_PERIOD = TimeUnit.MINUTES.toMillis(5);
    /**
     * Lifecycle callbacks and weak-reference detection only run on API 14 or later; below that the
     * detection fields stay null.
     */
    private static final boolean IS_DETECTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    /**
     * Sampling is skipped once healthScores holds more than this many entries, that is after 51
     * samples, until getHealthThenReset clears the list.
     */
    private static final int MAX_INFO_COUNT = 50;

    /**
     * Number of most recent Dalvik heap samples that must all reach the threshold before a
     * largeMemory issue is reported.
     */
    private static final int MAX_SERIAL_COUNT = 3;

    /**
     * Fraction of the total available memory used as the large-memory threshold in
     * handleLargerMemory.
     */
    private static final float MAX_PERCENT = 0.3F;

    private static MemoryMonitor instance;

    /**
     * Non-null only while the timer job is registered; used to avoid registering it twice and to
     * unregister it.
     */
    private MemoryMonitorTimerJob memoryMonitorTimerJob;
    private boolean isStarted;
    private boolean isResumed;

    /**
     * Running minimum and maximum of Debug.getPss() since the last reset; they start at
     * Long.MAX_VALUE and Long.MIN_VALUE so the first sample sets both.
     */
    private long minTotalPss;
    private long maxTotalPss;
    /**
     * Per-sample health scores, averaged and cleared in getHealthThenResetCore; the list itself is
     * the lock for its updates.
     */
    private ArrayList<Float> healthScores;
    /**
     * Metric name to list of sample values, such as memoryTotalPss; guarded by synchronizing on
     * the map itself.
     */
    private HashMap<String, ArrayList<Float>> extraEntities;
    private ComponentCallbacksImpl componentCallbacks;

    /**
     * Held as Object and cast to LifecycleCallback when registering; created lazily on the first
     * resume.
     */
    private Object lifecycleCallback;

    // detection
    private Reference<Object> gcDetector;
    /**
     * runDetecting reports each entity here whose detectLeak returns true.
     */
    private HashMap<String, DetectedEntity> detectedEntities; // class name to entity mapping.
    /**
     * Activities are held weakly; handleDestroyActivities logs whether each one was collected, and
     * drops the collected ones when not in report mode.
     */
    private HashMap<String, WeakReference<Activity>> activityDestroyEntities;

    public Map<String, DetectedEntity> getDetectedEntities() {
        return detectedEntities;
    }

    public Map<String, WeakReference<Activity>> getActivityDestroyEntities() {
        return activityDestroyEntities;
    }

    /**
     * Double-checked lazy creation; the constructor calls start, so the first call also registers
     * component callbacks.
     */
    public static MemoryMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryMonitor.class) {
                if (instance == null) {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }

    private MemoryMonitor() {
        LoggerFactory.getTraceLogger().info(TAG, TAG);
        start();
    }

    private void initLifecycleCallback() {
        if (lifecycleCallback != null) {
            return;
        }

        lifecycleCallback = new LifecycleCallback();
    }

    /**
     * start
     */
    public void start() {
        // Repeated calls are ignored until stop resets isStarted.
        if (isStarted) {
            return;
        }
        isStarted = true;
        LoggerFactory.getTraceLogger().info(TAG, "start");

        minTotalPss = Long.MAX_VALUE;
        maxTotalPss = Long.MIN_VALUE;
        healthScores = new ArrayList<>();
        extraEntities = new HashMap<>();

        // A fresh Object held only weakly; once it is collected, runDetecting knows a GC has run.
        if (IS_DETECTABLE) {
            Object object = new Object();
            gcDetector = new WeakReference<>(object);
            detectedEntities = new HashMap<>();
            activityDestroyEntities = new HashMap<>();
        }

        registerComponentCallbacks();
    }

    /**
     * release
     */
    public void stop() {
        if (!isStarted) {
            return;
        }
        isStarted = false;
        LoggerFactory.getTraceLogger().info(TAG, "stop");

        // Unregisters the timer job and lifecycle callbacks first, before the containers they read
        // are nulled.
        onUserLeave();

        // Set to zero here rather than to the sentinels; start restores the sentinels on the next
        // start.
        minTotalPss = 0;
        maxTotalPss = 0;
        healthScores = null;
        extraEntities = null;

        if (IS_DETECTABLE) {
            gcDetector = null;
            detectedEntities = null;
        }

        unregisterComponentCallbacks();
    }

    /**
     * on user resume
     */
    public void onUserResume() {
        // Locks on this instance, so concurrent resumes register the timer and callbacks at most
        // once.
        synchronized (this) {
            if (!isStarted) {
                return;
            }
            if (isResumed) {
                return;
            }

            isResumed = true;
            LoggerFactory.getTraceLogger().info(TAG, "onUserResume");

            try {
                if (IS_DETECTABLE) {
                    initLifecycleCallback();
                    APMUtil.application.registerActivityLifecycleCallbacks((LifecycleCallback) lifecycleCallback);
                }

                // The null check keeps a single job registered; it first runs immediately
                // (JOB_DELAY 0) and then every JOB_PERIOD.
                if (memoryMonitorTimerJob == null) {
                    memoryMonitorTimerJob = new MemoryMonitorTimerJob();
                    APMTimer.getInstance().register(memoryMonitorTimerJob, JOB_DELAY, JOB_PERIOD);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "onUserResume", t);
            }
        }
    }

    /**
     * on user leave
     */
    public void onUserLeave() {
        // A no-op unless onUserResume has run since the last leave.
        if (!isResumed) {
            return;
        }
        isResumed = false;
        LoggerFactory.getTraceLogger().info(TAG, "onUserLeave");

        try {
            if (memoryMonitorTimerJob != null) {
                APMTimer.getInstance().unregister(memoryMonitorTimerJob);
                memoryMonitorTimerJob = null;
            }

            if (IS_DETECTABLE) {
                APMUtil.application.unregisterActivityLifecycleCallbacks((LifecycleCallback) lifecycleCallback);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "onUserLeave", t);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerComponentCallbacks() {
        // The same instance is reused, so unregisterComponentCallbacks removes exactly what was
        // registered.
        if (componentCallbacks == null) {
            componentCallbacks = new ComponentCallbacksImpl();
        }
        APMUtil.application.registerComponentCallbacks(componentCallbacks);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterComponentCallbacks() {
        if (componentCallbacks == null) {
            return;
        }
        APMUtil.application.unregisterComponentCallbacks(componentCallbacks);
    }

    /**
     * memory monitor timer job
     */
    class MemoryMonitorTimerJob extends APMTimerJob {

        @Override
        protected void doJob() {
            // Detection runs after sampling on every tick, even when sampling is skipped because
            // healthScores is full. A throwable from sampling skips detection for that tick and is
            // logged here.
            try {
                runSampling();
                runDetecting();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "run", t);
            }
        }
    }

    // sample
    private void runSampling() {
        LoggerFactory.getTraceLogger().info(TAG, "runSampling");
        // Skips sampling once the score list is full, and logs its size.
        if (!shouldRun()) {
            LoggerFactory.getTraceLogger().info(TAG, "runSampling in MAX : " + healthScores.size());
            return;
        }

        // Non-detailed stats skip the extra Debug.getMemoryInfo call.
        MemoryStats memoryStats = new MemoryStats(false);
        runSamplingCore(memoryStats);
    }

    private boolean shouldRun() {
        boolean shouldRun = true;
        synchronized (healthScores) {
            if (healthScores.size() > MAX_INFO_COUNT) { // full
                shouldRun = false;
            }
        }
        return shouldRun;
    }

    private void runSamplingCore(MemoryStats memoryStats) {

        long totalProportional = memoryStats.getTotalProportional();
        float healthScore = memoryStats.getHealthScore();

        // The min and max track the Debug.getPss() value, not the memory info total.
        minTotalPss = Math.min(minTotalPss, totalProportional);
        maxTotalPss = Math.max(maxTotalPss, totalProportional);
        synchronized (healthScores) {
            healthScores.add(healthScore);
        }

        // All five metric lists are appended and checked for a large heap under one lock, so
        // getHealthThenResetCore, which takes the same lock, never sees a partial sample.
        synchronized (extraEntities) {
            // add detail info
            addToExtraEntities("memoryTotalPss", memoryStats.getTotalPss());
            addToExtraEntities("memoryDalvikHeapAlloc", memoryStats.getDalvikHeapAlloc());
            addToExtraEntities("memoryDalvikPss", memoryStats.getDalvikPss());
            addToExtraEntities("memoryNativePss", memoryStats.getNativePss());
            addToExtraEntities("memoryOtherPss", memoryStats.getOtherPss());

            // The threshold is 30% of TOTAL_AVAILABLE; for example, 524288 × 0.3 = 157286.4 with a
            // large memory class of 512.
            handleLargerMemory(memoryStats.getTotalAvailable() * MAX_PERCENT);
        }

        // When the Dalvik allocation exceeds 90% of the available total, entries whose activity
        // was collected are pruned from activityDestroyEntities (isReport false).
        if (memoryStats.getDalvikHeapAlloc() > memoryStats.getTotalAvailable() * 0.9) {

            LoggerFactory.getTraceLogger().warn(TAG, "current : " + memoryStats.getDalvikHeapAlloc() + " max : " + memoryStats.getTotalAvailable());
            handleDestroyActivities(false);
        }
    }

    /**
     * Creates the list on the first use of a key, so each metric keeps one list in insertion
     * order.
     */
    private void addToExtraEntities(String type, float memory) {
        ArrayList<Float> list = extraEntities.get(type);
        if (list != null) {
            list.add(memory);
        } else {
            list = new ArrayList<>();
            list.add(memory);
            extraEntities.put(type, list);
        }
    }

    /**
     * Walks the last MAX_SERIAL_COUNT Dalvik samples from newest to oldest, and any sample below
     * max cancels the report. Inserting at the front keeps the joined values oldest first; for
     * example, samples 160000, 170000, 180000 give "160000.0&170000.0&180000.0".
     */
    private void handleLargerMemory(float max) {
        ArrayList<Float> list = extraEntities.get("memoryDalvikHeapAlloc");
        int n = list.size();
        // Fewer than three samples cannot form a run.
        if (n < MAX_SERIAL_COUNT) {
            return;
        }

        boolean isContinuous = true;

        StringBuilder sb = new StringBuilder();
        for (int i = n - 1; i >= n - MAX_SERIAL_COUNT; i--) {
            if (list.get(i) < max) {
                isContinuous = false;
                break;
            }
            if (sb.length() == 0) {
                sb.append(list.get(i));
            } else {
                sb.insert(0, "&");
                sb.insert(0, list.get(i));
            }
        }

        if (!isContinuous) {
            return;
        }

        // The report text is the activity stack from APMUtil (called with 5 and "&") followed by
        // the qualifying samples in parentheses.
        StringBuilder typeSB = new StringBuilder()
                .append(APMUtil.getActivityStack(APMUtil.application, 5, "&"))
                .append("(").append(sb).append(")");

        Map<String, String> extra = new HashMap<>();
        extra.put("memoryActivityStack", typeSB.toString());

        APMUtil.reportAPMIssue("memory", "largeMemory", null, extra);
    }

    /**
     * Only non-release builds run leak checks, and only after a GC. Nothing else strongly
     * references gcDetector's referent, so finding it cleared shows a collection occurred since it
     * was created.
     */
    private void runDetecting() {

        if (IS_DETECTABLE) {

            if (APMUtil.isRelease()) {
                return;
            }

            Object object = gcDetector.get();
            if (object != null) {
                LoggerFactory.getTraceLogger().warn(TAG, "runDetecting: no GC detected");
                return;
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "runDetecting: GC occured !");

                // A new detector is armed, so the next run waits for another GC.
                object = new Object();
                gcDetector = new WeakReference<>(object);
            }

            if (detectedEntities != null) {
                synchronized (detectedEntities) {

                    // Leaking entities are gathered first and reported afterwards; they are not
                    // removed from detectedEntities.
                    ArrayList<DetectedEntity> purges = null;

                    Collection<DetectedEntity> values = detectedEntities.values();
                    for (DetectedEntity detectedEntity : values) {
                        if (!detectedEntity.detectLeak()) {
                            continue;
                        }
                        if (purges == null) {
                            purges = new ArrayList<>();
                        }
                        purges.add(detectedEntity);
                    }

                    if (purges == null) {
                        return;
                    }

                    for (DetectedEntity detectedEntity : purges) {
                        // Each report carries the class name, getActualCount and the entity's
                        // toString as the reason.
                        String key = detectedEntity.getClassName();
                        String value = String.valueOf(detectedEntity.getActualCount());
                        String reason = detectedEntity.toString();

                        Map<String, String> extra = new HashMap<>();
                        extra.put("memVC", key);
                        extra.put("count", value);
                        extra.put("reason", reason);

                        LoggerFactory.getTraceLogger().info(TAG, "runDetecting: " + reason);
                        APMUtil.reportAPMIssue("memory", "leak", null, extra);
                    }
                }
            }
        }
    }

    /**
     * get health then reset.
     */
    public Bundle getHealthThenReset() {
        // Returns null when the monitor is not started, or when the core throws (the error is
        // logged).
        Bundle bundle = null;
        try {
            LoggerFactory.getTraceLogger().info(TAG, "getHealthThenReset");
            bundle = getHealthThenResetCore();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getHealthThenReset", t);
        }
        return bundle;
    }

    /**
     * Takes one last detailed sample, then builds the Bundle and resets every aggregate, so each
     * call covers the samples taken since the previous one.
     */
    private Bundle getHealthThenResetCore() {
        if (!isStarted) {
            return null;
        }
        LoggerFactory.getTraceLogger().info(TAG, "getHealthThenReset");

        // last
        MemoryStats memoryStats = new MemoryStats(true);
        runSamplingCore(memoryStats);

        String health = "";
        String detail = "";
        StringBuilder typeSB = new StringBuilder();

        // The final sample just added by runSamplingCore puts at least one score in the list.
        if (healthScores != null && healthScores.size() > 0) {
            float average;
            synchronized (healthScores) {
                float sum = 0;
                for (float healthScore : healthScores) {
                    sum += healthScore;
                }
                // Health is 1 minus the mean score; for example, scores 0.2 and 0.4 give 1 − 0.3 =
                // 0.7, formatted below as "70.00". A zero sum yields 1, that is "100.00".
                average = 1 - ((sum == 0) ? 0 : sum / healthScores.size());
                healthScores.clear();
            }

            // A mean score above 1 means PSS exceeded TOTAL_AVAILABLE; the negative value is
            // logged and clamped to 0.
            if (average < 0) {
                LoggerFactory.getMonitorLogger().footprint(TAG, "getHealthThenReset", "average: " + average, null, null, null);
                LoggerFactory.getTraceLogger().error(TAG, "getHealthThenReset, average: " + average);
                average = 0; // guard
            }

            health = String.format("%.2f", 100 * average);
            // Detail stays empty unless a sample moved both bounds off their sentinels. Integer
            // division by 1024 turns, for example, 150000 and 210000 into "146~205".
            if (minTotalPss != Long.MAX_VALUE && maxTotalPss != Long.MIN_VALUE) {
                detail = (minTotalPss / 1024) + "~" + (maxTotalPss / 1024);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("memoryHealth", health);
        bundle.putString("memoryHealthDesc", detail);

        // detail
        synchronized (extraEntities) {
            // HashMap iteration order is unspecified, so "pss:" and "dalvik:" may appear in either
            // order in memoryDetail.
            Iterator<Map.Entry<String, ArrayList<Float>>> iterator = extraEntities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Float>> entry = iterator.next();
                String key = entry.getKey();
                ArrayList<Float> value = entry.getValue();

                boolean isNeeded = false;
                if (key.equals("memoryTotalPss")) {
                    typeSB.append("pss:");
                    isNeeded = true;
                } else if (key.equals("memoryDalvikHeapAlloc")) {
                    typeSB.append("dalvik:");
                    isNeeded = true;
                } else {
                    isNeeded = false;
                }

                // counts only positive samples
                int zeroCount = 0;
                float sum = 0;
                boolean isFirst = true;
                // For the two needed keys, each value is divided by 1024, truncated and joined by
                // "&", and "|" closes the group; for example, 150000 and 160000 give
                // "pss:146&156|".
                for (float item : value) {
                    if (item > 0) {
                        zeroCount++;
                        sum += item;
                    }

                    if (isNeeded) {
                        if (isFirst) {
                            typeSB.append((long) (item / 1024));
                            isFirst = false;
                        } else {
                            typeSB.append("&").append((long) (item / 1024));
                        }
                    }
                }
                if (isNeeded) {
                    typeSB.append("|");
                }

                // Zero readings are ignored, such as those MemoryStats records when memory info is
                // unavailable; for example, samples 0, 100, 200 average to "150.00".
                float average = (zeroCount > 0) ? (sum / zeroCount) : 0;
                value.clear();
                bundle.putString(key, String.format("%.2f", average));
            }
            extraEntities.clear();
        }

        // Ends with the raw TOTAL_AVAILABLE, for example "...|max:524288".
        typeSB.append("max:").append(memoryStats.getTotalAvailable());
        bundle.putString("memoryDetail", typeSB.toString());

        // others
        if (ComponentCallbacksImpl.getLevels().size() > 0) {
            bundle.putString("memoryTrimLevel", ComponentCallbacksImpl.getLevelsForUpload());
            ComponentCallbacksImpl.clearLevels();
        }

        // reset
        minTotalPss = Long.MAX_VALUE;
        maxTotalPss = Long.MIN_VALUE;

        return bundle;
    }

    /**
     * notify leak
     */
    public void notifyLeak(Map<String, String> extra) {
        // Forwards the given extra as a "canary" memory issue without any local processing.
        LoggerFactory.getTraceLogger().info(TAG, "notifyLeak");
        APMUtil.reportAPMIssue("memory", "canary", null, extra);
    }

    /**
     * Public entry point: it only logs each tracked activity's state and removes nothing.
     */
    public void handleDestroyActivities() {
        handleDestroyActivities(true);
    }

    private void handleDestroyActivities(boolean isReport) {
        try {
            ArrayList<String> deletedKeys = new ArrayList<>();

            Iterator<Map.Entry<String, WeakReference<Activity>>> iterator = activityDestroyEntities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<Activity>> entry = iterator.next();
                String key = entry.getKey();

                Activity activity = entry.getValue().get();
                // Logs "1" when the activity has been collected and "0" when it is still
                // reachable.
                LoggerFactory.getTraceLogger().warn(TAG, key + ":" + ((activity == null) ? "1" : "0"));
                if (isReport) {
                    continue;
                }

                // Keys are gathered here and removed after the loop, because calling map.remove
                // during iteration would throw ConcurrentModificationException.
                if (activity == null) {
                    deletedKeys.add(key);
                }
            }

            if (isReport) {
                return;
            }

            for (String key : deletedKeys) {
                activityDestroyEntities.remove(key);
            }
        } catch (Throwable e) {
            // Errors are logged and swallowed; callers never see them.
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
