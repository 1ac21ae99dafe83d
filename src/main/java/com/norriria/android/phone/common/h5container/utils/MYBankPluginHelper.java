/*
 * Prepares the parameter object for a bank plugin call: it can swap local resource URLs inside the
 * request payload for their Base64 contents, read a login-check flag, and add or read a gateway
 * address. encodeBase64Urls reads the URL list under nativeBase64 and turns the requestData array
 * into text. It replaces each URL with the encoded bytes from the big-data page manager and writes
 * the re-parsed array back into the same params. All methods are static and work on the caller's
 * JSONObject, so addGateWay and encodeBase64Urls change it in place.
 */
package com.norriria.android.phone.common.h5container.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.data.H5BigDataPageManager;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public abstract class MYBankPluginHelper {
    public static final String TAG = "MYBankPluginHelper";
    public static final String GATEWAY = "gateway";

    public static final String CHECKLOGIN = "checkLogin"; //是否检查login
    public static final String REQUESTDATA = "requestData";
    public static final String NATIVE_BASE64 = "nativeBase64";


    /**
     * Returns null when the page manager holds no bytes for the URL, and encodeBase64Urls treats
     * that as a failed encoding.
     */
    private static String getBase64DataFromUrl(String url) {
        byte[]data =  H5BigDataPageManager.getInstance().getLocalResource(url);
        if (data == null){
            return null;
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    public static boolean hasBase64Urls(JSONObject params) {
        JSONArray array =  H5Utils.getJSONArray(params, NATIVE_BASE64, null);

        // A nativeBase64 key that holds an empty array counts the same as a missing key.
        if (array == null || array.size() ==0 ){
            return false;
        }
        return true;
    }
    //是否需要有登录的chercklogin


    public static boolean hasCheckLogin(JSONObject params) {
        // Defaults to true when the key is absent, so login is checked unless params turn it off.
        return H5Utils.getBoolean(params, CHECKLOGIN, true);
    }


    public static String encodeBase64Urls(JSONObject params) {
        JSONArray array =  H5Utils.getJSONArray(params, NATIVE_BASE64, null);
        if (array != null){
            JSONArray requestData = H5Utils.getJSONArray(params, REQUESTDATA, null);
            String data;
            // With no requestData, the text starts empty and there is nothing for the URLs to
            // match.
            if (requestData == null) {
                data = "";
            } else {
                data = requestData.toJSONString();
            }
            H5Log.d(TAG, "encodeBase64Urls size=" + array.size());
            for (int i = 0; i < array.size(); i++) {
                String url = array.getString(i);
                String base = getBase64DataFromUrl(url);
                if (base == null) {
                    H5Log.d(TAG, "getBase64DataFromUrl null");
                    // One missing resource ends the whole call with null, even though params may
                    // already hold requestData rewritten for earlier URLs.
                    return null;
                } else {
                    H5Log.d(TAG, "getBase64DataFromUrl ok=" + url);
                }
                H5Log.d(TAG, "getBase64DataFromUrl data=" + base.length());
                // String.replace swaps every occurrence of the URL text, so a URL that appears
                // twice in requestData gets the same Base64 string in both places.
                data = data.replace(url, base);
                // Re-parses and stores after each URL, so params holds the partly replaced array
                // after every step of the loop.
                JSONArray requestArray = JSONArray.parseArray(data);
                params.put(REQUESTDATA, requestArray);
            }
            return params.toJSONString();
        }else{
             return params.toJSONString();
        }
    }


    public static void addGateWay(JSONObject params) {
        // An existing gateway value is kept, and only a missing key causes a lookup of
        // "gateway_url" in the config service.
        if (!params.containsKey(GATEWAY)) {
            ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
            params.put(GATEWAY, configService.getConfig("gateway_url"));
        }
    }
    public static String getGateWay(JSONObject params){
        if(params.containsKey(GATEWAY)){
            return params.getString(GATEWAY);
        }else{
            // Returns an empty string rather than null when no gateway is set.
            return "";
        }

    }

}
