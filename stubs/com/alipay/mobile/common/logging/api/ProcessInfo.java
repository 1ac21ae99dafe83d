// Stand-in for the mPaaS logging SDK's ProcessInfo (outside code): facts about the current process.
package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessInfo {
    private final Context context;
    private final String processName;
    private final long startTime = System.currentTimeMillis();
    private final Map<String, String> startupReason = new HashMap<String, String>();
    private final Bundle startupBundle = new Bundle();

    public ProcessInfo(Context context) {
        this.context = context;
        String name = null;
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == Process.myPid()) {
                    name = p.processName;
                }
            }
        }
        this.processName = name != null ? name : getPackageName();
    }

    public String getPackageName() { return context == null ? "" : context.getPackageName(); }

    public String getProcessName() { return processName; }

    /** "main" for the main process, else the part after ':'. */
    public String getProcessAlias() {
        int i = processName.indexOf(':');
        return i < 0 ? "main" : processName.substring(i + 1);
    }

    public String getProcessTag() { return getProcessAlias(); }

    public boolean isMainProcess() { return processName.equals(getPackageName()); }

    public boolean isPushProcess() { return processName.endsWith(":push"); }

    public boolean isLiteProcess() { return processName.contains(":lite"); }

    public boolean isExtProcess() { return processName.endsWith(":ext"); }

    public boolean isToolsProcess() { return processName.endsWith(":tools"); }

    public boolean isMainProcessExist() { return getMainProcessId() > 0; }

    public boolean isExtProcessExist() { return pidOf(getPackageName() + ":ext") > 0; }

    public int getMainProcessId() { return pidOf(getPackageName()); }

    public int getProcessId() { return Process.myPid(); }

    public int getUserId() { return Process.myUid(); }

    public long getProcessStartTime() { return startTime; }

    public Map<String, String> getStartupReason() { return startupReason; }

    public Bundle getStartupBundle() { return startupBundle; }

    private int pidOf(String name) {
        if (name.equals(processName)) {
            return Process.myPid();
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (name.equals(p.processName)) {
                    return p.pid;
                }
            }
        }
        return -1;
    }
}
