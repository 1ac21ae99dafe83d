/*
 * Tracks whether the app has gone to the background, using local broadcasts for resume and
 * user-leave events, and drives background work from that. On user-leave it sets the shared static
 * flag, records the time, tells the sync manager, shows a toast, notifies the logging client and
 * schedules a log upload three minutes later through a static handler. On the next resume with the
 * flag set it clears the flag, forces a config refresh, restarts sync, may report liveness,
 * cancels the pending upload and uploads device info. A resume without a prior leave only requests
 * a normal config update, and other actions are only logged.
 */
package com.norriria.android.phone.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.sync.SyncManager;
import com.norriria.android.phone.common.utils.AppUtils;

import java.util.concurrent.TimeUnit;

public class ActivityStateReceiver extends BroadcastReceiver {
   
    /**
     * Static, so the upload message posted on leave sits on the same handler that a later resume
     * removes it from.
     */
    static Handler sHandler = new MyHandler();

    private static Logger LOG = LoggerFactory.getInstance("ActivityStateReceiver");

    /**
     * Shared across instances and read by isAppLeft; true from a user-leave until the next resume.
     */
    private static boolean mUserLeft;
    private static final int MSG_UPLOAD_LOG = 0;

    /**
     * Per-instance and -1 until the first leave; reportAlive measures time away against it.
     */
    private long mUserLeftTime = -1;

    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_LOG: {
                    uploadLog();
                    break;
                }
            }
        }
    }
    
    @Override
    public void onReceive(final Context context, Intent intent){

        String action = intent.getAction();

        LOG.d("onReceive action is :" + action);
        
        SyncManager syncManager = SyncManager.getInstance();

        if("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_RESUME".equalsIgnoreCase(action)){
            ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
            if(null == configService){
                LOG.e("configService is null");
                return;
            }
            
            // Only the first resume after a leave does the full refresh; later resumes take the
            // cheaper update branch.
            if (mUserLeft) {
                mUserLeft = false;

                LOG.d("user back");
                configService.updateImmediately();
                // 启动消息同步
                syncManager.startSync();

                reportAlive();
                cancelUploadLog(context);

                DeviceService deviceService = (DeviceService) ServiceManager
                    .findServiceByInterface(DeviceService.class
                        .getName());
                deviceService.uploadDeviceInfo(false);
                
            } else {
                LOG.d("user is not back");
                configService.update();
            }
        }else if("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERLEAVE".equalsIgnoreCase(action)){
            LOG.d("user left");
            mUserLeft = true;
            mUserLeftTime = System.currentTimeMillis();
            
            syncManager.appLeave();

            startUploadLog(context);
            AppUtils.toast(context, context.getString(R.string.app_background_tip),
                Toast.LENGTH_LONG);

            com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().notifyClientEvent("gotoBackground", null);
        }
    }
    
    public static boolean isAppLeft() {
        return mUserLeft;
    }
    
    private static void uploadLog() {
        LOG.d("uploadLog");

        try {
            com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().upload("userbehavor");
        } catch (Exception e) {
            // ignore
        }
    }
    
    private void startUploadLog(Context context) {
        LOG.d("startReportUV");
        // 3 * 60 * 1000 = 180000 ms, so the upload fires three minutes after leaving unless a
        // resume cancels it first; each leave posts another message.
        sHandler.sendEmptyMessageDelayed(MSG_UPLOAD_LOG, 3 * 60 * 1000);
    }

    private void cancelUploadLog(Context context) {
        LOG.d("cancelReportUV");
        // Removes every queued upload message, so one resume cancels those from several leaves.
        sHandler.removeMessages(MSG_UPLOAD_LOG);
    }
    
    private void reportAlive() {

        // No leave recorded yet on this instance, so there is no time away to measure.
        if (-1 == mUserLeftTime) {
            return;
        }

          long now = System.currentTimeMillis();
        // Reports only after at least 30 minutes away: left at minute 0 and back at minute 20
        // skips, back at minute 31 reports.
        if (now - mUserLeftTime < TimeUnit.MINUTES.toMillis(30)) {
            return;
        }

        LOG.d("reportAlive");
        // Moves the reference time to now, so a second resume with no leave in between starts
        // counting from this report.
        mUserLeftTime = now;
        AppUtils.reportAlive();
    }

}
