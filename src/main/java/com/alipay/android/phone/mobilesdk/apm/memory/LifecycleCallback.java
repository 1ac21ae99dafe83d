/*
 * Feeds activity lifecycle events into the per-class counters held by MemoryMonitor. On creation
 * and destruction it looks up, or lazily creates, the DetectedEntity for the activity's class name
 * in the shared map while holding that map's lock. It then bumps the matching counter outside the
 * lock. Destruction also records the destroyed activity in a separate map through a weak
 * reference. If the monitor returns no entity map, nothing is counted.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * An implement of ActivityLifecycleCallbacks
 * 
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifecycleCallback"; 
    
    /**
     * The key is the fully qualified class name, so all instances of one activity class share a
     * single entity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String key = null;
        
        Map<String, DetectedEntity> detectedEntities = MemoryMonitor.getInstance().getDetectedEntities();
        if (detectedEntities == null) {
            return;
        }

        key = activity.getClass().getName();
        
        DetectedEntity entity = null;
        // Get-or-create runs under the map's lock, so two threads cannot each insert a separate
        // entity for the same key.
        try {
            synchronized (detectedEntities) {
                entity = detectedEntities.get(key);
                if (entity == null) {
                    entity = new DetectedEntity(key);
                    detectedEntities.put(key, entity);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onActivityCreated", e);
        }

        // entity stays null only when the lookup threw; that error is already logged, and the
        // event is dropped without counting.
        if (entity == null) {
            return;
        }
        
        entity.addCreateCount();
        
        LoggerFactory.getTraceLogger().warn(TAG, "onActivityCreated: " + key);
    }

    /**
     * Only create and destroy events affect the counts, so the remaining callbacks are left empty.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // This is recorded before counting and in its own try block, so a failure here is
            // logged without stopping the destroy count. The key is the instance's toString, not
            // its class name.
            Map activityDestroyEntitites = MemoryMonitor.getInstance().getActivityDestroyEntities();
            if (activityDestroyEntitites != null) {
                // 保存 WeakReference 防止 内存泄露
                activityDestroyEntitites.put(activity.toString(), new WeakReference<Activity>(activity));
            }            
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);     
        }
        
        String key = null;
        
        Map<String, DetectedEntity> detectedEntities = MemoryMonitor.getInstance().getDetectedEntities();
        if (detectedEntities == null) {
            return;
        }
        
        key = activity.getClass().getName();
        
        DetectedEntity entity = null;
        try {
            synchronized (detectedEntities) {
                entity = detectedEntities.get(key);
                // A destroy with no prior create entry still gets an entity, which is logged as an
                // error. Its create-minus-destroy count then drops below zero, and detectLeak
                // reports that case as an error.
                if (entity == null) {
                    entity = new DetectedEntity(key);
                    detectedEntities.put(key, entity);
                    LoggerFactory.getTraceLogger().error(TAG, "onActivityDestroyed: no mapping " + key);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onActivityDestroyed", e);
        }

        if (entity == null) {
            return;
        }
        
        entity.addDestroyCount();
        
        LoggerFactory.getTraceLogger().warn(TAG, "onActivityDestroyed: " + key);
    }

}
