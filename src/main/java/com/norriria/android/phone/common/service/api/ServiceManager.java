/*
 * Keeps one process-wide registry of service objects keyed by string id: callers register an
 * instance or a class name, then look it up by the same id. Registering by class name loads and
 * creates the class through reflection. Any CommonService is sent onCreate(null) before it is
 * stored, and release() later sends onDestroy(null) to each stored CommonService. The static
 * ConcurrentHashMap is shared by all callers, and it rejects null keys and values.
 */
package com.norriria.android.phone.common.service.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {

    private static Map<String, Object> sServices = new ConcurrentHashMap<>();

    public static <T> T findServiceByInterface(String id) {
        // The cast is unchecked, so a wrong type only fails as a ClassCastException where the
        // caller assigns the result; an unknown id gives null.
        return sServices.containsKey(id) ? (T)sServices.get(id) : null;
    }

    /**
     * @param service class name of the service or an instance
     */
    public static <T> boolean registerService(String id, T service) {

        // A String is always read as a class name, so a String can never itself be registered as a
        // service through this method.
        if (service instanceof String) {
            Class<?> cls;
            try {
                cls = Class.forName((String)service);
            } catch (ClassNotFoundException e) {
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                return false;
            }
            try {
                // newInstance needs an accessible no-arg constructor; if it or onCreate throws,
                // the error is logged and nothing is stored.
                service = (T)cls.newInstance();
                if (service instanceof CommonService) {
                    ((CommonService) service).onCreate(null);
                }
            } catch (Exception e) {
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                return false;
            }
            // Returns true only when the id was free; an existing entry is still replaced.
            return sServices.put(id, service) == null;
        }

        // Unlike the class-name path, an exception from onCreate is only logged here, and the
        // instance is registered anyway.
        if (service instanceof CommonService) {
            try {
                ((CommonService) service).onCreate(null);
            } catch (Exception e) {
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            }
            if (sServices.put(id, service) != null) {
                return false;
            }
            return true;
        }

        if (service != null) {
            if (sServices.put(id, service) != null) {
                return false;
            }
            return true;
        }

        // A null service is never stored.
        return false;
    }

    /**
     * Entries stay in the map after onDestroy, and values that are not CommonService get no call.
     */
    public static void release() {
        Object service;
        Iterator<Map.Entry<String, Object>> it = sServices.entrySet().iterator();
        while (it.hasNext()) {
            service = it.next().getValue();
            if (service instanceof CommonService) {
                ((CommonService) service).onDestroy(null);
            }
        }
    }
}
