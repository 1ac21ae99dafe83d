/*
 * Finds the device's position from nearby Wi-Fi BSSIDs through the LocateService RPC and reports
 * it to a LocationCallback. locate first checks the android_wifi_location_close config, then
 * schedules locateByWifi on the TaskScheduleService. That task collects BSSIDs and sends them with
 * device and account identifiers. It then turns a successful response into an LBSLocation. Each
 * scheduled run makes at most one callback: onLocated, or onError with 41 or 42.
 */
package com.alipay.mobilelbs.biz.core;

import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.WifiItemInfo;
import com.alipay.mobilelbs.rpc.locate.LocateService;
import com.alipay.mobilelbs.rpc.locate.req.LocateRequest;
import com.alipay.mobilelbs.rpc.locate.resp.LocateResponse;
import com.norriria.android.hotspot.Hack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 通过Wifi Bssid请求网络定位；
 * SDK Config可关闭Wifi定位开关；
 */
public final class WifiLocationProvider {
    /**
     * The bizType passed in, sent unchanged as the request's appKey.
     */
    private String appKey;
    private LocationCallback callback;

    public WifiLocationProvider(String bizType, LocationCallback locationCallback) {
        this.appKey = bizType;
        this.callback = locationCallback;
        Class<Hack> hack = Hack.class;
    }

    /**
     * The close check runs on the caller's thread, so error 40 is delivered before locate returns.
     * Every other outcome arrives later from the scheduled task.
     */
    public final void locate() {
        MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService)applicationContext.findServiceByInterface(ConfigService.class.getName());
        String shutWifi = configService.getConfig("android_wifi_location_close");
        LoggerFactory.getTraceLogger().info("LBSWifiLocation",
                "tryToGetLocationByWifi,android_wifi_location_close=" + shutWifi);
        //关闭了Wifi定位功能。
        if (!TextUtils.isEmpty(shutWifi)
                && shutWifi.equals("true")) {
            if (callback != null) {
                callback.onError(40);
            }
            return;
        }
        TaskScheduleService scheduleService = (TaskScheduleService)applicationContext
                .findServiceByInterface(TaskScheduleService.class.getName());
        // Scheduled with zero delay under the name wifi_compensation. The RPC therefore never
        // blocks the caller of locate.
        scheduleService.schedule(new Runnable() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public final void run() {
                locateByWifi();
            }
        }, "wifi_compensation", 0L, TimeUnit.MILLISECONDS);
    }

    private void locateByWifi() {
        List<String> bssidList = collectBssids();
        // A null list, which means collection threw, is handled the same way as an empty one:
        // error 41 and no RPC.
        if (bssidList != null && bssidList.size() > 0) {
            boolean delivered = false;
            try {
                LocateResponse resp = queryLocateService(appKey, bssidList);
                // Success needs a response, the success flag and status 200 together; anything
                // else is error 42.
                if (resp != null && resp.success && resp.statusCode == 200) {
                    LoggerFactory.getTraceLogger().info("LBSWifiLocation", "getLocationByWifi resp = " + resp.toString());
                    LBSLocation lbsLocation = new LBSLocation();
                    lbsLocation.setLatitude(resp.latitude);
                    lbsLocation.setLongitude(resp.longitude);
                    lbsLocation.setAccuracy(resp.accuracy.floatValue());
                    lbsLocation.setLocationtime(System.currentTimeMillis());
                    lbsLocation.setLocalTime(System.currentTimeMillis());

                    if (callback != null) {
                        // The flag is set before onLocated runs. A throw from inside the callback
                        // is therefore caught and logged but not followed by a second callback
                        // with 42.
                        delivered = true;
                        callback.onLocated(lbsLocation);
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("LBSWifiLocation", "getLocationByWifi, resp = null");
                    if (callback != null) {
                        delivered = true;
                        callback.onError(42);
                    }
                }
            } catch (Throwable ex) {
                // A throw from the RPC or from building the location, such as a null accuracy, is
                // logged and reported as 42 unless the callback has already been called.
                LoggerFactory.getTraceLogger().error("LBSWifiLocation", "error=" + ex.getMessage());
                if (!delivered && callback != null) {
                    callback.onError(42);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(41);
            }
        }
    }

    /**
     * Passes 5 to getWifiInfo and keeps, in order, each MAC that is non-empty and not the
     * no_connected_wifi marker. Any throw, such as a missing service or a null list, makes it
     * return null.
     */
    private static List<String> collectBssids() {
        List<String> bssidList = null;
        try {
            LBSInfoService lbsInfoService = (LBSInfoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSInfoService.class.getName());
            List<WifiItemInfo> wifiItemInfos = lbsInfoService.getWifiInfo(5);
            bssidList = new ArrayList<>(wifiItemInfos.size());
            for (int i = 0; i < wifiItemInfos.size(); ++i) {
                WifiItemInfo wifiInfo = wifiItemInfos.get(i);
                String mac = wifiInfo.getMac();
                if (!TextUtils.isEmpty(mac) &&!mac.equals("no_connected_wifi")) {
                    bssidList.add(wifiInfo.getMac());
                }
            }
            LoggerFactory.getTraceLogger().error("LBSWifiLocation", "getBssidList, bssidList.size=" + bssidList.size());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSWifiLocation", "getBssidList, error=" + e.getMessage());
            bssidList = null;
        }
        return bssidList;
    }

    /**
     * Performs the RPC synchronously through the proxy from RpcService. A throw here, including
     * from getApdid, reaches the catch in locateByWifi and becomes error 42.
     */
    private static LocateResponse queryLocateService(String appKey,List<String> bssids){
        MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService) applicationContext.findServiceByInterface(RpcService.class.getName());
        LocateService locateServiceImp = rpcService.getRpcProxy(LocateService.class);
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        //请求网络位置服务
        LocateRequest reqObj = new LocateRequest();
        reqObj.appKey = appKey;
        reqObj.utdid = deviceInfo.getmDid();
        reqObj.apdid = getApdid();
        reqObj.mspTid = getMspTid();
        reqObj.imei = deviceInfo.getImei();
        reqObj.imsi = deviceInfo.getImsi();
        reqObj.bssids = bssids;
        LoggerFactory.getTraceLogger().info("LBSWifiLocation", "locate req=" + reqObj.toString());
        return locateServiceImp.locate(reqObj);
    }

    /**
     * 获取apdid
     */
    private static String getApdid() {
        String apdid = "";
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk
                .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getTokenResult();
        if (tokenResult != null) {
            apdid = tokenResult.apdid;
        }
        return apdid;
    }

    /**
     * 获取mspTid
     */
    private static String getMspTid() {
        String mspTid = "";
        try {
            Class<?> appInfoClazz = Class.forName("com.ali.user.mobile.info.AppInfo");
            Method method = appInfoClazz.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object appInfo = method.invoke(null);
            Method m = appInfoClazz.getDeclaredMethod("getMspTid");
            m.setAccessible(true);
            mspTid = m.invoke(appInfo).toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info("LBSWifiLocation", "getMspTid error " + e);
        }
        return mspTid;
    }

}
