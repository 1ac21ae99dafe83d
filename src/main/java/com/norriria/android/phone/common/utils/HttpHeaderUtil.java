/*
 * Builds the Apache header lists attached to outgoing requests from app, device, login and
 * security-SDK state. getExtHeaders adds debug-only custom headers from sCustomMap and, when the
 * config service switches it on, SPM tracking headers through addSpmHeader; getExtHeadersTypeMap
 * flattens that list into a name-to-value map. getAlipayHeaders builds a similar list with an
 * extra clientVersion header, no custom or tracking headers, and no appkey in the TEST
 * environment. The two public static fields are shared mutable state read on each call.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.util.Log;

import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpHeaderUtil {

    /**
     * Extra headers, read only when AppUtils.isDebug is true; entries with a null key or value are
     * skipped.
     */
    public static Map<String, String> sCustomMap = new HashMap<String, String>();

    /**
     * Sent as the lastClickSpm header whenever SPM headers are enabled; it starts empty and this
     * class never changes it.
     */
    public static String lastClickSpm = "";


    public static List<Header> getExtHeaders(Context context) {

        List<Header> extHeaders = new ArrayList<Header>();
        AppInfo ai = AppInfo.getInstance();

        extHeaders.add(new BasicHeader("productId", ai.getProductID()));
        extHeaders.add(new BasicHeader("productVersion", ai.getmProductVersion()));
        extHeaders.add(new BasicHeader("channelId", ai.getmChannels()));

        extHeaders.add(new BasicHeader("did", DeviceInfo.getInstance().getmDid()));

        String userAgent = "AliBank/" + ai.getmProductVersion() + " (android)";
        extHeaders.add(new BasicHeader("User-Agent", userAgent));
        extHeaders.add(new BasicHeader("AppId", "MYBANK_ANDROID"));

        // Custom entries are appended after the standard headers, so in getExtHeadersTypeMap a
        // custom entry named like a standard one, such as productId, replaces it.
        if (AppUtils.isDebug(context)){
            if (sCustomMap != null){
                for (Map.Entry<String,String> item : sCustomMap.entrySet()){
                    if (item.getKey() == null || item.getValue() ==  null){
                        continue;
                    }
                    extHeaders.add(new BasicHeader(item.getKey(), item.getValue()));
                }
            }
        }

        LoginService loginService = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
        // The userId header appears only when a login service is registered and holds account
        // info.
        if (loginService != null && loginService.getAccountInfo() != null){
            extHeaders.add(new BasicHeader("userId", loginService.getAccountInfo().getRoleId()));
        }

        // An add_appkey config of "0" leaves the appkey header out; any other value adds it.
        if (DefaultConfig.getConfig(context, "add_appkey").equals("0")) {
        } else {
            String msp_proxy_apiKey = "YOUR_APPKEY";
            extHeaders.add(new BasicHeader("appkey", msp_proxy_apiKey));
        }
        //不管是生产还是测试环境， 都要加

        APSecuritySdk apdidInfo = APSecuritySdk.getInstance(context.getApplicationContext());
        // Both token headers are added together, and only when the security SDK returns a token
        // result.
        APSecuritySdk.TokenResult tokenResult = apdidInfo.getTokenResult();
        if (null != tokenResult) {
            extHeaders.add(new BasicHeader("umidToken", tokenResult.umidToken));
            extHeaders.add(new BasicHeader("apdidToken", tokenResult.apdidToken));
        }

        // SPM headers come last in the list, after the token headers.
        if (addCustomHeader()) {
            addSpmHeader(context, extHeaders);
        }

        return extHeaders;
    }

    /**
     * 是否通过配置开启自定义请求头
     */
    protected static boolean addCustomHeader() {
        // Reads android_use_tracert_h5_rpc and accepts "yes" in any letter case; a missing config
        // service or any other value means false.
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            return false;
        }
        String config = configService.getConfig("android_use_tracert_h5_rpc");
        return "yes".equalsIgnoreCase(config);
    }

    /**
     * SPM扩展字段：埋点请求附带相关信息
     */
    protected static void addSpmHeader(Context context, List<Header> headers) {
        if (headers == null) {
            return;
        }
        // Tracer headers are added only when the top page is held as a WeakReference; the tracer
        // info is looked up for the object it refers to.
        if (SpmTracker.getTopPage() != null) {
            if (SpmTracker.getTopPage() instanceof WeakReference) {
                Map<String, String> tracerInfo = SpmTracker.getTracerInfo(((WeakReference<Object>) SpmTracker.getTopPage()).get());
                if (tracerInfo == null || tracerInfo.isEmpty()) {
                } else {
                    // Each tracer entry becomes its own header and is also written to the debug
                    // log under the tag put-tracert.
                    for (Map.Entry<String, String> entry : tracerInfo.entrySet()) {
                        headers.add(new BasicHeader(entry.getKey(), entry.getValue()));
                        Log.d("put-tracert", "entry.getKey():" + entry.getKey() + ", entry.getValue():" + entry.getValue());
                    }
                }
            }
        }
        // Added even when there is no top page or no tracer info, so an enabled SPM call always
        // adds at least this header.
        headers.add(new BasicHeader("lastClickSpm", lastClickSpm));

    }

    /**
     * A null context or an empty header list yields an immutable empty map; otherwise, for
     * duplicate names the value added last wins.
     */
    public static Map<String, String> getExtHeadersTypeMap(Context context) {
        if (context == null) {
            return Collections.emptyMap();
        }
        List<Header> extHeaders = getExtHeaders(context);
        if (extHeaders == null || extHeaders.size() == 0) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < extHeaders.size(); i++) {
            Header h = extHeaders.get(i);
            map.put(h.getName(), h.getValue());
        }
        return map;
    }


    /**
     * A null context returns an immutable empty list before any header is built.
     */
    public static List<Header> getAlipayHeaders(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }

        List<Header> extHeaders = new ArrayList<Header>();
        AppInfo ai = AppInfo.getInstance();

        extHeaders.add(new BasicHeader("productId", ai.getProductID()));
        extHeaders.add(new BasicHeader("productVersion", ai.getmProductVersion()));
        // clientVersion repeats the product version value.
        extHeaders.add(new BasicHeader("clientVersion", ai.getmProductVersion()));

        /**
         * 添加渠道号
         */
        extHeaders.add(new BasicHeader("channelId", ai.getmChannels()));

        extHeaders.add(new BasicHeader("did", DeviceInfo.getInstance().getmDid()));

        String userAgent = "AliBank/" + ai.getmProductVersion() + " (android)";
        extHeaders.add(new BasicHeader("User-Agent", userAgent));
        extHeaders.add(new BasicHeader("AppId", "MYBANK_ANDROID"));

        LoginService loginService = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null && loginService.getAccountInfo() != null){
            extHeaders.add(new BasicHeader("userId", loginService.getAccountInfo().getRoleId()));
        }


        if (DefaultConfig.getConfig(context, "add_appkey").equals("0")) {
        } else {
            // Here the appkey header is also skipped when AppEnv.getEnv returns TEST.
            if (AppEnv.getEnv(context) != AppEnv.TEST) {
                String msp_proxy_apiKey = "YOUR_APPKEY";
                extHeaders.add(new BasicHeader("appkey", msp_proxy_apiKey));
            }
        }
        APSecuritySdk apdidInfo = APSecuritySdk.getInstance(context.getApplicationContext());
        APSecuritySdk.TokenResult tokenResult = apdidInfo.getTokenResult();
        if (null != tokenResult) {
            extHeaders.add(new BasicHeader("umidToken", tokenResult.umidToken));
            extHeaders.add(new BasicHeader("apdidToken", tokenResult.apdidToken));
        }

        return extHeaders;
    }

}
