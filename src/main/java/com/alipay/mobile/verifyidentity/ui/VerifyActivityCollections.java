/*
 * Process-wide singleton that remembers activities through weak references keyed by each
 * activity's toString, so recording an activity does not keep it alive. destroy finishes every
 * recorded activity that is still reachable and not already finishing, then empties the map. Each
 * method that touches the map is synchronized on the instance.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VerifyActivityCollections {
    private static final String TAG = VerifyActivityCollections.class.getSimpleName(); 
    
    /**
     * Created lazily inside the synchronized getInstance, so at most one instance exists.
     */
    private static volatile VerifyActivityCollections instance;
    
    /**
     * Keys are activity.toString() values; recording the same key again keeps the first reference.
     */
    private Map<String, ActivityRef> activityRefs = new HashMap<String, ActivityRef>();
    
    private VerifyActivityCollections() { }
    
    public static synchronized VerifyActivityCollections getInstance() {
        if (instance == null) {
            instance = new VerifyActivityCollections();
        }
        return instance;
    }
    
    public synchronized void destroy() {
        if (instance != null) {
            // Reads through the static instance, which is this same object because the private
            // constructor is only called from getInstance.
            Collection<ActivityRef> activities = instance.activityRefs.values();
            if (activities != null && !activities.isEmpty()) {
                for (ActivityRef activityRef : activities) {
                    Activity activity = activityRef.get();
                    // A reference whose activity has been collected returns null here and is
                    // skipped.
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                // The map is cleared only when it held entries; an empty map needs no clearing.
                instance.activityRefs.clear();
            }
        }
    }
    
    public synchronized void recordActivity(Activity activity) {
        if (activity != null) {
            String key = activity.toString();
            VerifyLogCat.v(TAG, "recordActivity(key=" + key + ")");
            if (!activityRefs.containsKey(key)) {
                activityRefs.put(key, new ActivityRef(activity));
            }
        }
       
    }

    private class ActivityRef extends WeakReference<Activity> {
        
        public ActivityRef(Activity referent) {
            super(referent);
        }

        public ActivityRef(Activity referent, ReferenceQueue<? super Activity> q) {
            super(referent, q);
        }
        
        /**
         * Falls back to the reference's own text once the activity has been collected.
         */
        public String toString() {
            Activity activity = get();
            if (activity != null) {
                return activity.toString();
            } else {
                return super.toString();
            }
        }
    }
}
