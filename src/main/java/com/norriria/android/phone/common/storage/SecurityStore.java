/*
 * Wraps the SecurityGuard dynamic data store behind three static calls that address a value by
 * module and key. When the manager or its store component is null, put returns false, get returns
 * the default and remove does nothing.
 */
package com.norriria.android.phone.common.storage;

import android.content.Context;
import android.text.TextUtils;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityStore {
    private static Logger LOG = LoggerFactory.getInstance("SecurityStore");

    public static boolean put(Context context, String storeModule, String key, String value) {

        int result = 0;
        // Module and key are joined with an underscore: "user_img" and "K" give user_img_K, and
        // module a_b with key c meets module a with key b_c.
        String realKey = storeModule + "_" + key;
        SecurityGuardManager sg = SecurityGuardManager.getInstance(context);
        if (sg != null) {
            IDynamicDataStoreComponent storeComp = sg.getDynamicDataStoreComp();

            if (storeComp != null) {
                // An empty value deletes the key instead; result stays 0, so put then returns
                // false.
                if (TextUtils.isEmpty(value)) {
                    storeComp.removeString(realKey);
                } else {
                    result = storeComp.putString(realKey, value);
                }

                // A nonzero return from putString is taken as success.
                if (result != 0) {
                    LOG.d("put success! " + " key:" + realKey);
                    return true;
                }
            }
        }

        return false;
    }

    public static String get(Context context, String storeModule, String key, String defautValue) {
        String realKey = storeModule + "_" + key;
        SecurityGuardManager sg = SecurityGuardManager.getInstance(context);
        if (sg != null) {
            IDynamicDataStoreComponent storeComp = sg.getDynamicDataStoreComp();
            if (storeComp != null) {
                String value = storeComp.getString(realKey);
                // A stored empty string counts as absent, and the default is returned.
                if (!TextUtils.isEmpty(value)) {
                    LOG.d("get success! " + " key:" + realKey);
                    return value;
                } else {
                    LOG.d("get empty " + " key:" + realKey);
                }
            }
        }
        return defautValue;

    }

    public static void remove(Context context, String storeModule, String key) {
        String realKey = storeModule + "_" + key;
        SecurityGuardManager sg = SecurityGuardManager.getInstance(context);
        if (sg != null) {
            IDynamicDataStoreComponent storeComp = sg.getDynamicDataStoreComp();
            if (storeComp != null) {
                // Logs before removing and does not check whether the key existed.
                LOG.d("remove success! " + " key:" + realKey);
                storeComp.removeString(realKey);
            }
        }
    }


}
