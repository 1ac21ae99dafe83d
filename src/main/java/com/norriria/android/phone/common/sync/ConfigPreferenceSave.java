/*
 * Stores and reads string values in one private shared-preferences file; the sync config manager
 * keeps the chosen config id here. Every method is synchronized on the class. Null or empty keys
 * are ignored on save and answered with an empty string on read.
 */
package com.norriria.android.phone.common.sync;

import android.content.Context;

public class ConfigPreferenceSave
{
    private static final String PREFERENCE_NAME = "sync_demo_preference";

    public static final String KEY_CONFIG_PREFER = "config_prefer";

    public static synchronized void saveValue(Context context, String key, String value)
    {
        if (key != null && !key.isEmpty())
        {
            putString(context, key, value);
        }
    }

    public static synchronized String getValue(Context context, String key)
    {
        return key != null && !key.isEmpty() ? getString(context, key) : "";
    }

    private static synchronized String getString(Context context, String key)
    {
        String value;
        try
        {
            // Returns null when the key was never stored, but an empty string if the lookup
            // throws, so callers testing with isEmpty treat both alike.
            value = (context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)).getString(key, null);
        } catch (Exception e)
        {
            SyncManager.LOG.e(e);
            value = "";
        }
        return value;
    }

    private static synchronized boolean putString(Context context, String key, String value)
    {
        // apply updates memory at once and writes to disk in the background, so true only means
        // the edit was queued.
        boolean saved = true;
        try
        {
            (context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)).edit().putString(key, value)
                    .apply();
        } catch (Exception e)
        {
            SyncManager.LOG.e(e);
            saved = false;
        }
        return saved;
    }
}
