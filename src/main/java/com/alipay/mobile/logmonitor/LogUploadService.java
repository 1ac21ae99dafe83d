/*
 * Takes the file and content extras passed on by LogUploadReceiver and hands them to
 * LoggerTestServer.sendToServer on the IntentService worker thread. It repeats the debug check
 * because the service can also be started directly.
 */
package com.alipay.mobile.logmonitor;

import android.app.IntentService;
import android.content.Intent;

import com.norriria.android.phone.common.log.LoggerTestServer;
import com.norriria.android.phone.common.utils.AppUtils;

public class LogUploadService extends IntentService {
    public LogUploadService() {
        super(LogUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!AppUtils.isDebug(getApplicationContext())) {
            return;
        }
        LoggerTestServer.sendToServer(intent.getStringExtra("file"), intent.getStringExtra("content"));
    }
}
