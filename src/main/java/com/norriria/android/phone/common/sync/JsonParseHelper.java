/*
 * Turns a JSON object of named entries into a list of SyncConfig objects, one per top-level key,
 * using that key as the config id. Each field is copied only when its text is non-empty, so an
 * empty value leaves the SyncConfig default in place. Every key read with getString must be
 * present; a missing one raises JSONException, which is logged and makes the whole call return
 * null rather than a partial list.
 */
package com.norriria.android.phone.common.sync;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseHelper
{

    /**
     * Key names read from each entry; configId is not read from the entry, since the id comes from
     * the entry's outer key.
     */
    public static final String KEY_configId                 = "configId";
    public static final String KEY_configName               = "configName";
    public static final String KEY_isDebug                  = "isDebug";
    public static final String KEY_appName                  = "appName";
    public static final String KEY_host                     = "host";
    public static final String KEY_port                     = "port";
    public static final String KEY_isSsl                    = "isSsl";
    public static final String KEY_devicedBasedBizs         = "devicedBasedBizs";
    public static final String KEY_userBasedBizs            = "userBasedBizs";
    public static final String KEY_defaultDevicedBasedBizs  = "defaultDevicedBasedBizs";
    public static final String KEY_defaultUserBasedBizs     = "defaultUserBasedBizs";
    public static final String KEY_productId                = "productId";
    public static final String KEY_productVersion           = "productVersion";
    public static final String KEY_deviceId                 = "deviceId";
    public static final String KEY_tId                      = "tId";
    public static final String KEY_userId                   = "userId";
    public static final String KEY_sessionId                = "sessionId";

    public static List<SyncConfig> parse(String jsonStr)
    {
        try
        {
            // Throws JSONException for malformed text or a top level that is not an object; it is
            // caught at the end.
            JSONObject jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIterator = jsonObject.keys();

            List<SyncConfig> syncConfigs = new LinkedList<>();
            while (keyIterator.hasNext())
            {
                String key = keyIterator.next();
                // Each top-level value must itself be a JSON object; a plain string or number here
                // ends the whole parse with null.
                JSONObject entryJsonObject = jsonObject.getJSONObject(key);

                SyncConfig syncConfig = new SyncConfig();
                syncConfig.setConfigId(key);

                String configName = entryJsonObject.getString(KEY_configName);
                if(!TextUtils.isEmpty(configName)){
                    syncConfig.setConfigName(configName);
                }

                // Only the exact lowercase text "true" enables debug; "TRUE", "yes" or "1" all set
                // it to false.
                String isDebug = entryJsonObject.getString(KEY_isDebug);
                if(!TextUtils.isEmpty(isDebug)){
                    if ("true".equals(isDebug))
                    {
                        syncConfig.setDebug(true);
                    }
                    else
                    {
                        syncConfig.setDebug(false);
                    }
                }

                String appName = entryJsonObject.getString(KEY_appName);
                if(!TextUtils.isEmpty(appName)){
                    syncConfig.setAppName(appName);
                }

                String host = entryJsonObject.getString(KEY_host);
                if(!TextUtils.isEmpty(host)){
                    syncConfig.setHost(host);
                }

                String port = entryJsonObject.getString(KEY_port);
                if(!TextUtils.isEmpty(port)){
                    // The port text is read as a decimal integer, e.g. "443" becomes 443.
                    syncConfig.setPort(Integer.valueOf(port));
                }

                String isSsl = entryJsonObject.getString(KEY_isSsl);
                if(!TextUtils.isEmpty(isSsl)){
                    if ("true".equals(isSsl))
                    {
                        syncConfig.setSsl(true);
                    }
                    else
                    {
                        syncConfig.setSsl(false);
                    }
                }

                String devicedBasedBizs = entryJsonObject.getString(KEY_devicedBasedBizs);
                if(!TextUtils.isEmpty(devicedBasedBizs)){
                    // Spaces are stripped before splitting, so "a, b ,c" becomes {"a","b","c"};
                    // "a,b," gives {"a","b"} because split drops trailing empty strings, while
                    // "a,,b" keeps an empty middle element.
                    syncConfig.setDevicedBasedBizs(devicedBasedBizs.replaceAll(" ", "").split(","));
                }

                String userBasedBizs = entryJsonObject.getString(KEY_userBasedBizs);
                if(!TextUtils.isEmpty(userBasedBizs)){
                    syncConfig.setUserBasedBizs(userBasedBizs.replaceAll(" ", "").split(","));
                }

                // The two default lists follow the same strip-and-split rule as the lists above.
                String defaultDevicedBasedBizs = entryJsonObject.getString(KEY_defaultDevicedBasedBizs);
                if(!TextUtils.isEmpty(defaultDevicedBasedBizs)){
                    syncConfig.setDefaultDevicedBasedBizs(defaultDevicedBasedBizs.replaceAll(" ", "").split(","));
                }

                String defaultUserBasedBizs = entryJsonObject.getString(KEY_defaultUserBasedBizs);
                if(!TextUtils.isEmpty(defaultUserBasedBizs)){
                    syncConfig.setDefaultUserBasedBizs(defaultUserBasedBizs.replaceAll(" ", "").split(","));
                }

                String productId = entryJsonObject.getString(KEY_productId);
                if(!TextUtils.isEmpty(productId)){
                    syncConfig.setProductId(productId);
                }

                String productVersion = entryJsonObject.getString(KEY_productVersion);
                if(!TextUtils.isEmpty(productVersion)){
                    syncConfig.setProductVersion(productVersion);
                }

                String userId = entryJsonObject.getString(KEY_userId);
                if(!TextUtils.isEmpty(userId)){
                    syncConfig.setUserId(userId);
                }

                String sessionId = entryJsonObject.getString(KEY_sessionId);
                if(!TextUtils.isEmpty(sessionId)){
                    syncConfig.setSessionId(sessionId);
                }

                String deviceId = entryJsonObject.getString(KEY_deviceId);
                if(!TextUtils.isEmpty(deviceId)){
                }

                // tId is the only key read with optString, which yields an empty string when the
                // key is absent, so it is the one optional field.
                String tId = entryJsonObject.optString(KEY_tId);
                if(!TextUtils.isEmpty(tId)){
                }

                syncConfigs.add(syncConfig);
            }
            // Entries appear in the iteration order of the object's keys.
            return syncConfigs;
        } catch (JSONException e)
        {
            SyncManager.LOG.e(e);
        }

        // Reached only after a JSONException, so callers must handle null as well as an empty
        // list; an empty object {} gives an empty list.
        return null;
    }
}
