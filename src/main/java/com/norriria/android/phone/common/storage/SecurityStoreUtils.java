/*
 * Adds null checks over SecurityStore and the rule that an empty value means deletion; despite the
 * method names, all data goes to SecurityStore, not SharedPreferences.
 */
package com.norriria.android.phone.common.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class SecurityStoreUtils {

    /**
     * A null context gives defaultValue without touching the store.
     */
    public static String getDataFromSharePreference(Context context, String storeModule, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return SecurityStore.get(context, storeModule, key, defaultValue);
    }

    /**
     * Each entry is removed when its value is empty and written otherwise; the put results are
     * discarded, so a failed write goes unreported.
     */
    public static void writeDataToSharePreference(Context context,String storeModule, Map<String,String> data){
        if(data == null){
            return;
        }
        if(context == null){
            return;
        }
        String value;
        for(String key : data.keySet()){
            value = data.get(key);
            if(TextUtils.isEmpty(value)){
                SecurityStore.remove(context,storeModule,key);
            } else {
                SecurityStore.put(context,storeModule,key,value);
            }
        }
    }

    /**
     * Writing an empty or null value is the way to clear a single key.
     */
    public static void writeDataToSharePreference(Context context,String storeModule,String key,String value){
        if(TextUtils.isEmpty(value)){
            SecurityStore.remove(context,storeModule,key);
        } else {
            if(context == null){
                return;
            }
            SecurityStore.put(context,storeModule,key,value);
        }
    }


    public static void removeDataToSharePreference(Context context,String storeModule, String key){
        if(context == null){
            return ;
        }
        SecurityStore.remove(context,storeModule,key);
    }

}
