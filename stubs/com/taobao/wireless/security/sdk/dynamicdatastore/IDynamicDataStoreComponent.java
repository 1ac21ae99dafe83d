// Stand-in for the SecurityGuard SDK's dynamic data store (outside code): a string store.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    /** 1 when stored, 0 otherwise. */
    int putString(String key, String value);

    void removeString(String key);
}
