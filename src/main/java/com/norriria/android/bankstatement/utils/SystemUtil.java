package com.norriria.android.bankstatement.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;

public class SystemUtil {

    public static String getAppName(Context context) {
        // Appending "" turns the CharSequence label into a String.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + "";
    }

    //获取顶部App 包名
    public static String getTopAppInfoPackageName(Context context) {
        //获得正在运行的应用程序
        if (SystemInfo.apiVersion < 21) {
            // Below API 21, the running task list exposes other apps, so the top task's base
            // activity gives the foreground package.
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(3);

            if (null != taskList && taskList.size() > 0) {
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                // The first task returned is the most recent one.
                ComponentName component = taskInfo.get(0).baseActivity;
                //顶部包名
                return component.getPackageName();
            } else
                return "";

        } else
        {
            ActivityManager.RunningAppProcessInfo currentInfo = null;
            Field field = null;
            // Compared against the hidden processState field, which is read by reflection.
            int START_TASK_TO_FRONT = 2;
            try {
                field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo app : appList) {
                    // Considers only foreground processes with no specific importance reason; the
                    // first whose state matches wins.
                    if (app.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                        Integer state = field.getInt(app);
                        if (state != null && state == START_TASK_TO_FRONT) {
                            currentInfo = app;
                            break;
                        }
                    }
                }
                //该应用的包名
                if (currentInfo != null) {
                    // A process can host several packages; only the first is returned.
                    return currentInfo.pkgList[0];
                }
            } catch (Exception e) {
            }
            // An empty string means no match, or a failure that the empty catch swallowed.
            return "";
        }
    }

}
