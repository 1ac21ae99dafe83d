/*
 * Stores string values encrypted with the seed from SecurityUtils, either in a named
 * SharedPreferences file or in a public storage area. In a public area, one JSON object maps each
 * key to its encrypted value. Each read decrypts with the same seed its paired write encrypted
 * with. The two public-area methods lock on the class, so their read-modify-write of an area's
 * JSON does not interleave with another call through this class. All failures are swallowed, and
 * reads report them as null.
 */
package com.alipay.apmobilesecuritysdk.util;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.commonutils.crypto.SecurityUtils;
import com.alipay.security.mobile.module.localstorage.PublicStorage;
import com.alipay.security.mobile.module.localstorage.SharePreferenceStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PubPriStorageUtil {
    /**
     * Returns null when the context is null, the name or key is blank, nothing is stored, or the
     * read or decryption throws.
     */
    public static String getPrivateData(Context context, String name, String key) {
        String result = null;
        if (context != null && !CommonUtils.isBlank(name)) {
            if (CommonUtils.isBlank(key)) {
                return null;
            }
            try {
                // The "" default makes a missing key look blank, so it returns null without
                // attempting decryption.
                String dataFromSharePreference = SharePreferenceStorage.getDataFromSharePreference(context, name, key, "");
                if (CommonUtils.isBlank(dataFromSharePreference)) {
                    return null;
                }
                result = SecurityUtils.decrypt(SecurityUtils.getSeed(), dataFromSharePreference);
            } catch (Throwable e) {
                // read or decryption failure leaves the result null
            }
        }
        return result;
    }

    public static void writePrivateData(Context context, String name, String key, String value) {
        if (!CommonUtils.isBlank(name) && !CommonUtils.isBlank(key)) {
            if (context == null) {
                return;
            }
            try {
                // If encryption throws, the catch below skips the write and leaves the preference
                // untouched.
                String encrypted = SecurityUtils.encrypt(SecurityUtils.getSeed(), value);
                Map<String, String> map = new HashMap<>();
                map.put(key, encrypted);
                SharePreferenceStorage.writeDataToSharePreference(context, name, map);
            } catch (Throwable e) {
                // write failures are ignored
            }
        }
    }

    public static void writeDataToPublic(String areaKey, String key, String value) {
        // Holding the class lock across the read on 56 and the write on 67 keeps two concurrent
        // writers from each rewriting the area with only their own new key.
        synchronized (PubPriStorageUtil.class) {
            if (!CommonUtils.isBlank(areaKey) && !CommonUtils.isBlank(key)) {
                try {
                    // The existing area content is read first so other keys survive: an area
                    // holding {"a":x} that is written with key b becomes {"a":x,"b":y}.
                    String stored = PublicStorage.readDataFromPublicArea(areaKey);
                    JSONObject json = new JSONObject();
                    if (CommonUtils.isNotBlank(stored)) {
                        try {
                            json = new JSONObject(stored);
                        } catch (Exception e) {
                            // unparsable content is replaced by a fresh object
                            json = new JSONObject();
                        }
                    }
                    // Only the value is encrypted; the key names and JSON structure are written as
                    // plain text.
                    json.put(key, SecurityUtils.encrypt(SecurityUtils.getSeed(), value));
                    PublicStorage.writeDataToPublicArea(areaKey, json.toString());
                } catch (Throwable e) {
                    // write failures are ignored
                }
                return;
            }
            return;
        }
    }

    public static String getDataFromPublic(String areaKey, String key) {
        synchronized (PubPriStorageUtil.class) {
            if (!CommonUtils.isBlank(areaKey) && !CommonUtils.isBlank(key)) {
                try {
                    String stored = PublicStorage.readDataFromPublicArea(areaKey);
                    if (!CommonUtils.isBlank(stored)) {
                        // getString throws when the key is absent, and the catch turns that into
                        // null.
                        String encrypted = new JSONObject(stored).getString(key);
                        if (!CommonUtils.isBlank(encrypted)) {
                            return SecurityUtils.decrypt(SecurityUtils.getSeed(), encrypted);
                        }
                    }
                } catch (Throwable e) {
                    return null;
                }
            }
            return null;
        }
    }
}
