/*
 * Hooks into the activity lifecycle at startup to track the top activity, send local broadcasts on
 * foreground and background changes, feed the monitor and network adapters, and show announcements
 * on title bars. The stop handler posts a background check for one second later, and the resume
 * handler cancels it. When the check finds the app no longer in the foreground, it sends
 * user-leave, and the next resume sends user-return. run then loads a gesture-lock receiver by
 * class name and registers it for lifecycle and screen on/off events, skipping it if loading
 * fails.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transportext.biz.mmtp.amnetadapt.AmnetAppEventListener;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.lang.ref.WeakReference;

public class ActivityLifecycleLoader implements Runnable {

    private static final String TAG = "TitleBarAdvice";

    private Application mApplication;

    /**
     * Cached after the first non-null lookup in chargeAnnouncement.
     */
    private AnnouncementService mAnnouncementService;

    /**
     * Activities of this class are skipped when the start handler looks for a title bar.
     */
    private static final String TAB_LAUNCHER_ACTIVITY_NAME = "com.norriria.android.phone.launcher.ui.TabLauncherActivity";

    /**
     * A weak reference, so the held activity can still be garbage-collected, after which
     * getTopActivity returns null.
     */
    private static WeakReference<Activity> sTopActivity;

    /**
     * @return top activity
     */
    public static Activity getTopActivity() {
        return sTopActivity != null ? sTopActivity.get() : null;
    }


    public ActivityLifecycleLoader(Application application) {
        this.mApplication = application;
    }

    @Override
    public void run() {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Bound to the main looper, so the delayed check runs on the UI thread with the
            // lifecycle callbacks.
            private Handler mHandler = new Handler(Looper.getMainLooper());
            // Starts true, so the first resume after launch sends no user-return broadcast.
            private boolean isForeground = true;

            private Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Keeps the result so that onActivityResumed can tell a return from the
                    // background apart from a switch between activities.
                    isForeground = AppUtils.isAppOnForeground(mApplication);
                    if (!isForeground) {
                        LocalBroadcastManager.getInstance(mApplication).sendBroadcast(new Intent("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERLEAVE"));
                    }
                }
            };

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Compared by full class name, so subclasses of the launcher activity are still
                // searched.
                if (!activity.getClass().getName().equals(TAB_LAUNCHER_ACTIVITY_NAME)) {
                    MYTitleBar titleBar = findCurTitleBar(activity);
                    if (titleBar != null) {
                        chargeAnnouncement(titleBar, activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on every resume, so it still names the last resumed activity after that
                // activity is paused.
                sTopActivity = new WeakReference<>(activity);

                // Only the delayed check sets this false.
                if (!isForeground) {
                    LocalBroadcastManager.getInstance(mApplication).sendBroadcast(new Intent("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERRETURN"));
                }
                isForeground = true;
                LocalBroadcastManager.getInstance(mApplication).sendBroadcast(new Intent("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_RESUME"));
                // Removes any check posted by an earlier stop. When switching, B resumes before A
                // stops, so A's check runs one second later, finds the app still in front, and
                // sends nothing.
                mHandler.removeCallbacks(mRunnable);
                TrackIntegrator.getInstance().enterActivity(activity);//add for monitor
                AmnetAppEventListener.getInstance().onAppResumeEvent();//add for amnet
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AmnetAppEventListener.getInstance().onAppLeaveEvent();//add for amnet
                TrackIntegrator.getInstance().leaveActivity(activity);//add for monitor
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LocalBroadcastManager.getInstance(mApplication).sendBroadcast(new Intent("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_STOP"));
                // check a second later whether the app went to background
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        BroadcastReceiver gestureLockCheckLifecycleCallback;
        try {
            // Created with its no-argument constructor; the object is then used both as a
            // BroadcastReceiver and as an ActivityLifecycleCallbacks.
            gestureLockCheckLifecycleCallback = (BroadcastReceiver) mApplication.getClassLoader().loadClass("com.norriria.android.phone.customer.account.gesture.GestureLockCheckLifecycleCallback").newInstance();
        }catch (Exception e){
            // Any exception while loading, including a missing class, ends run quietly with no
            // gesture-lock registration.
            return;
        }

        mApplication.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) gestureLockCheckLifecycleCallback);

        // Two separate registrations, one for each screen action, with the same receiver.
        mApplication.registerReceiver(gestureLockCheckLifecycleCallback, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        mApplication.registerReceiver(gestureLockCheckLifecycleCallback, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    private void chargeAnnouncement(MYTitleBar titleBar, Activity activity) {
        // If the lookup returns null, it is tried again on the next call and no announcement is
        // shown.
        if (mAnnouncementService == null) {
            mAnnouncementService = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        }
        if (mAnnouncementService != null) {
            if (titleBar == null) {
                titleBar = findCurTitleBar(activity);
            }
            if (titleBar != null) {
                // Passes the title bar's scheme together with the bar itself.
                mAnnouncementService.checkAndShowAnnouncement(titleBar.getScheme(), titleBar);
            }
        }
    }

    private MYTitleBar findCurTitleBar (Activity activity) {
        // The search starts at the first child of the content frame.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return recursiveForTitleBar(content.getChildAt(0));
    }

    private MYTitleBar recursiveForTitleBar(View view) {
        // Invisible or gone views are skipped together with their whole subtree, so a hidden title
        // bar is never returned.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        if (view instanceof MYTitleBar) {
            return (MYTitleBar) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, and the first visible match is returned; count is the
            // last index, so the loop with <= covers every child.
            int count = group.getChildCount() - 1;
            View temp;
            MYTitleBar ret;
            for (int i=0; i<=count;i++) {
                temp = group.getChildAt(i);
                ret = recursiveForTitleBar(temp);
                if (ret != null) {
                    return ret;
                }
            }
        } else {
            // A leaf view that is not a title bar is only logged at verbose level.
            LoggerFactory.getTraceLogger().verbose(TAG, "recursive():ignore:" + view.getClass().getSimpleName());
        }
        return null;
    }
}
