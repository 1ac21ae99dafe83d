/*
 * Reads a JSON array string of provider entries and puts one H5ProviderConfig per usable entry
 * into the caller's map, keyed by trimmed name. Entries with a blank name, bundle or class are
 * logged and skipped. Unparseable or empty input leaves the map untouched. For example, [{"name":"
 * p ","bundle":"b","class":"c"}] adds key p with bundle b and class c.
 */
package com.alipay.mobile.nebulacore.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.Map;

public class H5ProviderConfigParser {

    public static final String TAG = "H5ProviderConfigParser";

    /**
     * parse provider config
     *
     * @param providerConfig
     * @param rawConfig
     */
    public static void parseConfig(Map<String, H5ProviderConfig> providerConfig, String rawConfig) {
        // Nothing is returned; all results go into providerConfig, which is filled in place.
        JSONArray configArray = H5Utils.parseArray(rawConfig);
        if (configArray == null || configArray.isEmpty()) {
            H5Log.w(TAG, "invalid external provider config.");
            return;
        }

        long current = System.currentTimeMillis();
        int size = configArray.size();
        for (int i = 0; i < size; i++) {
            // Non-object or empty entries are skipped, not fatal.
            JSONObject configEntry = configArray.getJSONObject(i);
            if (configEntry == null || configEntry.isEmpty()) {
                H5Log.w(TAG, "invalid config entry!");
                continue; // invalid config entry.
            }

            String providerName = H5Utils.getString(configEntry, "name");
            if (providerName != null) {
                providerName = providerName.trim();
            }

            // Trimming happens first, so a name of only spaces is rejected here.
            if (TextUtils.isEmpty(providerName)) {
                H5Log.e(TAG, "invalid provider name");
                continue; // invalid provider name
            }

            H5Log.d(TAG, "parse entry " + configEntry.toJSONString());

            String bundleName = H5Utils.getString(configEntry, "bundle");
            if (bundleName != null) {
                bundleName = bundleName.trim();
            }

            String className = H5Utils.getString(configEntry, "class");
            if (className != null) {
                className = className.trim();
            }

            // Both fields are required after trimming; the entry is skipped if either is blank.
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(bundleName)) {
                H5Log.e(TAG, "invalid bundle or class name");
                continue; // invalid bundle or class name.
            }

            H5ProviderConfig H5ProviderConfig = new H5ProviderConfig();
            H5ProviderConfig.bundleName = bundleName;
            H5ProviderConfig.className = className;
            // A name that appears twice replaces the earlier entry under Map.put, so the last one
            // in the array wins.
            providerConfig.put(providerName, H5ProviderConfig);
        }

        H5Log.d(TAG, "parse provider config elapse " + (System.currentTimeMillis() - current));
    }
}
