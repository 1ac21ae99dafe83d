/*
 * Gathers device environment and location-result details as short strings for LBS log analysis,
 * and records location start and stop events as power-consumption entries. updateEnvironmentInfo
 * refreshes a set of static fields (Wi-Fi, cell state, network type, QoS level) at most once per
 * five seconds. The getters at the end return whatever the last refresh stored, so callers wanting
 * current values call updateEnvironmentInfo first; before any refresh they return the field
 * defaults. The system-service helpers take the application context from LauncherApplicationAgent,
 * check runtime permissions through hasAuthoritiesOnLarger23, and return sentinel strings or null
 * instead of throwing.
 */
package com.alipay.mobilelbs.biz.core.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobilelbs.biz.core.model.LbsListenerModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用于LBS日志分析的辅助类
 */
public final class LbsLogUtil {

    /**
     * Time in milliseconds that marks the start of the throttling window; it starts at 0, so the
     * first refresh always runs.
     */
    private static long lastUpdateTime;

    /**
     * Minimum gap between two refreshes: 5000 ms.
     */
    private static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(5);

    private static String wifiSsid = "";
    private static String wifiBssid = "";
    private static String wifiRssi = "";
    /**
     * Stays "d|d" until the first refresh; after that it holds a value from queryCellInfoState.
     */
    private static String cellInfoState = "d|d";
    /**
     * Stays -1 until a QoS query succeeds; a failing query leaves the previous value in place.
     */
    private static int qosLevel = -1;
    /**
     * Cache filled by getLBSSdkVersion; empty means not yet fetched.
     */
    private static String sdkVersion = "";

    private static String networkType = "";

    /**
     * Throttled refresh. The window is measured from the end of the previous refresh: one starting
     * at 10000 and taking 300 ms sets lastUpdateTime to 10300, so a call at 15200 is skipped (4900
     * < 5000) and a call at 15300 runs.
     */
    public static void updateEnvironmentInfo() {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < updateIntervalMillis) return;
        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, start");

        // Set before the slow queries, and again when they finish.
        lastUpdateTime = now;
        // Temporaries let the three Wi-Fi fields change together; when no WifiInfo is available,
        // all three are reset to empty rather than keeping older values.
        String tempWifiSsid = "";
        String tempWifiBssid = "";
        String tempWifiRssi = "";
        WifiInfo wifiInfo = getWifiInfo();
        if(wifiInfo != null){
            tempWifiSsid = wifiInfo.getSSID();
            tempWifiBssid = wifiInfo.getBSSID();
            // The signal strength int is stored as its decimal string.
            tempWifiRssi = String.valueOf(wifiInfo.getRssi());
        }

        wifiSsid = tempWifiSsid;
        wifiBssid = tempWifiBssid;
        wifiRssi = tempWifiRssi;

        cellInfoState = queryCellInfoState();
        networkType = queryNetworkType();
        try {
            //amnet标志
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, mark amnet");
            // Guarded separately so a failing QoS service only leaves qosLevel unchanged and the
            // refresh still finishes.
            qosLevel = AlipayQosService.getInstance().getQosLevel();
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", "updateEnvironmentInfo, amnet: " + e);
        }

        long now2 = System.currentTimeMillis();
        // Restarting the window here means a slow refresh does not shorten the gap before the next
        // one.
        lastUpdateTime = now2;

        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, cost: " + (now2-now));
    }

	/**
	 * Returns null when there is no context, when ACCESS_NETWORK_STATE or INTERNET is denied on
	 * API 23+, when no WifiManager exists, or on any exception.
	 */
	private static WifiInfo getWifiInfo(){
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getWifiInfo context == null");
                return null;
            }

            if(!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET))
                return null;

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getWifiInfo wifiManager == null");
                return null;
            }

            return wm.getConnectionInfo();
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
            return null;
        }
    }

    /**
     * 得到MCC值,返回-1表示获取失败
     * */
    public static String getMcc(){
        // Every failure path returns the string "-1", including a missing coarse-location
        // permission and an empty operator string.
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getMcc context == null");
                return "-1";
            }

            if(!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_COARSE_LOCATION))
                return "-1";

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getMcc telephonyManager == null");
                return "-1";
            }
            String operator = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(operator)) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getMcc operator == null");
                return "-1";
            }
            // The first three characters of the operator string are the MCC, e.g. "31026" gives
            // "310"; a shorter string throws, and the catch below turns that into "-1".
            String mcc = operator.substring(0, 3);

            LoggerFactory.getTraceLogger().error("LBSLogUtil", "getMcc mcc=" + mcc);
            return mcc;
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
            return "-1";
        }
    }

    /**
     * 获取当前网络类型
     * */
    private static String queryNetworkType(){
        // Maps the NetworkUtils code to a label; only codes 1 to 4 are named, and any other value
        // becomes "invalid".
        int networkInt = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        String networkType = "";
        switch (networkInt) {
            case 1:
                networkType = "2G";
                break;
            case 2:
                networkType = "3G";
                break;
            case 3:
                networkType = "wifi";
                break;
            case 4:
                networkType = "4G";
                break;
            default:
                networkType = "invalid";
                break;
        }

        return networkType;
    }

	/**
	 * Returns "location|neighbors", e.g. "1|3" when a cell location exists and three neighboring
	 * cells are reported. Each failure returns a repeated one-letter code instead: n for no
	 * context, p for a missing permission, t for no TelephonyManager, e for an exception.
	 */
	private static String queryCellInfoState() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getCellInfoState context == null");
                return "n|n";
            }

            // On API 23+ all three permissions must be granted, or the result is "p|p".
            if(!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION))
                return "p|p";

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().error("LBSLogUtil", "getCellInfoState telephonyManager == null");
                return "t|t";
            }

            int cellLocation = 1;
            if(telephonyManager.getCellLocation() == null){
                cellLocation = 0;
            }

            int neighboringCellInfoSize = 0;
            List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
            // A null list and an empty list both count as 0 neighbors.
            if(neighboringCellInfo != null && neighboringCellInfo.size() > 0){
                neighboringCellInfoSize = neighboringCellInfo.size();
            }

            String cellInfoState = cellLocation + "|" + neighboringCellInfoSize;
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState: " + cellInfoState);
            return cellInfoState;
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
            return "e|e";
        }
    }

    /**
     * On API 23+ the flag is "T" only when ACCESS_COARSE_LOCATION is granted. Below 23,
     * permissions are granted at install, so it reports whether a location provider is enabled
     * instead. A missing context or any exception gives "F".
     */
    public static String getLocationPermissionFlag(){
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null){
                return "F";
            }
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED){
                    return "T";
                }

            } else {
                if(isLocationProviderEnabled()){
                    return "T";
                }
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
        }

        return "F";
    }

    /**
     * True when either the GPS or the network provider is enabled. Its only caller runs it inside
     * a try block, so an exception here ends as "F".
     */
    private static boolean isLocationProviderEnabled(){
        boolean gps_enabled = false;
        boolean network_enabled = false;
        LocationManager locationManager = (LocationManager) LauncherApplicationAgent.getInstance()
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        return gps_enabled || network_enabled;
    }

    /**
     * "T" when ActivityHelper reports the app running in the background, otherwise "F".
     */
    public static String getBackgroundFlag(){
        String from = "F";
        if(ActivityHelper.isBackgroundRunning()){
            from = "T";
        }
        return from;
    }

    /**
     * Resolves a name for the listener: the model's own name for LbsListenerModel, otherwise the
     * listener's class name. When that name is empty, bizType is used. Only requests are checked
     * for acceptance; removals are always recorded. The returned flag tells the caller whether the
     * request was accepted. Any exception returns true, so logging problems never block location.
     */
    public static boolean notePowerConsume(LBSLocationListener listener, boolean isRequest, boolean isOnce, long overTime, long cacheTime, String bizType, boolean gpsEnable, boolean needSpeed, String h5Flag, AMapLocationClientOption option) {
        try {
            String listenerName = null;
            if(listener != null){
                if(listener instanceof LbsListenerModel){
                    LbsListenerModel listenerModel = (LbsListenerModel)listener;
                    listenerName = listenerModel.getListenerName();
                }else{
                    listenerName = listener.getClass().getName();
                }
            }

            if(TextUtils.isEmpty(listenerName)){
                listenerName = bizType;
            }

            boolean isAccept = true;
            if(isRequest){
                // listenerName can still be null here when there is no listener and bizType is
                // empty.
                isAccept = MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.LOCATION, listenerName);
            }

            if(isAccept){
                BatteryModel bm = BatteryModel.obtain(BatteryID.LOCATION,0L,listenerName);
                bm.putParam("from","LBS");
                bm.putParam("method", isRequest?"request":"remove");//request:启动定位 remove:移除定位
                bm.putParam("mode",isOnce?"once":"continius");//once:一次定位 continius:持续定位
                bm.putParam("overTime", overTime + "");//超时时间
                bm.putParam("cacheTime", cacheTime + "");//定位缓存时长
                bm.putParam("bizType", bizType);//定位场景
                bm.putParam("gpsEnable",gpsEnable?"T":"F");//gps是否开启
                bm.putParam("needSpeed", needSpeed?"T":"F");//是否需要返回gps速度
                bm.putParam("h5Flag",h5Flag);
                // String.valueOf writes "null" when no option is given.
                bm.putParam("option", String.valueOf(option));
                MonitorFactory.getMonitorContext().notePowerConsume(bm);
            }
            return isAccept;
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
        }
        return true;
    }

    /**
     * Returns the cached version once a non-empty one is stored. Otherwise it creates an
     * AMapLocationClient to read it. On failure the field stays empty, so the result is empty and
     * the next call tries again.
     */
    public static String getLBSSdkVersion(){
        if(!TextUtils.isEmpty(sdkVersion)){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
            return sdkVersion;
        }

        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            AMapLocationClient locationClient = new AMapLocationClient(context);
            // This local shadows the static field; the next line stores it in the cache.
            String sdkVersion = locationClient.getVersion(); // 获取定位SDK版本
            LbsLogUtil.sdkVersion = sdkVersion;
            LoggerFactory.getTraceLogger().error("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
        }

        return sdkVersion;
    }

    /**
     * Returns "" for a null location, the numeric type as a string, or "exception" if reading it
     * throws.
     */
    public static String getLocationType(AMapLocation location){
        String locType = "";
        if(location == null) return locType;
        try {
            locType = String.valueOf(location.getLocationType());
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
            locType = "exception";
        }
        return locType;
    }

    /**
     * "" for a null location, "-1" when there is no quality report, otherwise the GPS status
     * number as a string.
     */
    public static String getGpsStatus(AMapLocation location){
        String gpsStatus = "";
        if(location == null) return gpsStatus;
        AMapLocationQualityReport locationQualityReport = location.getLocationQualityReport();
        if(locationQualityReport == null) return "-1";

        gpsStatus = String.valueOf(locationQualityReport.getGPSStatus());
        return gpsStatus;
    }

    /**
     * Condenses the '#'-separated detail string. With one segment it returns that segment, and
     * with two it returns the second one. With more, it joins the first four characters of each
     * non-empty segment after the first, using "_". For example, "a#abcdef#xy##1234" gives
     * "abcd_xy_1234".
     */
    public static String getLocationDetail(AMapLocation location){
        String locType = "";
        if(location == null) return locType;
        try {
            String locationDetail = location.getLocationDetail();
            if(locationDetail == null) return "";
            String[] split = locationDetail.split("#");
            // split drops trailing empty strings, so a detail made only of '#' characters, like
            // "##", gives length 0.
            if(split.length == 0) return "";
            else if(split.length == 1) return split[0];
            else if(split.length == 2) return split[1];

            // 拼接各段的前4个字符，以"_"分隔
            StringBuilder sb = new StringBuilder();
            for(int i=1;i<split.length;i++){
                String split_i = split[i];
                if(split_i.length() == 0) continue;
                String cacheKey_i = null;
                if(split_i.length() < 4){
                    cacheKey_i = split_i;
                }else {
                    cacheKey_i = split_i.substring(0, 4);
                }
                if(sb.length() > 0){
                    sb.append("_");
                }
                sb.append(cacheKey_i);
            }

            return sb.toString();
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("LBSLogUtil", t);
            locType = "exception";
        }
        return locType;
    }

    /**
     * Returns false when no permission is passed. Below API 23 it returns true, since runtime
     * permissions do not exist there. On API 23+ it stops and returns false at the first denied
     * permission.
     */
    private static boolean hasAuthoritiesOnLarger23(Context context, String... strs){
        if(strs.length == 0){
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "hasAuthoritiesOnLarger23, str == null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            for(String str : strs){
                if(ContextCompat.checkSelfPermission(context, str) ==  PackageManager.PERMISSION_DENIED){
                    LoggerFactory.getTraceLogger().error("LBSLogUtil", "does't has " + str);
                    return false;
                }
            }

            return true;
        }else{
            return true;
        }
    }

    /**
     * This and the getters below return the snapshot from the last updateEnvironmentInfo call
     * without refreshing it.
     */
    public static String getWifiSsid() {
        return wifiSsid;
    }

    public static String getWifiBssid() {
        return wifiBssid;
    }

    public static String getWifiRssi() {
        return wifiRssi;
    }

    public static String getCellInfoState() {
        return cellInfoState;
    }

    /**
     * Returns "-1" until a QoS query has succeeded.
     */
    public static String getQosLevel() {
        return String.valueOf(qosLevel);
    }

    public static String getNetworkType() {
        return networkType;
    }
}
