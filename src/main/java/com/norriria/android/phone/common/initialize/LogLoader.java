/*
 * Sets up logging at startup. It fills the log context with the product, release, client, device
 * and channel values from AppInfo and DeviceInfo. It then turns on automatic page and click
 * tracking, binds the monitor factory, sends a client-launch event and sets up the online debug
 * hook.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;

import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.log.OnlineDebugLogger;
import com.norriria.android.phone.common.utils.AppUtils;

public class LogLoader implements Runnable {

    private Application mApp;

    public LogLoader(Application application) {
        this.mApp = application;
    }

    @Override
    public void run() {
        initLog();
    }

    private void initLog() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();
        // init logger.
        LoggerFactory.getLogContext().setProductId(appInfo.getProductID());
        LoggerFactory.getLogContext().setProductVersion(appInfo.getmProductVersion());

        // A debuggable build reports release type "dev" instead of the app's own release type.
        if (AppUtils.isDebug(mApp)) {
            LoggerFactory.getLogContext().setReleaseType("dev");
        } else {
            LoggerFactory.getLogContext().setReleaseType(appInfo.getReleaseType());
        }

        // set client id
        LoggerFactory.getLogContext().setClientId(deviceInfo.getClientId());

        // set device id
        LoggerFactory.getLogContext().setDeviceId(deviceInfo.getmDid());
        LoggerFactory.getLogContext().setChannelId(appInfo.getmChannels());

        // Tracking is turned on only after the log context ids are set.
        TrackIntegrator.getInstance().autoTrackPage(true);//for monitor
        TrackIntegrator.getInstance().autoTrackClick(true);//for monitor
        MonitorFactoryBinder.bind(mApp);

        // Sent after every context value above is set, with null as its extra argument.
        LoggerFactory.getLogContext().notifyClientEvent("ClientEvent_ClientLaunch",null);

        //初始化在离线调试开关
        OnlineDebugLogger.initOnLineDebugHook(mApp.getApplicationContext());
    }
}
