/*
 * Stores string values encrypted under the seed from SecurityUtils.getSeed() in two places. One is
 * a SharedPreferences-backed private store keyed by storage name and key. The other is a public
 * area where each storage name holds one JSON object mapping keys to ciphertext. writeData writes
 * the public area first and then the private store, and readData tries the private copy before
 * falling back to the public one. Every method locks on the class object, and because Java
 * monitors are reentrant, readData and writeData can call the other methods while holding that
 * lock. Failures are swallowed, so reads yield null and writes do nothing.
 */
package com.alipay.security.mobile.module.localstorage;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.commonutils.crypto.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据加密存储于私有目录和公共目录
 */
public class PubPriStorageUtil {
    public static String getPrivateData(final Context context, final String storageName, final String dataKey) {
        synchronized (PubPriStorageUtil.class) {
            // A missing context or a blank name or key returns null without touching storage; a
            // blank stored value is also reported as null rather than decrypted.
            if (null == context ||
                    CommonUtils.isBlank(storageName) ||
                    CommonUtils.isBlank(dataKey)) {
                return null;
            }
            String data = null;
            try {
                String temp = SharePreferenceStorage.getDataFromSharePreference(context, storageName, dataKey, "");
                if(!CommonUtils.isBlank(temp)){
                    data = SecurityUtils.decrypt(SecurityUtils.getSeed(),temp);
                }
            } catch (Throwable e) {
            }
            return data;
        }
    }
    public static void writePrivateData(final Context context, final String storageName, final String dataKey, final String data){
        synchronized (PubPriStorageUtil.class) {
            if(CommonUtils.isBlank(storageName) || CommonUtils.isBlank(dataKey)  || context == null){
                return;
            }
            try{
                String encStr = SecurityUtils.encrypt(SecurityUtils.getSeed(),data);
                Map<String,String> dataMap = new HashMap<String,String>();
                dataMap.put(dataKey,encStr);
                SharePreferenceStorage.writeDataToSharePreference(context, storageName, dataMap);
            } catch (Throwable t){
            }
        }
    }

    public static void writeDataToPublic(String storageName, String dataKey,final String data)
    {
        synchronized (PubPriStorageUtil.class)
        {
            if (CommonUtils.isBlank(storageName) || CommonUtils.isBlank(dataKey) ) {
                return;
            }

            try {
                String str = PublicStorage.readDataFromPublicArea(storageName);
                JSONObject allJO = new JSONObject();
                // The existing JSON object is kept so that other keys under the same storage name
                // survive; if the stored text does not parse, it is replaced by a fresh object
                // holding only this key.
                if(CommonUtils.isNotBlank(str))
                {
                    try{
                        allJO = new JSONObject(str);
                    }catch (Throwable t){
                        allJO = new JSONObject();
                    }
                }

                allJO.put(dataKey,SecurityUtils.encrypt(SecurityUtils.getSeed(),data));

                PublicStorage.writeDataToPublicArea(storageName, allJO.toString());
            }catch (Throwable t){
            }
        }
    }

    public static String getDataFromPublic(String storageName, String dataKey)
    {
        synchronized (PubPriStorageUtil.class)
        {
            String data = null;
            if (CommonUtils.isBlank(storageName) || CommonUtils.isBlank(dataKey)) {
                return data;
            }
            try {
                String str = PublicStorage.readDataFromPublicArea(storageName);
                if(!CommonUtils.isBlank(str)){
                    JSONObject allJO = new JSONObject(str);
                    // org.json getString throws when the key is absent, which lands in the catch
                    // below and leaves data as null.
                    String temp =allJO.getString(dataKey);
                    if(!CommonUtils.isBlank(temp)){
                        data = SecurityUtils.decrypt(SecurityUtils.getSeed(),temp);
                    }
                }

            }catch (Throwable t){

            }
            return data;
        }
    }

    public  static  String readData(Context context,String storageName,String dataKey){
        synchronized (PubPriStorageUtil.class)
        {
            // A blank private value triggers the public lookup, whether it is missing, empty or
            // failed to decrypt; the public copy only matters when the private one yields nothing.
            String value = PubPriStorageUtil.getPrivateData(context,storageName,dataKey);
            if(CommonUtils.isBlank(value)){
                value = PubPriStorageUtil.getDataFromPublic(storageName,dataKey);
            }
            return value;
        }
    }

    public  static  void writeData(Context context,String storageName,String dataKey,String data){
        synchronized (PubPriStorageUtil.class)
        {
            // Unlike writePrivateData, the public write needs no Context, so it still happens when
            // context is null.
            PubPriStorageUtil.writeDataToPublic(storageName, dataKey, data);
            PubPriStorageUtil.writePrivateData(context,storageName,dataKey,data);
        }
    }
}
