/*
 * Forwards a broadcast's "file" and "content" string extras to LogUploadService, but only when
 * AppUtils.isDebug reports a debug build. The service then does the sending on the IntentService
 * worker thread, so this receiver only repackages the extras into a new intent.
 */
package com.alipay.mobile.logmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.utils.AppUtils;

public class LogUploadReceiver extends BroadcastReceiver{
    private static Logger LOG = LoggerFactory.getInstance("LogUploadReceiver");

    public LogUploadReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outside debug builds the broadcast is ignored and no service is started.
        if (!AppUtils.isDebug(context)) {
            return;
        }
        final Intent serviceIntent = new Intent(context, LogUploadService.class);
        serviceIntent.putExtra("file", intent.getStringExtra("file"));
        serviceIntent.putExtra("content", intent.getStringExtra("content"));
        try {
            // Any exception from startService is caught and logged, so the receiver always returns
            // normally.
            context.startService(serviceIntent);
        } catch (Exception e) {
            LOG.e("startService exception:"+e);
        }
    }
}
