/*
 * Schedules wake-up alarms that fire a broadcast with a configured action, through a single shared
 * instance. getInstance builds the instance once, lazily fetches the system AlarmManager, and
 * registers a fresh AlarmTimerReceiver on every call. startAlarmTimer stores a serialized
 * AlarmTimerInfo per alarm id, and getPendingIntent then turns that record into broadcast extras.
 * cancelAlarmTimer rebuilds the same PendingIntent so the system can match and drop it.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** 
 * This class is the manager to control the alarm timer.
 * 
*/
public class AlarmTimerManager {
    private static final String TAG = "alarmManager";
    
    private static AlarmTimerManager instance = null;
    private Context context = null;
    private AlarmManager am = null;
    private AtomicBoolean mInited = new AtomicBoolean(false);
    private AlarmTimerReceiver alarmTimerReceiver = null;
    private String action = null;
    /**
     * Maps alarm id (as a string) to its serialized AlarmTimerInfo; getPendingIntent reads it to
     * fill the intent extras, so start must put the record before building the intent.
     */
    private Map<String, String> intentExtraKV = null;
    
    private AlarmTimerManager(Context context, String action) {
        this.context = context;
        this.action = action;
        intentExtraKV = new TreeMap<String, String>();
    }
    
    /**
     * Context and action are taken only from the first call; later calls reuse them but still
     * re-register the receiver, because initReceiver unregisters the previous one first.
     */
    public static synchronized AlarmTimerManager getInstance(Context context, String action) {
        if (null == instance) {
            instance = new AlarmTimerManager(context, action);
        }

        if (!instance.isInited()) {
            instance.initManager();
        }
        
        instance.initReceiver();
        return instance;
    }
    
    public synchronized void startAlarmTimer(int alarmId, long interval) {
        long currentTime = System.currentTimeMillis();
        // The real interval is left at 0 here; the receiver computes it from the start stamp when
        // the alarm fires.
        AlarmTimerInfo info = new AlarmTimerInfo(alarmId, currentTime, 0/*default*/, interval);
        intentExtraKV.put(String.valueOf(alarmId), AlarmTimerInfo.serialization(info));
        PendingIntent pi = getPendingIntent(alarmId);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (null != am) {
            long triggerAtMillis = System.currentTimeMillis() + interval;
            LogCatUtil.debug(TAG, "start alarm with id=" + alarmId + ", stamp=" + currentTime + ", time=" + interval + "ms, expectedTime=" + triggerAtMillis + ", msgKey=" + action);
            // API level 19 and up try exact delivery first; if the reflective setExact call fails,
            // it falls through to the plain set call below.
            if (sdkVersion >= 19) {
                boolean ret = setReflectTimer(am, AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
                LogCatUtil.debug(TAG, "alarm setReflectTimer with ret=" + ret);
                if (ret) {
                    return;
                }
            }
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            LogCatUtil.debug(TAG, "set alarm done.");
        } else {
            LogCatUtil.debug(TAG, "start alarm am is null.");
        }
    }
    
    public void cancelAlarmTimer(int alarmId) {
        synchronized (this) {
            PendingIntent pi = getPendingIntent(alarmId);
            am.cancel(pi);
            LogCatUtil.debug(TAG, "cancel alarm id=" + alarmId);
        }
    }
    
    public void unregisterReceiver() {
        if (null == alarmTimerReceiver) {
            return;
        }
        try {
            context.unregisterReceiver(alarmTimerReceiver);
        } catch (Throwable e) {
            LogCatUtil.debug(TAG, e.toString());
        }
        alarmTimerReceiver = null;
    }

    private synchronized boolean isInited() {
        return mInited.get();
    }
    
    private synchronized void initManager() {
        if (!mInited.get()) {
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mInited.set(true);
        }
    }
    
    /**
     * Unregistering before registering keeps a single receiver registered across repeated
     * getInstance calls.
     */
    private void initReceiver() {
        unregisterReceiver();
        alarmTimerReceiver = new AlarmTimerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action); 
        context.registerReceiver(alarmTimerReceiver, filter);
        LogCatUtil.debug(TAG, "init receiver.");
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean setReflectTimer(AlarmManager am, int RTCWakeup_AlarmManager, long triggerAtMillis, PendingIntent pi) {
        try {
            // The method is looked up by name at runtime, so a missing method or an invocation
            // error is caught and reported as false rather than thrown.
            Method alarmHandler = am.getClass().getMethod("setExact", int.class, long.class, PendingIntent.class);
            alarmHandler.invoke(am, RTCWakeup_AlarmManager, triggerAtMillis, pi);
            return true;
        } catch (Exception e) {
            LogCatUtil.warn(TAG, "setReflectTimer Exception=" + e.toString());
            return false;
        }
    }
    
    private PendingIntent getPendingIntent(int alarmId) {
        AlarmTimerInfo info = null;
        synchronized (this) {
            info = AlarmTimerInfo.deserialization(intentExtraKV.get(String.valueOf(alarmId)));
            if (null == info) {
                // With no stored record or a malformed one, the extras carry zeros, as happens
                // when cancelling an id that was never started.
                info = new AlarmTimerInfo(0, 0, 0, 0);
            }
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(AlarmTimerConstants.ALARM_ID, String.valueOf(info.alarmId));
            intent.putExtra(AlarmTimerConstants.START_STAMP, String.valueOf(info.startStamp));
            intent.putExtra(AlarmTimerConstants.INTERVAL, String.valueOf(info.interval));
            
            // The alarm id is the request code and FLAG_UPDATE_CURRENT replaces the extras, so
            // restarting the same id reuses one PendingIntent with the newest start stamp and
            // interval; different ids stay separate.
            PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pi;
        }
    }
}
