// Stand-in for the bio SDK's service registry (com.alipay.mobile.security.bioauth.service.BioServiceManager), which the
// tree does not hold: the manager made last is the current one, and it hands out the services it was made with, by interface.
package com.alipay.mobile.security.bioauth.service;

import java.util.HashMap;
import java.util.Map;

public class BioServiceManager {
    private static BioServiceManager sCurrent;
    private final Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();

    public BioServiceManager(Map<Class<?>, Object> services) {
        mServices.putAll(services);
        synchronized (BioServiceManager.class) {
            sCurrent = this;
        }
    }

    public static synchronized BioServiceManager getCurrentInstance() {
        return sCurrent;
    }

    public <T> T getBioService(Class<T> clazz) {
        return clazz.cast(mServices.get(clazz));
    }
}
