/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.manager;

import java.util.concurrent.ConcurrentHashMap;

/** Providers of the host app, keyed by the provider interface name. */
public class H5ProviderManagerImpl {
    private static H5ProviderManagerImpl sInstance;
    private final ConcurrentHashMap<String, Object> providers = new ConcurrentHashMap<String, Object>();

    public static synchronized H5ProviderManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new H5ProviderManagerImpl();
        }
        return sInstance;
    }

    public void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    public Object getProvider(String name) {
        return name == null ? null : providers.get(name);
    }

    public void removeProvider(String name) {
        providers.remove(name);
    }
}
