/*
 * Turns platform location fixes into report objects that also carry the phone's serving and
 * neighbouring cell data and visible Wi-Fi access points, and falls back to server-side locating
 * over RPC. Fixes from LBSLocationManagerProxy arrive at inner listener wrappers, which call
 * buildLocation and forward the report to the caller's LBSInfoListener. The IP variant runs a
 * locate RPC on a new thread when an update carries no location, and posts the answer back through
 * a Handler. Compensation and Wi-Fi locating build a LocateRequest from device identifiers plus
 * cell or BSSID data and call LocateService directly. onCreate must run first, because it sets the
 * context, the telephony and Wi-Fi managers and the listener map that the other methods read.
 */
package com.alipay.mobilelbs.biz.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.WifiItemInfo;
import com.alipay.mobilelbs.biz.core.model.LbsListenerModel;
import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfo;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfo;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfo;
import com.alipay.mobilelbs.rpc.locate.LocateService;
import com.alipay.mobilelbs.rpc.locate.req.IpLocateRequest;
import com.alipay.mobilelbs.rpc.locate.req.LocateRequest;
import com.alipay.mobilelbs.rpc.locate.resp.IpLocateResponse;
import com.alipay.mobilelbs.rpc.locate.resp.LocateResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class LBSInfoServiceImpl extends LBSInfoService {
    private static String   logTag     = "LBSInfoService";
    private Context         context;
    private TelephonyManager telephonyManager;
    private WifiManager     wifiManager;
    /**
     * Maps each caller listener to the wrapper registered for it, so removal can hand the proxy
     * the same wrapper object; created as a ConcurrentHashMap in onCreate.
     */
    private Map<LBSInfoListener, LocationUpdateListener> continuousListeners;
    /**
     * SharedPreferences key under which requestLBSInfoCompensate stores the wall-clock time of its
     * last RPC attempt, read back to enforce the 30-second gap between attempts.
     */
    private String                                       lastCompensateTimeKey = "lastcompensatetime";
    /**
     * Failure codes the Wi-Fi locate path passes to onLocationFailed: 40 when the remote switch
     * disables it, 41 when no usable BSSID was found, 42 when the RPC answer is missing or
     * unsuccessful, and 43 when building or sending the request throws.
     */
    public static final int WIFI_LOCATION_ERROR_SWITCH                   = 40;
    public static final int WIFI_LOCATION_ERROR_NOWIFI                   = 41;
    public static final int WIFI_LOCATION_ERROR_RPC                      = 42;
    public static final int WIFI_LOCATION_ERROR_EXCEPTION                = 43; //掉RPC接口抛异常返回
    public static final int LOCATION_BIZTYPE_IN_BLACKLIST                = 44;
    public static final int SERVICETYPE_1_SUCCESS_ERRORCODE              = 31;
    public static final int LOCATION_SUCCESS_REGEOCODE_FAIL              = 30;  // 定位成功，逆地址解析失败
    /**
     * Copies position, accuracy, altitude, bearing (as direction) and speed from a fix, then
     * appends the current cell and Wi-Fi snapshots. A null fix yields zeros for the numeric fields
     * but still carries the radio data, so callers get a Location even without a position. The
     * method is synchronized on this instance, so concurrent listener callbacks build their
     * reports one at a time.
     */
    private synchronized Location buildLocation(LBSLocation location) {
        Location ret = new Location();
        if (location != null) {
            ret.latitude = location.getLatitude();
            ret.longitude = location.getLongitude();
            ret.accuracy = location.getAccuracy();
            ret.altitude = location.getAltitude();
            ret.direction = location.getBearing();
            ret.speed = location.getSpeed();
            ret.extraInfos = new HashMap<String, String>();
            // extraInfos is created only when a fix exists; the fix time goes in as a decimal
            // string under "time".
            ret.extraInfos.put("time", Long.toString(location.getTime()));
        } else {
            ret.latitude = 0;
            ret.longitude = 0;
            ret.accuracy = 0;
            ret.altitude = 0;
            ret.direction = 0;
            ret.speed = 0;
        }
        // Each radio collector is guarded on its own, so a throwable in one leaves only that list
        // unset while the others are still filled.
        try {
            ret.gsmInfos = buildGsmInfos();
        } catch (Throwable e) {
            Log.e(logTag, "buildGSMInfo error");
        }
        try {
            ret.cdmaInfos = buildCdmaInfos();
        } catch (Throwable e) {
            Log.e(logTag, "buildCDMAInfo error");
        }
        try {
            ret.wifiInfos = buildWifiInfos();
        } catch (Throwable e) {
            Log.e(logTag, "buildWifiInfo error");
        }
        return ret;
    }

    /**
     * Collects the serving GSM cell plus any neighbouring cells, and tags every entry with the
     * same country and network codes parsed from the operator string. When the serving location is
     * a CdmaCellLocation, only neighbours, if any, are listed.
     */
    private List<GSMInfo> buildGsmInfos() {
        List<GSMInfo> ret = new ArrayList<GSMInfo>();
        int mcc = 0;
        int mnc = 0;
        String operator = telephonyManager.getNetworkOperator();
        // The first three digits are taken as mcc and the rest as mnc; for example, "12345" gives
        // mcc 123 and mnc 45, and "123456" gives mnc 456. Empty strings or strings shorter than
        // five characters leave both at 0.
        if (!TextUtils.isEmpty(operator) && operator.length() >= 5) {
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
        }

        CellLocation cellLocation = telephonyManager.getCellLocation();
        GSMInfo gsmInfo;
        if (cellLocation != null && (cellLocation instanceof GsmCellLocation)) {
            gsmInfo = new GSMInfo();
            GsmCellLocation gsm = (GsmCellLocation) cellLocation;
            gsmInfo.mnc = mnc;
            gsmInfo.mcc = mcc;
            gsmInfo.cid = gsm.getCid();
            gsmInfo.lac = gsm.getLac();
            // GsmCellLocation has no signal strength, so the serving entry gets rssi -1, while
            // neighbours report their own value.
            gsmInfo.rssi = -1;
            ret.add(gsmInfo);
        }
        // Null neighbour entries are skipped, and a null list adds nothing.
        List<NeighboringCellInfo> list = telephonyManager.getNeighboringCellInfo();
        if (list != null) {
            for (NeighboringCellInfo info : list) {
                if (info == null) {
                    continue;
                }
                gsmInfo = new GSMInfo();
                gsmInfo.mnc = mnc;
                gsmInfo.mcc = mcc;
                gsmInfo.lac = info.getLac();
                gsmInfo.cid = info.getCid();
                gsmInfo.rssi = info.getRssi();
                ret.add(gsmInfo);
            }
        }
        return ret;
    }

    /**
     * Returns at most one entry, for the serving CDMA base station; an empty list means there is
     * no CdmaCellLocation. rssi is -1 because the location object holds no signal value.
     */
    private List<CDMAInfo> buildCdmaInfos() {
        List<CDMAInfo> ret = new ArrayList<CDMAInfo>();
        CellLocation cellLocation = telephonyManager.getCellLocation();
        CDMAInfo cdmaInfo;
        if (cellLocation != null && (cellLocation instanceof CdmaCellLocation)) {
            cdmaInfo = new CDMAInfo();
            CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
            cdmaInfo.bsid = cdma.getBaseStationId();
            cdmaInfo.nid = cdma.getNetworkId();
            cdmaInfo.rssi = -1;
            cdmaInfo.sid = cdma.getSystemId();
            ret.add(cdmaInfo);
        }
        return ret;
    }

    /**
     * The first entry is the current connection, or a placeholder whose mac and ssid are
     * "no_connected_wifi" with no rssi set; one entry per scan result follows, in platform order.
     * Unlike getWifiInfo, it applies no validity checks, no de-duplication of the connected access
     * point and no size limit. A throwable inside the try is logged, and the list filled so far is
     * returned.
     */
    private List<WifiInfo> buildWifiInfos() {
        LoggerFactory.getTraceLogger().info(logTag, "buildWifiInfo start");
        List<WifiInfo> ret = new ArrayList<WifiInfo>();;
        try {
            WifiInfo wifiInfo = new WifiInfo();

            final android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if(connectionInfo != null) {
                // connected wifi
                wifiInfo.mac = connectionInfo.getBSSID();
                wifiInfo.ssid = connectionInfo.getSSID();
                wifiInfo.rssi = connectionInfo.getRssi();
                LoggerFactory.getTraceLogger().info(logTag, "buildWifiInfo getConnectionInfo");
            } else {
                // no connected wifi
                wifiInfo.mac = "no_connected_wifi";
                wifiInfo.ssid = "no_connected_wifi";
            }
            // The connection entry is added before scanning, so if getScanResults throws, the
            // returned list still holds this one item.
            ret.add(wifiInfo);

            // nearby scanned wifi
            final List<ScanResult> wifiInfos = wifiManager.getScanResults();
            if (wifiInfos != null) {
                for (ScanResult scanResult : wifiInfos) {
                    WifiInfo scannedWifi = new WifiInfo();
                    scannedWifi.mac = scanResult.BSSID;
                    scannedWifi.ssid = scanResult.SSID;
                    scannedWifi.rssi = scanResult.level;
                    ret.add(scannedWifi);
                    LoggerFactory.getTraceLogger().info(logTag, "buildWifiInfo getScanResults wifiInfo.ssid = " + scannedWifi.ssid);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(logTag, "buildWifiInfo error = " + e);
        }

        LoggerFactory.getTraceLogger().info(logTag, "buildWifiInfo end ret.size = " + ret.size());
        return ret;
    }

    /**
     * Registers a one-shot style request with the proxy, passing 30 000 and 31 000 milliseconds
     * and the listener's class name as a tag. The wrapper is not kept in continuousListeners. A
     * null listener is still registered, and the wrapper then drops its callbacks.
     */
    public void requestLBSInfoUpdates(LBSInfoListener listener) {
        LocationUpdateListener locationListener = new LocationUpdateListener(listener);
        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(context, false, locationListener, TimeUnit.SECONDS.toMillis(30),
            TimeUnit.SECONDS.toMillis(31), true, listener != null ? listener.getClass().getName() : null);
    }

    /**
     * Registers updates with the caller's own time and distance thresholds; a null listener
     * returns at once without registering anything.
     */
    public void requestLBSInfoUpdatesContinuous(LBSInfoListener listener, long minTime, float minDistance) {
        if (listener == null) {
            return;
        }
        LocationUpdateListener locationListener = new LocationUpdateListener(listener);
        // The wrapper is stored so removal can pass the same object; registering the same listener
        // twice replaces its map entry with the newer wrapper.
        continuousListeners.put(listener, locationListener);
        String string = listener != null ? listener.getClass().getName() : null;
        LBSLocationManagerProxy.getInstance().requestLocationUpdatesContinuous(context, false, minTime, minDistance, locationListener, string);
    }
    
    /**
     * Performs no action; continuous registrations are removed through
     * removeLBSInfoUpdatesContinuous.
     */
    @Deprecated
    public void removeUpdates(LBSInfoListener listener) {
        
    }

    public void removeLBSInfoUpdatesContinuous(LBSInfoListener listener) {
        if (listener == null) {
            return;
        }
        // The proxy knows a registration by the wrapper object, not by the caller's listener, so
        // the wrapper is looked up first; the map entry is dropped only after the proxy call.
        LocationUpdateListener locationListener = continuousListeners.get(listener);
        LBSLocationManagerProxy.getInstance().removeUpdatesContinuous(context, locationListener);
        continuousListeners.remove(listener);
    }

    /**
     * Builds a report from the proxy's cached fix; when there is none, buildLocation still returns
     * zeros plus the current cell and Wi-Fi data.
     */
    public Location getLastKnownLBSInfo() {
        return buildLocation(LBSLocationManagerProxy.getInstance().getLastKnownLocation(context));
    }

    public void upLoadLocation() {

    }

    /**
     * Adapts proxy callbacks to an LBSInfoListener: errors become onGetLBSInfoFailed with a
     * numeric reason, and updates become onLBSInfoChanged with a full report. The listener's class
     * name is given to the base model as its identifier.
     */
    private final class LocationUpdateListener extends LbsListenerModel {
        LBSInfoListener         listener;

        public LocationUpdateListener(LBSInfoListener listener) {
            super(listener != null ? listener.getClass().getName() : null);
            this.listener = listener;
        }

        @Override
        public final void onLocationError(LocationResult result) {
            // 81 is the reason reported when the proxy supplies no result object; otherwise the
            // result's own errorCode is forwarded unchanged.
            int reason = 81;
            if (result != null) {
                reason = result.errorCode;
            }
            if (listener != null)
                listener.onGetLBSInfoFailed(reason);
        }

        @Override
        public final void onLocationUpdate(LocationResult result) {
            LBSLocation lbsLocation = null;
            if (result != null) {
                lbsLocation = result.location;
            }
            LoggerFactory.getTraceLogger().info(logTag, "wrapLocationUpdate, lbsLocation=" + lbsLocation);
            // A null result, or a result without a location, still produces a report with zeroed
            // coordinates and current radio data, and it is delivered as a change rather than as a
            // failure.
            Location location = buildLocation(lbsLocation);
            if (listener != null) {
                LoggerFactory.getTraceLogger().info(logTag, "wrapLocationUpdate, mInfoListener != null");
                if (lbsLocation != null) {
                    LoggerFactory.getTraceLogger().info(logTag, "wrapLocationUpdate, lat=" + lbsLocation.getLatitude() + ",lon=" + lbsLocation.getLongitude());
                }
                listener.onLBSInfoChanged(location);
            }
        }
    }

    /**
     * Until this runs, context, both managers and continuousListeners are null, and every other
     * method that reads them would fail.
     */
    protected void onCreate(Bundle bundle) {
        context = this.getMicroApplicationContext().getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 获得的是系统的wifi服务
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        continuousListeners = new ConcurrentHashMap<LBSInfoService.LBSInfoListener, LBSInfoServiceImpl.LocationUpdateListener>();
    }

    protected void onDestroy(Bundle bundle) {

    }
    /**
     * Listener behind requestLBSInfoUpdatesEnhanceByIP. It acts only on updates that carry no
     * location: for those it asks the server for an IP-based position on a background thread, then
     * delivers a report that includes radio data.
     */
    private final class IpLocateListener extends LbsListenerModel {
        LBSInfoListener listener;
        String appKey;
        
        public IpLocateListener(LBSInfoListener listener, String appKey) {
            super(listener != null ? listener.getClass().getName() : null);
            this.listener = listener;
            this.appKey = appKey;
        }

        /**
         * A Handler made with no arguments binds to the Looper of the thread that constructs the
         * listener. The background result is therefore delivered on that thread, and construction
         * needs a thread that has a Looper.
         */
        Handler handler = new Handler();
        @Override
        public final void onLocationUpdate(LocationResult result) {
            LBSLocation location = null;
            if (result != null) {
                location = result.location;
            }
            if (location == null) { // 没有定位结果时通过IP定位
                // The blocking RPC runs on a new thread named "LbsEnhance", so it stays off the
                // callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Location ret = new Location();
                        IpLocateResponse locateResponse = null;
                        try {
                            // Any exception while resolving the RPC proxy or calling ipLocate is
                            // logged and leaves locateResponse null, which falls through to the
                            // zeroed branch.
                            LocateService locateService = ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName())).getRpcProxy(LocateService.class);
                            IpLocateRequest locateRequest = new IpLocateRequest();
                            locateRequest.appKey = appKey;
                            locateResponse = locateService.ipLocate(locateRequest);
                        } catch (Exception e) {
                            Log.e(logTag, "ipLocate error");
                        }
                        // Only a response flagged success supplies city, adCode, province,
                        // coordinates and accuracy; otherwise the report carries zero coordinates,
                        // as buildLocation does with no fix.
                        if (locateResponse != null && locateResponse.success) {
                            ret.city = locateResponse.cityName;
                            ret.adCode = locateResponse.cityAdCode;
                            ret.province = locateResponse.provinceName;
                            ret.latitude = locateResponse.latitude;
                            ret.longitude = locateResponse.longitude;
                            ret.accuracy = locateResponse.accuracy;
                        } else {
                            ret.latitude = 0;
                            ret.longitude = 0;
                            ret.accuracy = 0;
                            ret.altitude = 0;
                            ret.direction = 0;
                            ret.speed = 0;
                        }
                        // Radio lists are attached as in buildLocation, each inside its own try,
                        // so one failing collector doesn't block the others.
                        try {
                            ret.gsmInfos = buildGsmInfos();
                        } catch (Exception e) {
                            Log.e(logTag, "buildGSMInfo error");
                        }
                        try {
                            ret.cdmaInfos = buildCdmaInfos();
                        } catch (Exception e) {
                            Log.e(logTag, "buildCDMAInfo error");
                        }
                        try {
                            ret.wifiInfos = buildWifiInfos();
                        } catch (Exception e) {
                            Log.e(logTag, "buildWifiInfo error");
                        }
                        // Posting through handler hands the finished report to the listener's
                        // construction thread; the null check on listener happens there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null) {
                                    listener.onLBSInfoChanged(ret);
                                }
                            }
                        });
                    }
                }, "LbsEnhance").start();
            }
        }
        @Override
        public final void onLocationError(LocationResult result) {
            // do nothing
        }
    }
    
    /**
     * Must be called on a thread with a Looper, because the IpLocateListener created here builds
     * its Handler during construction.
     */
    @Override
    public void requestLBSInfoUpdatesEnhanceByIP(LBSInfoListener listener, String appKey) {
        LBSLocationManagerProxy.getInstance().requestLocationUpdates(context, new IpLocateListener(listener, appKey));
    }

    /**
     * Reads the device token from the security SDK and returns its apdid, or an empty string when
     * no token result exists.
     */
    private String getApdid() {
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            return tokenResult.apdid;
        }
        return "";
    }

    /**
     * Calls the static getInstance of a class looked up by name, then calls getMspTid on the
     * returned object; setAccessible lets non-public methods be invoked. Any failure, including a
     * missing class or a null return that makes toString throw, is logged and yields an empty
     * string, so request building continues.
     */
    private static String getMspTid() {
        try {
            Class<?> cls = Class.forName("com.ali.user.mobile.info.AppInfo");
            Method getInstance = cls.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object object = getInstance.invoke(null);
            Method getMspTid = cls.getDeclaredMethod("getMspTid");
            getMspTid.setAccessible(true);
            return getMspTid.invoke(object).toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(logTag, "getMspTid error " + e);
            return "";
        }
    }

    /**
     * 通过RPC补偿定位，跳过配置中的错误码
     */
    @Override
    public void requestLBSInfoCompensate(Context context, LBSInfoListener listener, int errorCode, String appKey) {
        // Runs a server-side locate on the calling thread after another locate failed with
        // errorCode, unless config or a 30-second throttle says to skip it. Every skip and failure
        // path reports onGetLBSInfoFailed(0), so callers can't tell these cases apart by code. The
        // context parameter, not the field, supplies the preferences.
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ConfigService.class.getName());
        // Without a ConfigService nothing is attempted, and the final else reports failure 0.
        if( configService != null ) {
            String switchValue = configService.getConfig("switchKeyAndroidLocationCompensateSkip");
            LoggerFactory.getTraceLogger().info(logTag, "switchValue = " + switchValue);
            if(!TextUtils.isEmpty(switchValue)) {
                // The switch lists error codes separated by '|'. For example, "4|12" skips calls
                // with errorCode 4 or 12, and an entry equal to "1000" skips every call whatever
                // its code.
                String[] skipErrorCode = switchValue.split("\\|");
                for (String codeSkip : skipErrorCode) {
                    if(codeSkip.equals(String.valueOf(errorCode)) || "1000".equals(codeSkip)) {
                        if(listener != null)
                            listener.onGetLBSInfoFailed(0);
                        LoggerFactory.getTraceLogger().info(logTag, "Location Compensate errorCode = " + errorCode);
                        return;
                    }
                }
            } else {
                // With no configured list, codes 12, 4 and -1 are skipped by default, and so is
                // any call without a listener, since its result would reach no one.
                if(errorCode == 12 || errorCode == 4 || errorCode == -1 || listener == null) {
                    if(listener != null)
                        listener.onGetLBSInfoFailed(0);
                    return;
                }
            }
            // 距上次补偿30s之内不再补偿
            long lastcompensatetime = context.getSharedPreferences("com.alipay.android.phone.mobilecommon", Context.MODE_PRIVATE)
                    .getLong(lastCompensateTimeKey, 0);
            // Example: a stored time of 100 000 and a current time of 120 000 give a span of 20
            // 000 ms, inside the window, so the call fails with 0. Math.abs also counts a clock
            // set back by up to 30 s as inside the window. A stored 0 means no earlier attempt.
            long timespan = System.currentTimeMillis() - lastcompensatetime;
            LoggerFactory.getTraceLogger().info(logTag, "lastcompensatetime" + lastcompensatetime + "timespan" + timespan);
            if(lastcompensatetime != 0 && Math.abs(timespan) <= 30 * 1000) {
                if(listener != null)
                    listener.onGetLBSInfoFailed(0);
                LoggerFactory.getTraceLogger().info(logTag, "lastcompensatetime != 0 || Math.abs(timespan) <= 30 * 1000");
                return;
            }
            LoggerFactory.getTraceLogger().info(logTag, "requestLBSInfoCompensate");
            // The timestamp is written before the RPC, so a failing attempt also blocks further
            // compensation for 30 seconds; apply writes asynchronously.
            context.getSharedPreferences("com.alipay.android.phone.mobilecommon", Context.MODE_PRIVATE).edit()
                    .putLong(lastCompensateTimeKey, System.currentTimeMillis()).apply();
            // Monitor event marking the attempt together with the triggering error code; the
            // matching "success" event is logged only when a usable response arrives.
            Performance performance = new Performance();
            performance.setSubType("SDK_LOCATION_COMPENSATE");
            performance.setParam1("start");
            performance.setParam2(String.valueOf(errorCode));
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);

            LocateService locateService = ((RpcService) getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(LocateService.class);
            DeviceInfo oInfo = DeviceInfo.getInstance();

            // The request carries device identifiers plus full cell and Wi-Fi lists gathered at
            // call time.
            LocateRequest request = new LocateRequest();
            request.appKey = appKey;
            request.utdid = oInfo.getmDid();
            request.apdid = getApdid();
            request.mspTid = getMspTid();
            request.imei = oInfo.getImei();
            request.imsi = oInfo.getImsi();
            request.cdmaInfos = buildCdmaInfos();
            request.gsmInfos = buildGsmInfos();
            request.wifiInfos = buildWifiInfos();
            LocateResponse resp = null;
            // The RPC is synchronous, so this method blocks until it returns; an RpcException ends
            // the call with failure 0.
            try {
                resp = locateService.locate(request);
            } catch (RpcException e) {
                if(listener != null)
                    listener.onGetLBSInfoFailed(0);
                LoggerFactory.getTraceLogger().info(logTag, "locateService.locate error = " + e.getMessage());
                return;
            }
            // Success needs both the success flag and statusCode 200. The report then holds
            // coordinates, accuracy, city, city code and country, but no radio lists.
            if(resp != null && resp.success && resp.statusCode == 200) {
                LoggerFactory.getTraceLogger().info(logTag, "geocode resp = " + resp.toString());
                Location rgeoResp = new Location();
                rgeoResp.latitude = resp.latitude;
                rgeoResp.longitude = resp.longitude;
                rgeoResp.accuracy = resp.accuracy;
                rgeoResp.city = resp.city;
                rgeoResp.cityCode = resp.cityCode;
                rgeoResp.country = resp.country;
                if(listener != null)
                    listener.onLBSInfoChanged(rgeoResp);
                Performance performance1 = new Performance();
                performance1.setSubType("SDK_LOCATION_COMPENSATE");
                performance1.setParam1("success");
                performance1.setParam2(String.valueOf(errorCode));
                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance1);
            } else {
                LoggerFactory.getTraceLogger().info(logTag, "resp = null");
                if(listener != null)
                    listener.onGetLBSInfoFailed(0);
            }
        } else {
            if(listener != null)
                listener.onGetLBSInfoFailed(0);
            LoggerFactory.getTraceLogger().info(logTag, "ConfigService not found");
        }
    }

    /**
     * Returns up to size entries: first the validated current connection or a "no_connected_wifi"
     * placeholder, then sorted scan results. An exception in the scan part is logged and the list
     * built so far is returned. That list is empty if the failure comes before the connected entry
     * is added.
     */
    @Override
    public List<WifiItemInfo> getWifiInfo(int size) {
        LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo start");
        WifiItemInfo connectedWifiInfo = new WifiItemInfo();
        //获取已连接的wifi信息
        final android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            try {
                // The connection counts only when its BSSID differs from the fixed zero address,
                // its RSSI isn't -127 and the active network is Wi-Fi; otherwise the placeholder
                // is used. A null BSSID throws here and also ends in the placeholder.
                if (!connectionInfo.getBSSID().equals("00:00:00:00:00:00") && connectionInfo.getRssi() != -127 &&
                        isWifiConnected()) {
                    connectedWifiInfo.setMac(connectionInfo.getBSSID());
                    connectedWifiInfo.setSsid(connectionInfo.getSSID());
                    connectedWifiInfo.setLevel(connectionInfo.getRssi());
                    LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo has connectionInfo");
                } else {
                    // no connected wifi
                    connectedWifiInfo.setMac("no_connected_wifi");
                    connectedWifiInfo.setSsid("no_connected_wifi");
                    LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo no connectionInfo");
                }
            } catch (Exception e) {
                connectedWifiInfo.setMac("no_connected_wifi");
                connectedWifiInfo.setSsid("no_connected_wifi");
                LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo connectionInfo error = " + e.getMessage());
            }
        } else {
            // no connected wifi
            connectedWifiInfo.setMac("no_connected_wifi");
            connectedWifiInfo.setSsid("no_connected_wifi");
        }
        List<WifiItemInfo> ret = new ArrayList<WifiItemInfo>();;

        try {
            // Scan results whose BSSID equals the connected mac are left out, so the connected
            // access point isn't listed twice; the placeholder mac matches nothing. The rest are
            // sorted by WifiItemInfo's own ordering before trimming.
            List<WifiItemInfo> unConnectedWifiInfoList = new ArrayList<WifiItemInfo>();
            //获取没有连接的wifi信息
            final List<ScanResult> wifiInfos = wifiManager.getScanResults();
            if (wifiInfos != null) {
                for (ScanResult scanResult : wifiInfos) {
                    if(connectedWifiInfo.getMac().equals(scanResult.BSSID)) {
                        LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo this wifi is connected_wifi wifiInfo.mac = " + scanResult.BSSID);
                        continue;
                    }
                    WifiItemInfo unconnectedWifi = new WifiItemInfo();
                    unconnectedWifi.setMac(scanResult.BSSID);
                    unconnectedWifi.setSsid(scanResult.SSID);
                    unconnectedWifi.setLevel(scanResult.level);
                    unConnectedWifiInfoList.add(unconnectedWifi);
                    LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo getScanResults wifiInfo.ssid = " + unconnectedWifi.getSsid());
                }
            }
            //将未连接的wifi信息排序
            Collections.sort(unConnectedWifiInfoList);
            LoggerFactory.getTraceLogger().info(logTag, "getWifiInfo getScanResults order end ");
            for (WifiItemInfo wifiItem : unConnectedWifiInfoList) {
                LoggerFactory.getTraceLogger().info(logTag, "ret wifi mac = " + wifiItem.getMac() + " | ssid = " + wifiItem.getSsid() +
                        " | level = " + wifiItem.getLevel());
            }
            // 取已连接wifi和排序后的前几个未连接wifi
            if(size > unConnectedWifiInfoList.size() + 1) {
                //附近wifi个数比要求的wifi个数还少就直接返回
                ret.add(connectedWifiInfo);
                // Taken when fewer entries exist than requested. For example, size 5 with 3
                // scanned gives 5 > 4, so the connected entry and all 3 are returned, 4 items in
                // total.
                for (int i = 0; i < unConnectedWifiInfoList.size(); i++) {
                    LoggerFactory.getTraceLogger().info(logTag, "wifilist count > ret.size wifi mac = " + unConnectedWifiInfoList.get(i).getMac() + " | ssid = " + unConnectedWifiInfoList.get(i).getSsid() +
                            " | level = " + unConnectedWifiInfoList.get(i).getLevel());
                    ret.add(unConnectedWifiInfoList.get(i));
                }
            } else {
                // Returns the connected entry plus the first size - 1 sorted entries: size 5 with
                // 10 scanned gives 1 + 4 = 5 items. Size 5 with exactly 4 scanned also lands here
                // and returns 5 items. A size of 1 or less returns only the connected entry.
                ret.add(connectedWifiInfo);
                for (int i = 0; i < size - 1; i++) {
                    LoggerFactory.getTraceLogger().info(logTag, "wifilist count < ret.size wifi mac = " + unConnectedWifiInfoList.get(i).getMac() + " | ssid = " + unConnectedWifiInfoList.get(i).getSsid() +
                            " | level = " + unConnectedWifiInfoList.get(i).getLevel());
                    ret.add(unConnectedWifiInfoList.get(i));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(logTag, "getWifiInfolist error = " + e.getMessage());
        }

        return ret;
    }

    /**
     * True only when an active network exists and its type is TYPE_WIFI; any exception gives
     * false.
     */
    private boolean isWifiConnected() {
        boolean isWifiConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConnected = true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(logTag, "isWifi error = " + e.getMessage());
            isWifiConnected = false;
        }
        return isWifiConnected;
    }

    /**
     * Only a config value of exactly "true" stops the Wi-Fi locate, with code 40 and a null
     * reverse-geocode result; otherwise the work is handed to scheduleWifiLocate.
     */
    @Override
    public void tryToGetLocationByWifi(Context context, String bizType, String appKey, OnLBSLocationListener listener, OnReGeocodeListener reGeocodeListener) {

        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(ConfigService.class.getName());
        String switchValue = configService.getConfig("android_wifi_location_close");
        LoggerFactory.getTraceLogger().info(logTag, "android_wifi_location_close = " + switchValue);
        if (!TextUtils.isEmpty(switchValue) && switchValue.equals("true")) {
            if(listener != null)
                listener.onLocationFailed(LBSInfoServiceImpl.WIFI_LOCATION_ERROR_SWITCH);
            if (reGeocodeListener != null) {
                reGeocodeListener.onReGeocoded(null);
            }
            return;
        }
        scheduleWifiLocate(appKey, listener, reGeocodeListener);
    }

    /**
     * Schedules a task on the framework scheduler under the name "wifi_compensation", with zero
     * delay. All outcomes reach the listeners from within that task, not on the caller's thread.
     */
    private void scheduleWifiLocate(final String appKey, final OnLBSLocationListener listener, final OnReGeocodeListener reGeocodeListener) {
        TaskScheduleService taskScheduleService = (TaskScheduleService )LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.schedule(new Runnable() {
            @Override
            public void run() {
                // Requests at most 5 entries: the connected access point plus the first four in
                // sorted order. Placeholders and empty MACs are then dropped, so only real BSSIDs
                // are sent.
                List<WifiItemInfo> allWifiInfo = getWifiInfo(5);
                int len = allWifiInfo.size();
                List<String> bssids = new ArrayList<String>(len);
                WifiItemInfo wifiItemInfo = null;
                String mac = null;
                for (int i = 0; i < len; i++) {
                    wifiItemInfo = allWifiInfo.get(i);
                    mac = wifiItemInfo.getMac();
                    if (!TextUtils.isEmpty(mac) && !mac.equals("no_connected_wifi")) {
                        bssids.add(wifiItemInfo.getMac());
                    }
                }

                // With no usable BSSID, no request is sent; the caller gets code 41 and a null
                // reverse-geocode result.
                if (bssids.size() <= 0) {
                    //wifi上报是空的
                    if(listener != null)
                        listener.onLocationFailed(LBSInfoServiceImpl.WIFI_LOCATION_ERROR_NOWIFI);
                    if (reGeocodeListener != null) {
                        reGeocodeListener.onReGeocoded(null);
                    }
                } else {
                    try {
                        LocateService locateService = ((RpcService)getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(LocateService.class);
                        DeviceInfo oInfo = DeviceInfo.getInstance();
                        LocateRequest request = new LocateRequest();
                        request.appKey = appKey;
                        request.utdid = oInfo.getmDid();
                        request.apdid = getApdid();
                        request.mspTid = getMspTid();
                        request.imei = oInfo.getImei();
                        request.imsi = oInfo.getImsi();
                        // Unlike the compensation request, only BSSIDs are sent, with no cell data
                        // or signal levels.
                        request.bssids = bssids;

                        LoggerFactory.getTraceLogger().info(logTag, "locate req = " + request.toString());
                        // locate blocks inside the scheduled task; anything it or the request
                        // building throws is caught below and reported as code 43.
                        LocateResponse resp = locateService.locate(request);
                        if(resp != null && resp.success && resp.statusCode == 200) {
                            LoggerFactory.getTraceLogger().info(logTag, "locate resp = " + resp.toString());
                            LBSLocation position = new LBSLocation();
                            position.setLatitude(resp.latitude);
                            position.setLongitude(resp.longitude);
                            // accuracy is unboxed with floatValue, so a null accuracy in an
                            // otherwise successful response throws and is reported as code 43.
                            // Both time fields are stamped with the device clock at receipt.
                            position.setAccuracy(resp.accuracy.floatValue());
                            position.setLocationtime(System.currentTimeMillis());
                            position.setLocalTime(System.currentTimeMillis());

                            //处理成功逻辑
                            if(listener != null)
                                listener.onLocationUpdate(position);
                        } else {
                            // A null, unsuccessful or non-200 response gives code 42 and a null
                            // reverse-geocode result.
                            LoggerFactory.getTraceLogger().info(logTag, "resp = null");
                            if(listener != null)
                                listener.onLocationFailed(LBSInfoServiceImpl.WIFI_LOCATION_ERROR_RPC);
                            if (reGeocodeListener != null) {
                                reGeocodeListener.onReGeocoded(null);
                            }
                        }
                    }catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(logTag, e);
                        if(listener != null)
                            listener.onLocationFailed(LBSInfoServiceImpl.WIFI_LOCATION_ERROR_EXCEPTION);
                        if (reGeocodeListener != null) {
                            reGeocodeListener.onReGeocoded(null);
                        }
                    }
                }
            }
        },"wifi_compensation", 0, TimeUnit.MILLISECONDS);
    }
}
