// Stand-in for the mPaaS framework's ActivityHelper (outside code): the static checks the app calls.
package com.alipay.mobile.framework.app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class ActivityHelper {
    /** True when this process shows nothing in the foreground. */
    public static boolean isBackgroundRunning() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == Process.myPid()) {
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Activities that may run without a module: none are listed. */
    public static boolean isInWhiteList(String className) {
        return false;
    }
}
