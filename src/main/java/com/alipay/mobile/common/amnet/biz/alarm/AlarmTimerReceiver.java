/*
 * Collects alarm firings on a background I/O thread and turns each one into a record of start
 * time, measured delay and requested interval, all in seconds. Records are reported in batches of
 * ten. They live in static fields shared by every receiver instance, and a preferences file
 * mirrors the partial batch so it survives process restarts. doReceive validates the broadcast and
 * parses the extras, and processAlarmAction appends the record and persists it. When the tenth
 * record lands, alarmReport uploads the batch and the stored data is cleared.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.amnet.biz.AmnetOperationManager;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.monitor.MonitorLoggerUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetBeanFactory;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.Transport;

/** 
 * This class is the receiver of alarm timer.
 * 
*/
public class AlarmTimerReceiver extends BroadcastReceiver {
    private Context context = null;
    private static final String TAG = "alarmManager";
    /**
     * The preference file holds the batch size under KEY_COUNT and each record under KEY_PREFIX
     * plus a 1-based position.
     */
    private static final String ALARMTIMER__FILE = "amnet_alarmTimer_data";
    private static final String KEY_COUNT = "alarm_count";
    private static final String KEY_PREFIX = "alarm_data_num_";
    private static final int NUM = 10;
    
    /**
     * Static, so the first firing in a process reloads the persisted batch once, whichever
     * receiver instance handles it.
     */
    private static boolean firstLoad = true;
    /**
     * Number of records in infos, from 0 to NUM; it is also the next write slot.
     */
    private static int mCount = 0;
    private static AlarmTimerInfo[] infos = null;
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Work is moved off the broadcast callback thread, since it parses extras, may upload, and
        // writes preferences synchronously.
        NetworkAsyncTaskExecutor.executeIO(new Runnable() {
            
            @Override
            public void run() {
                doReceive(context, intent);
            }
        });
    }
    
    private void doReceive(Context context, Intent intent) {
        long time = System.currentTimeMillis();
        LogCatUtil.debug(TAG, "AlarmTimerReceiver onReceive.");
        if (null == context || null == intent) {
            LogCatUtil.warn(TAG, "onReceive null.");
            return;
        }
        // Stored so that readPreferences and writePreferences, which run later in
        // processAlarmAction, have a context.
        this.context = context;
        
        String action = intent.getAction();
        if (null == action) {
            LogCatUtil.warn(TAG, "action is null.");
            return;
        }
        LogCatUtil.debug(TAG, "action=" + action);
        // Only broadcasts whose action is the package name plus AM_ACTION are handled; all others
        // are ignored.
        String keyStr = context.getPackageName() + AlarmTimerConstants.AM_ACTION;
        if (!action.equals(keyStr)) {
            return;
        }

        int alarmId = 0;
        long startStamp = 0, realInterval = 0, interval = 0;
        try {
            // Nothing is recorded unless the operation manager reports it is activated;
            // transportNop is called before the extras are parsed.
            boolean isActived = NetBeanFactory.getBean(AmnetOperationManager.class).isActivated();
            if (!isActived) {
                return;
            }
            Transport.instance().transportNop();
            
            alarmId = Integer.parseInt(intent.getExtras().getString(AlarmTimerConstants.ALARM_ID));
            long tempStamp = Long.parseLong(intent.getExtras().getString(AlarmTimerConstants.START_STAMP));
            // Times are converted from milliseconds to whole seconds; e.g. started at 10000 ms,
            // fired at 71500 ms with interval 60000 gives start 10, real 61, interval 60.
            realInterval = (time - tempStamp)/1000;
            startStamp = tempStamp/1000;
            interval = Long.parseLong(intent.getExtras().getString(AlarmTimerConstants.INTERVAL))/1000;
        } catch (Exception e) {
            LogCatUtil.warn(TAG, e.toString());
            return;
        }
        
        processAlarmAction(alarmId, startStamp, realInterval, interval);
    }
    
    private synchronized void processAlarmAction(int alarmId, long startStamp, long realInterval, long interval) {
        if (mCount >= NUM) {
            mCount = 0;
        }
        if (firstLoad) {
            firstLoad = false;
            // The reload happens once and may replace infos and mCount with the persisted partial
            // batch, so the new record is appended after it.
            readPreferences();
        }
        
        if (null == infos) {
            infos = new AlarmTimerInfo[NUM];
        }
        
        infos[mCount] = new AlarmTimerInfo(alarmId, startStamp, realInterval, interval);
        LogCatUtil.debug(TAG, "alarm receive mCount=" + mCount + ". " + infos[mCount].toString());
        ++mCount;
        // On the tenth record the full batch is reported, then both memory and the preference file
        // are reset; otherwise only the new count and the new record are saved.
        if (NUM <= mCount) {
            alarmReport();
            infos = null;
            writePreferences(0, "");
        } else {
            // Keys are 1-based: the record just written at infos[mCount-1] is stored under
            // KEY_PREFIX + mCount, which matches the loop in readPreferences.
            int index = mCount;
            writePreferences(index, AlarmTimerInfo.serialization(infos[index-1]));
        }
    }
    
    private void alarmReport() {
        try {
            // Reporting is gated by a configured value and the device id, checked together through
            // grayscaleUtdid; an empty value on either side skips the upload.
            String utdids = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ALARM_LOG_UPLOAD);
            if (TextUtils.isEmpty(utdids)) {
                LogCatUtil.warn(TAG, "report error. the switch string is empty.");
                return;
            }
            
            String utdidStr = DeviceInfoUtil.getDeviceId();
            if (TextUtils.isEmpty(utdidStr)) {
                LogCatUtil.warn(TAG, "report error. the utdid string is empty.");
                return;
            }

            // the device is not in the gray scale range.
            if (!MiscUtils.grayscaleUtdid(utdidStr, utdids)) {
                LogCatUtil.warn(TAG, "The alarmLogSwitch is close.");
                return;
            }
            
            if (null == infos || mCount <= 0) {
                return;
            }
            
            String dataStr = "";
            // Records are joined with "-" between them, while each record uses "_" internally,
            // e.g. "3_10_61_60-3_71_60_60"; null slots are skipped.
            for (int i = 0; i < mCount; ++i) {
                AlarmTimerInfo info = infos[i];
                if (null != info) {
                    dataStr +=  AlarmTimerInfo.serialization(info);
                    if (i < (mCount - 1)) {
                        dataStr +=  "-";
                    }
                }
            }
            
            if (dataStr.isEmpty()) {
                return;
            }
            
            MonitorLoggerModel perfLog = new MonitorLoggerModel();
            perfLog.setSubType("MMTP");
            perfLog.setParam1("1.0");
            perfLog.setParam2("0_0");
            perfLog.setParam3("mmtp_alarm");
            perfLog.getExtPramas().put("data", dataStr);
            MonitorLoggerUtils.uploadPerfLog(perfLog);
            LogCatUtil.debug(TAG, "Dumping perfLog:" + perfLog.toString());
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "report error. " + e.toString());
        }
    }
    
    private void readPreferences() {
        if (null == context) {
            return;
        }
        LogCatUtil.debug(TAG, "read preferences.");
        SharedPreferences pf = context.getSharedPreferences(ALARMTIMER__FILE, Context.MODE_MULTI_PROCESS);
        if (!pf.contains(KEY_COUNT)) {
            return;
        }

        // A missing or non-positive count leaves the in-memory state untouched.
        int count = pf.getInt(KEY_COUNT, -1);
        if (count <= 0) {
            return;
        }
        
        mCount = 0;
        infos = new AlarmTimerInfo[NUM];
        
        // Positions 1 to count are read in order and unreadable entries are skipped, so mCount
        // ends up as the number of valid records, which may be less than count.
        for (int i = 1; i <= count; ++i) {
            String tempKey = KEY_PREFIX + i;
            String tempStr = pf.getString(tempKey, null);
            AlarmTimerInfo tempInfo = AlarmTimerInfo.deserialization(tempStr);
            if (tempInfo != null) {
                infos[mCount] = tempInfo;
                ++mCount;
            }
        }
    }
    
    private void writePreferences(int index, String str) {
        if (null == context) {
            return;
        }
        if (index < 0) {
            return;
        }
        if (null == str && index != 0) {
            return;
        }
        
        LogCatUtil.debug(TAG, "write preferences.");
        SharedPreferences pf = context.getSharedPreferences(ALARMTIMER__FILE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pf.edit();
        
        // Index 0 wipes the whole file; any other index rewrites the count and the single record
        // at that position, leaving earlier records in place.
        if (0 == index) {
            editor.clear();
        } else {
            String key = KEY_COUNT;
            editor.remove(key);
            editor.putInt(key, mCount);
            
            key = KEY_PREFIX + index;
            editor.putString(key, str);
        }
        editor.commit();
    }
}
