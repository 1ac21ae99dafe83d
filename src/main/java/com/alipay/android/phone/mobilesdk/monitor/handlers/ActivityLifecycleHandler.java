/*
 * Tracks how many activities are started and reports foreground and background transitions to
 * ClientAutoEventHandler. onProcessLaunch registers three Runnable callbacks with the framework's
 * activity lifecycle manager through reflection. It also reports foreground at once when the
 * process started for an activity. The before-start and after-stop callbacks share
 * mVisibleActivityCount: going from 0 to 1 reports foreground and going from 1 to 0 reports
 * background. createInstance must run before getInstance.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

import java.util.Map;

public class ActivityLifecycleHandler {
    private static final String TAG = "ActivityLifecycleHandler";
    private static ActivityLifecycleHandler INSTANCE = null;
    private Context mContext;
    /**
     * Changed only by the callbacks: starting A gives 1 and reports foreground, starting B gives
     * 2, stopping A gives 1, and stopping B gives 0 and reports background.
     */
    private int mVisibleActivityCount;

    /**
     * The first call fixes the Context. Later calls return the existing instance and ignore their
     * argument.
     */
    public static synchronized ActivityLifecycleHandler createInstance(Context context) {
        ActivityLifecycleHandler activityLifecycleHandler;
        synchronized (ActivityLifecycleHandler.class) {
            if (INSTANCE == null) {
                INSTANCE = new ActivityLifecycleHandler(context);
            }
            activityLifecycleHandler = INSTANCE;
        }
        return activityLifecycleHandler;
    }

    /**
     * Throws IllegalStateException until createInstance has run.
     */
    public static ActivityLifecycleHandler getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return INSTANCE;
    }

    private ActivityLifecycleHandler(Context context) {
        this.mContext = context;
    }

    public void onProcessLaunch() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A reflection failure is logged and swallowed, and it skips any later registrations in
        // this block. The startup-reason check below still runs.
        try {
            ReflectUtil.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager", "setBeforeActivityOnCreateCallback", new Class[]{Runnable.class}, null, new Object[]{new BeforeActivityOnCreateCallback()});
            ReflectUtil.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager", "setBeforeActivityOnStartCallback", new Class[]{Runnable.class}, null, new Object[]{new BeforeActivityOnStartCallback()});
            ReflectUtil.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager", "setAfterActivityOnStopCallback", new Class[]{Runnable.class}, null, new Object[]{new AfterActivityOnStopCallback()});
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, th);
        }
        // Only an ActivityClientRecord launch reports foreground here. Service-created or bound
        // launches, any other type, or a null map report nothing.
        Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
        if (startupReason != null) {
            String recordType = startupReason.get("RecordType");
            if ("ActivityClientRecord".equals(recordType)) {
                ClientAutoEventHandler.getInstance().onMonitorForeground("ActivityClientRecord");
            } else if ("CreateServiceData".equals(recordType)) {
            } else {
                if ("BindServiceData".equals(recordType)) {
                }
            }
        }
    }

    /**
     * Reports foreground before every activity creation, without looking at the visible count.
     */
    private class BeforeActivityOnCreateCallback implements Runnable {
        private BeforeActivityOnCreateCallback() {
        }

        public void run() {
            ClientAutoEventHandler.getInstance().onMonitorForeground("BeforeActivityOnCreate");
        }
    }

    private class BeforeActivityOnStartCallback implements Runnable {
        /**
         * Cleared after the first run, so TianyanLoggingStatus.isMonitorBackground is called only
         * on the first activity start.
         */
        private boolean mIsRunFirstly = true;

        BeforeActivityOnStartCallback() {
        }

        public void run() {
            dex2jar0.b(dex2jar0.a() ? 1 : 0);
            ActivityLifecycleHandler.this.mVisibleActivityCount = ActivityLifecycleHandler.this.mVisibleActivityCount + 1;
            if (ActivityLifecycleHandler.this.mVisibleActivityCount == 1) {
                ClientAutoEventHandler.getInstance().onMonitorForeground("BeforeActivityOnStart");
            }
            if (this.mIsRunFirstly) {
                TianyanLoggingStatus.isMonitorBackground();
            }
            this.mIsRunFirstly = false;
        }
    }

    private class AfterActivityOnStopCallback implements Runnable {
        private AfterActivityOnStopCallback() {
        }

        public void run() {
            ActivityLifecycleHandler.this.mVisibleActivityCount = ActivityLifecycleHandler.this.mVisibleActivityCount - 1;
            // Zero means no started activity remains, so the app is reported as backgrounded.
            if (ActivityLifecycleHandler.this.mVisibleActivityCount == 0) {
                ClientAutoEventHandler.getInstance().onMonitorBackground("AfterActivityOnStop");
            }
        }
    }
}
