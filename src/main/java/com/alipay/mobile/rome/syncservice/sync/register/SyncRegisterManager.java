/*
 * Tracks which biz ids are registered, split into device-based and user-based sets, and which
 * callback each biz has. Both sets are seeded from the BizConfigure defaults when the class loads,
 * and registerBiz later adds to the set chosen by BizConfigure.getBizType. Callbacks are held
 * weakly, and registering or removing one starts or stops dispatching for that biz.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.syncservice.api.ISyncCallback;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncDispatchManager;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncRegisterManager {
    private final static String LOGTAG = "sync_service_" + SyncRegisterManager.class.getSimpleName();

    // biz -> biz
    private static final ConcurrentHashMap<String, String> bizReisterDeviceBased = new ConcurrentHashMap<String, String>();
    /**
     * Both maps serve as concurrent sets; each key maps to itself.
     */
    private static final ConcurrentHashMap<String, String> bizReisterUserBased = new ConcurrentHashMap<String, String>();
    // biz -> callback 对象的弱引用
    private static final ConcurrentHashMap<String, WeakReference<ISyncCallback>> bizCallbackReister = new ConcurrentHashMap<String, WeakReference<ISyncCallback>>();
    
    static {
        // Runs once at class load, so the defaults must be set in BizConfigure before this class
        // is first used.
        String[] defaultbiz = BizConfigure.getDefaultDevicebasedbiz();
        if (defaultbiz != null) {
            for (String biz : defaultbiz) {
                bizReisterDeviceBased.put(biz, biz);
            }
        }
        defaultbiz = BizConfigure.getDefaultUserbasedbiz();
        if (defaultbiz != null) {
            for (String biz : defaultbiz) {
                bizReisterUserBased.put(biz, biz);
            }
        }
    }
    
    public static boolean isBizRegistered(String biz) {
        // Membership in either set counts; whether a callback is set plays no part.
        if (bizReisterDeviceBased.containsKey(biz) || bizReisterUserBased.containsKey(biz)) {
            return true;
        }
        return false;
    }
    
    public static void registerBiz(String biz) {
        LogUtilSync.d(LOGTAG, "register:[ biz=" + biz + " ]");
        
        // A biz whose type is BIZ_TYPE_NULL is logged and left unregistered.
        String bizType = BizConfigure.getBizType(biz);
        ConcurrentHashMap<String, String> bizReister;
        if (BizConfigure.BIZ_TYPE_USER_BASED.equals(bizType)) {
            bizReister = bizReisterUserBased;
        } else if (BizConfigure.BIZ_TYPE_DEVICE_BASED.equals(bizType)) {
            bizReister = bizReisterDeviceBased;
        } else {
            LogUtilSync.e(LOGTAG, "register: [ unknown biz ][ biz=" + biz + " ]");
            return;
        }
        bizReister.put(biz, biz);
    }
    public static void unRegister(String biz) {
        LogUtilSync.d(LOGTAG, "unRegister:[ biz=" + biz + " ]");
        
        // Removes the biz from both sets without checking its type; its callback stays in place.
        bizReisterDeviceBased.remove(biz);
        bizReisterUserBased.remove(biz);
    }

    public static ISyncCallback getBizCallback(String biz) {
        WeakReference<ISyncCallback> weakRef = bizCallbackReister.get(biz);
        if (weakRef != null) {
            // The result is null once the callback has been garbage-collected, because only a weak
            // reference is held, so the caller must keep its own strong reference.
            return weakRef.get();
        }

        return null;
    }

    public static void registerBizCallback(String biz, ISyncCallback callback) {
        // Replaces any earlier callback for this biz. Dispatch is triggered right away, whether or
        // not the biz is in either registered set.
        bizCallbackReister.put(biz, new WeakReference<ISyncCallback>(callback));
        // 调起业务dispatch
        SyncDispatchManager.dispatchBiz(biz);
    }

    public static void unregisterBizCallback(String biz) {
        bizCallbackReister.remove(biz);
        SyncDispatchManager.stopDispatchingBiz(biz);
    }

    public static Set<String> getDeviceRegisteredBiz() {
        LogUtilSync.d(LOGTAG, "getDeviceRegisteredBiz:");
        // keySet returns a live view backed by the map, so later registrations appear in it and
        // removing an element from it unregisters that biz.
        return bizReisterDeviceBased.keySet();
    }
    public static Set<String> getUserRegisteredBiz() {
        LogUtilSync.d(LOGTAG, "getUserRegisteredBiz:");
        return bizReisterUserBased.keySet();
    }
}
