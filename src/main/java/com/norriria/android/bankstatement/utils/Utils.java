package com.norriria.android.bankstatement.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norriria.android.bankstatement.common.BankStatementManager;
import com.norriria.android.bankstatement.widget.base.UIBindHolder;

import java.lang.ref.SoftReference;

/**
 * The module's application, the activity in front, and posting to the main thread.
 */
public class Utils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static SoftReference<Activity> sTopActivity;

    private static Application sRegistered;

    /**
     * Follows the activities of the application so getTopActivity knows the one last resumed.
     */
    public static synchronized void init(Application application) {
        if (application == null || application == sRegistered) {
            return;
        }
        sRegistered = application;
        sTopActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                sTopActivity = new SoftReference<Activity>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (sTopActivity != null && sTopActivity.get() == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    /**
     * The application BankStatementManager was started with, else the one of the context the widgets are bound to.
     */
    public static Application getApp() {
        Application application = BankStatementManager.getApplication();
        if (application == null && UIBindHolder.getContext() != null) {
            application = (Application) UIBindHolder.getContext().getApplicationContext();
        }
        return application;
    }

    /**
     * The activity last resumed, else the one the widgets are bound to.
     */
    public static Activity getTopActivity() {
        Activity activity = sTopActivity == null ? null : sTopActivity.get();
        if (activity == null || activity.isFinishing()) {
            activity = UIBindHolder.getTopActivity();
        }
        return activity;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
