/*
 * Gathers device, SIM, location and network details together with security-SDK tokens and reports
 * them to the server through the DeviceReportFacade RPC proxy. A public uploadDeviceInfo(reload)
 * call first decides whether a report is needed. It then configures APSecuritySdk and asks it
 * asynchronously for a token. The token callback writes the cookie and starts a background thread,
 * which builds the report from getStaticInfoMap and getBankDynamicInfoMap and sends it. The
 * outcome is kept in uploadSuccess, which later calls read to skip repeat uploads, and the
 * "ApInfo" preferences carry the previous report time from one report to the next.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.alipaysecuritysdk.apdid.face.Configuration;
import com.alipay.bkdeviceinfo.rpc.DeviceReportFacade;
import com.alipay.bkdeviceinfo.rpc.vo.DeviceReportVO;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.deviceinfo.LocationInfo;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.CookieUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class DeviceServiceImpl extends DeviceService {

    /**
     * Default for the appKey entry when the "ApInfo" preferences hold no stored appKey.
     */
    private String       clientKey            = "";
    /**
     * False until a report thread gets a success flag back from the server; a later failed report
     * sets it back to false, so the next non-reload call uploads again.
     */
    private boolean   uploadSuccess        = false;

    public DeviceServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle extras) {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }

    private boolean isUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * Returns true when an upload is needed: either no report has succeeded yet in this instance,
     * or the SDK's cached token or apdid is empty. When no upload is needed it still makes sure
     * the cookie holds the token, writing it if CookieUtils finds none.
     */
    private boolean checkUploadIfNeed() {
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(mContext).getTokenResult();

        boolean need = ! isUploadSuccess();
        if (TextUtils.isEmpty(tokenResult.apdidToken) || TextUtils.isEmpty(tokenResult.apdid)) {
            need = true;
        }

        if (!need) {
            boolean hasCookie = CookieUtils.hasApidToken(mContext);
            if (!hasCookie) {
                CookieUtils.writeApCookie(mContext, tokenResult);
            }
        }
        return need;
    }

    @Override
    public void uploadDeviceInfo(boolean reload) {

        // With reload set the check is skipped, so a forced call always requests a token and
        // reports, even after a success.
        if (!reload && !checkUploadIfNeed()) {
            return;
        }

        final Map<String, String> inArgs = new HashMap<String, String>();
        inArgs.put("tid", "");
        inArgs.put("utdid", "");
        inArgs.put("userId", "");
        // The SDK mode comes from the app environment through getApEnvMode, and the configuration
        // is set before initToken so that the token request uses it.
        Configuration config = Configuration.getConfiguration(Configuration.Locale.China, getApEnvMode());
        APSecuritySdk.getInstance(getContext()).setConfiguration(config);
        // initToken answers through the listener, so this method returns before any upload starts.
        // If the first result is null or lacks an apdidToken, the token is requested once more
        // with the same arguments. The second result is uploaded whenever it is non-null, even if
        // its token is still empty, and a null second result ends the attempt without a report.
        APSecuritySdk.getInstance(getContext()).initToken(inArgs, new APSecuritySdk.InitResultListener() {

            @Override
            public void onResult(APSecuritySdk.TokenResult tokenResult) {
                if (tokenResult != null && !TextUtils.isEmpty(tokenResult.apdidToken)) {
                    startUploadDeviceInfo(tokenResult);
                } else {
                    APSecuritySdk.getInstance(getContext()).initToken(inArgs,
                            new APSecuritySdk.InitResultListener() {
                                @Override
                                public void onResult(APSecuritySdk.TokenResult tokenResult) {
                                    if (tokenResult != null) {
                                        startUploadDeviceInfo(tokenResult);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The cookie is written on the caller's thread before the report starts, so it is set even if
     * the report later fails.
     */
    private void startUploadDeviceInfo(APSecuritySdk.TokenResult tokenResult) {
        if (tokenResult != null) {
            CookieUtils.writeApCookie(getContext(), tokenResult);
        }
      // The map building and the RPC run on a new thread so the SDK callback thread is not held
      // for the network round trip.
      new Thread(new Runnable() {
          @Override
          public void run() {
              try {
                  // "start" and "end" bracket a completed report; an exception is tracked as
                  // "exception" instead of "end" and leaves uploadSuccess unchanged.
                  trackReport("start");
                  uploadSuccess = uploadDeviceInfo();
                  trackReport("end");
              } catch (Exception e) {
                  trackReport("exception");
                  LoggerFactory.getTraceLogger().warn(getClass().getSimpleName(), e);
              }
          }
      }).start();
   }

    /**
     * Sends a click event whose name joins apdid, apdidToken and the position with underscores;
     * for example apdid "A", token "T" and position "start" give "A_T_start". Nothing is sent
     * while there is no apdid, and a null token appears as the text "null".
     */
    private void trackReport(String spmPos) {
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(mContext).getTokenResult();
        if (tokenResult != null && tokenResult.apdid != null) {
            String spm = tokenResult.apdid + "_" + tokenResult.apdidToken + "_" + spmPos;
            UserTrack.trackClick(spm);
        }
    }

    /**
     * Maps AppEnv values to the SDK mode: TEST and SIT give 3, RC gives 1, and anything else gives 0.
     */
    private int getApEnvMode() {

        Map<String, String> eventMap = new HashMap<String, String>();
        int env = AppEnv.getEnv(getContext());
        if (env == AppEnv.TEST) {
           return  3;
        } else if (env == AppEnv.SIT) {
           return  3;
        } else if (env == AppEnv.RC) {
            return  1;
        } else {
            return 0;
        }
    }

    /**
     * Builds one report and sends it synchronously, returning the server's success flag; RPC
     * exceptions propagate to the thread in startUploadDeviceInfo. The token fields are copied
     * into the report object here and also into the static map.
     */
    private boolean uploadDeviceInfo() {

        // The RPC service is looked up by its interface name on each call, and a typed proxy for
        // DeviceReportFacade is taken from it.
        DeviceReportFacade deviceReportFacade = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class
                .getName())).getRpcProxy(DeviceReportFacade.class);
        DeviceReportVO deviceReportVO = new DeviceReportVO();
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(mContext).getTokenResult();
        if (tokenResult != null) {
            deviceReportVO.apdidToken = tokenResult.apdidToken;
            deviceReportVO.umidToken = tokenResult.umidToken;
        }
        deviceReportVO.staticInfoMap = getStaticInfoMap();
        deviceReportVO.dynamicInfoMap = getBankDynamicInfoMap();
        return deviceReportFacade.reportDeviceInfo(deviceReportVO).success;
    }

    /**
     * Location, Wi-Fi and cell entries are added only when LocationInfo returns data. The ua,
     * wifis, mobileOperator and accessWirelessNetType entries are always present. Numeric and
     * boolean readings become strings by appending "".
     */
    public Map<String, String> getBankDynamicInfoMap() {
        Map<String, String> dynamicInfoMap = new HashMap<String, String>();
        Context context = getContext();
        LocationInfo location = LocationInfo.getLocationInfo(context);
        if (location != null) {
            dynamicInfoMap.put("longitude", location.getLongitude());
            dynamicInfoMap.put("latitude", location.getLatitude());
            dynamicInfoMap.put("wifiMac", location.getBssid());
            if (!TextUtils.isEmpty(location.getSsid())) {
                try {
                    // The SSID is Base64-decoded before it is stored. If decoding throws, the
                    // failure is logged and wifiNodeName is left out, while the remaining entries
                    // are still filled.
                    dynamicInfoMap.put("wifiNodeName", new String(Base64.decode(location.getSsid(), Base64.NO_WRAP)));
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("DeviceReportAsync", e);
                }
            }
            dynamicInfoMap.put("wificonn", location.getIsWifiActive());
            dynamicInfoMap.put("rssi", location.getWifiStrength());
            dynamicInfoMap.put("mcc", location.getMcc());
            dynamicInfoMap.put("mnc", location.getMnc());
            dynamicInfoMap.put("cid", location.getCellId());
            dynamicInfoMap.put("lacID", location.getLac());
            dynamicInfoMap.put("cellRssi", location.getCellRssi() + "");
            dynamicInfoMap.put("cellConn", location.getCellConnectivity() + "");
            if(location.getWifiListNearby() != null){
                // The nearby Wi-Fi list is serialized to a JSON string with fastjson and is added
                // only when the list is non-null.
                dynamicInfoMap.put("wifiNearby", JSON.toJSONString(location.getWifiListNearby()));
            }
            dynamicInfoMap.put("isLBSOpen", location.isGPSOpen() + "");
            dynamicInfoMap.put("isWifiConnectBypassword", location.isWifiEncrypted() + "");
            dynamicInfoMap.put("ip", location.getIpAddress(context));
        }

        dynamicInfoMap.put("ua", "alibank-deviceinfo-1");
        dynamicInfoMap.put("wifis", "");
        dynamicInfoMap.put("mobileOperator", getOperatorName(getContext().getApplicationContext()));
        dynamicInfoMap.put("accessWirelessNetType", getNetworkConnectionType(getContext()));
        return dynamicInfoMap;
    }

    /**
     * Token entries, clientKey and the time pair are added only when the SDK has a token result;
     * the other keys are always present, some with fixed empty values. tid and utdid both hold the
     * same UTDevice id.
     */
    private Map<String, String> getStaticInfoMap() {
        Context context = getContext();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        Map<String, String> staticInfoMap = new HashMap<String, String>();
        staticInfoMap.put("imei", deviceInfo.getImei());
        staticInfoMap.put("imsi", deviceInfo.getImsi());
        staticInfoMap.put("w", String.valueOf(deviceInfo.getScreenWidth()));
        staticInfoMap.put("h", String.valueOf(deviceInfo.getScreenHeight()));
        staticInfoMap.put("mac", deviceInfo.getMacAddress());
        staticInfoMap.put("vkey", "");
        staticInfoMap.put("idfa", "");
        staticInfoMap.put("utdid", UTDevice.getUtdid(context));
        staticInfoMap.put("appList", "");
        staticInfoMap.put("vendorId", "");
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(getContext()).getTokenResult();
        if (tokenResult != null) {
            staticInfoMap.put("apdidToken", tokenResult.apdidToken);
            staticInfoMap.put("umidToken", tokenResult.umidToken);
            staticInfoMap.put("apdid", tokenResult.apdid);
        }
        if (tokenResult != null) {
            // lastTime reports the createTime saved by the previous report, and the current time
            // then replaces it. For example, if the previous report stored "1000" and the clock
            // now reads 2000 ms, this report sends lastTime "1000" and createTime "2000", and
            // "2000" is stored; the very first report sends an empty lastTime.
            String lastTime = "";
            String createTime = System.currentTimeMillis() + "";
            staticInfoMap.put("clientKey", tokenResult.clientKey);
            staticInfoMap.put("createTime", createTime);
            SharedPreferences pref = context.getSharedPreferences("ApInfo", Context.MODE_PRIVATE);
            lastTime = pref.getString("lastTime", "");
            staticInfoMap.put("lastTime", lastTime);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("lastTime", createTime);
            editor.apply();
        }
        staticInfoMap.put("tid", UTDevice.getUtdid(getContext()));
        staticInfoMap.put("umid", "");
        staticInfoMap.put("appName", AppInfo.getInstance().getAppName());
        SharedPreferences pref = context.getSharedPreferences("ApInfo", Context.MODE_PRIVATE);
        String appKey = pref.getString("appKey", clientKey);
        staticInfoMap.put("appKey", appKey);
        staticInfoMap.put("os", "android");
        // Any failure while reading the SIM operator, including a missing TelephonyManager, is
        // swallowed and the isp key is left out.
        try {
            // 获取SIM公开的信息，需要读手机状态权限
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            staticInfoMap.put("isp", tm.getSimOperatorName());
        } catch (Exception e) {
        }

        return staticInfoMap;
    }

    /**
     * Returns the SIM operator name. It returns an empty string when the context or
     * TelephonyManager is null, when the name is null, or when any Throwable is raised.
     */
    public static String getOperatorName(Context context) {
        String operator = null;
        try {
            if (context != null) {
                // 获取SIM公开的信息，需要读手机状态权限
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    operator = tm.getSimOperatorName();
                }
            }
        } catch (Throwable e) {
        }

        if (operator == null) {
            operator = "";
        }
        return operator;
    }

    /**
     * Returns "WIFI" for an active, connected Wi-Fi network and otherwise the active network's
     * extra info, which can itself be null. With no active network the null NetworkInfo throws
     * inside the try, so that case, a disconnected network and any other exception all give an
     * empty string.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info.isConnected()) {
                if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
                    return "WIFI";
                } else {
                    return cm.getActiveNetworkInfo().getExtraInfo();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
