package com.norriria.android.bankstatement.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.norriria.android.bankstatement.common.BankStatementManager;
import com.norriria.android.bankstatement.widget.base.UIBindHolder;
import com.norriria.android.phone.common.initialize.ActivityLifecycleLoader;

/**
 * The module's application, the activity in front, and posting to the main thread.
 */
public class Utils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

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
     * The activity last resumed (tracked by the app's ActivityLifecycleLoader), else the one the widgets are bound to.
     */
    public static Activity getTopActivity() {
        Activity activity = ActivityLifecycleLoader.getTopActivity();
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
