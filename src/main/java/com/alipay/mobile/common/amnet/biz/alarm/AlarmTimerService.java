/*
 * Static front for AlarmTimerManager: init must run first, after which start and cancel delegate
 * to the shared manager and return true; before init they do nothing and return false.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

/** 
 * This class is to begin/end the alarm timer and timer task.
 * 
*/
public class AlarmTimerService {
    private static final String TAG = "alarmManager";
    
    private static AlarmTimerManager alarmTimerManager = null;
    
    private AlarmTimerService() {
    }
    
    /**
     * Each call goes through getInstance, which keeps the first context and action but
     * re-registers the receiver.
     */
    public static synchronized void init(Context context, String action) {
        alarmTimerManager = AlarmTimerManager.getInstance(context, action);
    }
    
    public static synchronized boolean isInited() {
        // Reports only whether init has run; the manager's own initialisation happens inside
        // getInstance.
        return (null != alarmTimerManager);
    }
    
    public static void unregisterReceiver() {
        alarmTimerManager.unregisterReceiver();
    }

    public static boolean startAlarmTimer(int alarmId, long interval) {
        LogCatUtil.debug(TAG, "startAlarmTimer. alarmId=" + alarmId + ", time=" + interval);
        if (null == alarmTimerManager) {
            return false;
        }
        alarmTimerManager.startAlarmTimer(alarmId, interval);
        return true;
    }
    
    public static boolean cancelAlarmTimer(int alarmId) {
        if (null == alarmTimerManager) {
            return false;
        }
        alarmTimerManager.cancelAlarmTimer(alarmId);
        return true;
    }
}
