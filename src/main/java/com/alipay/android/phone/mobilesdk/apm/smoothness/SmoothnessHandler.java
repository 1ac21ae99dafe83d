/*
 * Static entry points that drive the main-thread looper monitor and the smoothness totals from
 * outside the package. The UI process registers a screen-off receiver that stops the lag
 * calculation and the ANR watch and notifies the memory monitor. Callers start and stop watching
 * with a business tag, forward control bundles, and pull a usage bundle that scores and then
 * clears all units. Every looper call is limited to API 16 (Jelly Bean) and above, and is wrapped
 * so that any Throwable is only logged.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRHandler;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.TimeUnit;

public class SmoothnessHandler {

    private static final String TAG = "SmoothnessHandler";

    /**
     * If registering the receiver throws, the looper monitor is marked unable to work instead.
     */
    public static void startLogicForUIProcess(Context context) {
        // 监听息屏
        BroadcastReceiver bgScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Uses the context handed to onReceive, not the one passed to
                    // startLogicForUIProcess.
                    SmoothnessHandler.stopSmoothnessWatchOnScreenOff(context);

                    // 息屏时停止 ANR 监控，如果屏幕开启，ANR 监控不会停止
                    ANRHandler.stopAnrWatch();

                    MemoryMonitor.getInstance().onUserLeave();
                }
            }
        };
        try {
            IntentFilter bgScreenFilter = new IntentFilter();
            bgScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(bgScreenReceiver, bgScreenFilter);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "registerScreenOffReceiver failed", e);
            failToRegisterScreenOffReceiver(context);
        }
    }

    private static void stopSmoothnessWatchOnScreenOff(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MainLooperMonitor.getInstance(context).stopCal();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    private static void failToRegisterScreenOffReceiver(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MainLooperMonitor looperMonitor = MainLooperMonitor
                        .getInstance(context.getApplicationContext());
                // Writes the mCanWork field directly on the instance obtained through the
                // application context.
                looperMonitor.mCanWork = false;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static void handleSmoothnessEvent(Context context, Bundle data) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MainLooperMonitor looperMonitor = MainLooperMonitor.getInstance(context);
                looperMonitor.handleEvent(data);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Synchronized on the class, unlike the other entry points here.
     */
    public static synchronized void startSmoothnessWatch(Context context, String bizTag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MainLooperMonitor.getInstance(context).startCal(bizTag);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static void stopSmoothnessWatch(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Only this stop path clears the duplicate-lag cache and saves the unit totals;
                // the screen-off path only stops the calculation.
                MainLooperMonitor.getInstance(context).stopCal();
                MainLooperMonitor.getInstance(context).clearLagDuplicateCache();
                SmoothnessEventHandler.getInstance(context).saveState();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Returns null below API 16. The bundle always has fluencyUsage and appFluency, and appFluency
     * may be null. The tiny-app score and its app id are added only when a tiny-app score exists.
     */
    public static Bundle obtainFluencyUsage(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "obtainFluencyUsage");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("fluencyUsage", MainLooperMonitor.getInstance(context).getTotalScore());

            String tiny = MainLooperMonitor.getInstance(context).getTinyAppFluencyScore();
            if(!TextUtils.isEmpty(tiny)){
                bundle.putString("TINYAPP_SMOOTHNESS_SCORE",tiny);
                SharedPreferences preferences = APMUtil.getAPMSharedPreferences(context);
                String appid = preferences.getString("TINYAPP_SMOOTHNESS_APPID","");
                bundle.putString("TINYAPP_SMOOTHNESS_APPID",appid);
                // The stored app id is removed once read, so it is reported with at most one
                // score.
                preferences.edit().remove("TINYAPP_SMOOTHNESS_APPID").apply();
            }
            String appFluency = SmoothnessEventHandler.getInstance(context).getSmoothnessScoreByType("APP");
            bundle.putString("appFluency", appFluency);
            // After the APP score is read, every type is cleared and the reset time stamped, so
            // the next call covers only the period after this one.
            SmoothnessEventHandler.getInstance(context).reset(null, true);
            return bundle;
        }
    }

    /**
     * Returns a bundle only when the switch is on, bizType is StorageUsageOverview, the sampling
     * matches and nothing throws; sampleSeed is not read.
     */
    public static Bundle onStorageUsageOverview(String bizType, Context context, long sampleSeed, boolean switchOn) {
        //switch off
        if (!switchOn) {
            return null;
        }
        if("StorageUsageOverview".equals(bizType)) {
            try {
                //sample
                long random = System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1) % 7;
                // Days since the epoch modulo 7 must equal the client id hash modulo 7, so a
                // client reports on one day in seven. For example, on day 19000, 19000 % 7 = 2, so
                // only clients whose hash gives 2 report.
                int myHash = Math.abs(LoggerFactory.getLogContext().getClientId().hashCode()) % 7;
                if (random == myHash) {
                    // replaceAll takes regular expressions, so ^ and | are escaped in the cleanup
                    // below while the comma and = are taken literally.
                    String result = new StorageProcessor().getOverview(context);
                    //clear some special characters
                    result = result.replaceAll(",", "").replaceAll("=", "")
                            .replaceAll("\\^", "").replaceAll("\\|", "");
                    // Above 51,200 characters (1024 * 50), the overview is replaced by a short
                    // marker under the same key.
                    if (result.length() > 1024 * 50) {
                        Bundle bundle = new Bundle();
                        bundle.putString(bizType, ("Overview too big."));
                        return bundle;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(bizType, result);
                        return bundle;
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        return null;
    }
}
