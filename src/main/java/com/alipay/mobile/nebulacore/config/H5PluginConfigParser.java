/*
 * Turns a JSON array string into H5PluginConfig objects, one per usable entry, keeping the array
 * order. Each entry is checked field by field; a missing or blank name, bundle or class skips that
 * entry with a log line instead of failing the whole parse. Scope falls back to session when
 * absent. An entry that passes these checks is still dropped if H5PluginConfig.configInvalid
 * rejects it. For example, {"name":" share ","bundle":"b","class":"c"} gives name share, scope
 * session and the default lazy flag.
 */
package com.alipay.mobile.nebulacore.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5PluginConfigParser {

    public static final String TAG = "H5PluginConfigParser";

    /**
     * parse plugin config
     *
     * @param rawConfig
     * @return List<H5PluginConfig>
     */
    public static List<H5PluginConfig> parseConfig(String rawConfig) {
        // Returned even on bad input, so callers always get a list, possibly empty, and never
        // null.
        List<H5PluginConfig> configList = new ArrayList<>();

        // An unparseable or empty string leads to the early return with the empty list.
        JSONArray configArray = H5Utils.parseArray(rawConfig);
        if (configArray == null || configArray.isEmpty()) {
            H5Log.w(TAG, "invalid external plugin config.");
            return configList;
        }

        // Start time for the elapsed milliseconds logged after the loop.
        long current = System.currentTimeMillis();
        int size = configArray.size();
        for (int i = 0; i < size; i++) {
            // Entries that are not JSON objects, or are empty objects, are skipped.
            JSONObject configEntry = configArray.getJSONObject(i);
            if (configEntry == null || configEntry.isEmpty()) {
                H5Log.w(TAG, "invalid config entry!");
                continue; // invalid config entry.
            }

            String eventName = H5Utils.getString(configEntry, "name");
            if (eventName != null) {
                eventName = eventName.trim();
            }

            // The trim runs before this check, so a name of only spaces counts as empty.
            if (TextUtils.isEmpty(eventName)) {
                H5Log.e(TAG, "invalid event name");
                continue; // invalid event name
            }

            String eventScope = H5Utils.getString(configEntry, "scope");
            if (eventScope != null) {
                eventScope = eventScope.trim();
            }

            // Blank or missing scope becomes session, so every accepted entry has a non-empty
            // scope.
            if (TextUtils.isEmpty(eventScope)) {
                H5Log.d(TAG, "set " + eventName + " default scope 'session'");
                eventScope = "session"; // default scope is session!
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

            // Both bundle and class must be non-blank after trimming; either one missing skips the
            // entry.
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(bundleName)) {
                H5Log.e(TAG, "invalid bundle or class name");
                continue; // invalid bundle or class name.
            }

            // The lazy flag is read with true given as its default.
            boolean lazyInit = H5Utils.getBoolean(configEntry, "lazy", true);
            // Pipe-separated app ids: "a|b" splits into [a, b], while an empty value gives the
            // single wildcard entry.
            String restrictApp = H5Utils.getString(configEntry, "restrictApp");
            List<String> raList;
            if (TextUtils.isEmpty(restrictApp)) {
                raList = new ArrayList<>();
                H5Log.d(TAG, "set " + eventName + " restrict app to *");
                raList.add("*");
            } else {
                H5Log.d(TAG, "set " + eventName + " restrict app " + restrictApp);
                raList = Arrays.asList(restrictApp.split("\\|"));
            }
            // Same rule for domains: "x.com|y.com" gives two entries, empty gives the wildcard.
            String restrictDomain = H5Utils.getString(configEntry, "restrictDomain");
            List<String> rdList;
            if (TextUtils.isEmpty(restrictDomain)) {
                rdList = new ArrayList<>();
                H5Log.d(TAG, "set " + eventName + " restrict domain to *");
                rdList.add("*");
            } else {
                H5Log.d(TAG, "set " + eventName + " restrict domain " + restrictDomain);
                rdList = Arrays.asList(restrictDomain.split("\\|"));
            }
            H5PluginConfig pluginConfig = new H5PluginConfig();
            pluginConfig.bundleName = bundleName;
            pluginConfig.className = className;
            pluginConfig.scope = eventScope;
            pluginConfig.lazyInit = lazyInit;
            // The trimmed name is handed to setEvents.
            pluginConfig.setEvents(eventName);
            if (!pluginConfig.configInvalid()) {
                configList.add(pluginConfig);
            }
        }

        // Logged in milliseconds from the start time taken before the loop.
        H5Log.d(TAG, "parse plugin config elapse " + (System.currentTimeMillis() - current));

        return configList;
    }
}
