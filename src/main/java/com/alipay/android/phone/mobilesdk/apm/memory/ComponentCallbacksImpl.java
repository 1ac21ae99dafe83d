/*
 * Records memory-trim callbacks from the system as a bounded, time-stamped list for later upload.
 * onTrimMemory appends entries of the form MMddHHmmss:level to one static list that all instances
 * share. getLevelsForUpload joins those entries with '&' and clearLevels empties the list. Each of
 * these methods locks on the list itself, so callbacks and readers do not interleave.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * for onTrimMemory
 * Detect the memory when 
 * <ul>
 * <li>system memory is low</li>
 * </ul>
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ComponentCallbacksImpl implements ComponentCallbacks2 {

    private static final String TAG = ComponentCallbacksImpl.class.getSimpleName();
    
    private static final int MAX_COUNT = 20;
    private static final ArrayList<String> levels = new ArrayList<String>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // do nothing;
    }
    
    @Override
    public void onLowMemory() {
        // do nothing;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN only signals that the app's UI moved to the background, so it is
        // neither logged nor recorded.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            return;
        }
        
        LoggerFactory.getTraceLogger().warn(TAG, "onTrimMemory : " + level);

        synchronized (levels) {
            // The size check runs before adding, so with MAX_COUNT 20 the list stops growing at 21
            // entries until clearLevels is called.
            if (levels.size() > MAX_COUNT) {
                return;
            }
            
            levels.add(ComponentCallbacksImpl.getCurrentTimeString() + ":" + level);
        }
    }
    
    /**
     * Returns the shared list itself, so a caller reading it should synchronize on it as the other
     * methods do.
     */
    public static ArrayList<String> getLevels() {
        return levels;
    }
    
    public static String getLevelsForUpload() {
        StringBuilder builder = new StringBuilder(128);
        boolean first = true;
        synchronized (levels) {
            for (String level : levels) {
                if (first) {
                    first = false;
                    builder.append(level);
                } else {
                    builder.append('&').append(level);
                }
            }
        }
        
        return builder.toString();
    }
    
    public static void clearLevels() {
        synchronized (levels) {
            levels.clear();
        }
    }
    
    /**
     * A new formatter is built on every call, so no SimpleDateFormat instance is shared across
     * threads. The pattern carries no year and no milliseconds.
     */
    private static String getCurrentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        return sdf.format(new Date());
    }
}
