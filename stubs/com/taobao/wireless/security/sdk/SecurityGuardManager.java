// Stand-in for the SecurityGuard SDK (outside code): its initializer and a data store kept in the app's private
// preferences (no native protection).
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final Context appContext;
    private final IDynamicDataStoreComponent store;
    private final com.alibaba.wireless.security.open.SecurityGuardManager open;

    private SecurityGuardManager(Context context) {
        appContext = context;
        open = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context);
        final SharedPreferences sp = context.getSharedPreferences("securityguard_store", Context.MODE_PRIVATE);
        store = new IDynamicDataStoreComponent() {
            public String getString(String key) { return sp.getString(key, null); }

            public int putString(String key, String value) { return sp.edit().putString(key, value).commit() ? 1 : 0; }

            public void removeString(String key) { sp.edit().remove(key).commit(); }
        };
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        // One store per application: a new application (as each test starts) gets its own preferences.
        if (context != null && (instance == null || instance.appContext != context.getApplicationContext())) {
            instance = new SecurityGuardManager(context.getApplicationContext());
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return store;
    }

    /** Encrypts with the open SDK stand-in's key (AES, kept in the app's private preferences). */
    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        try {
            final com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent comp =
                    open.getDynamicDataEncryptComp();
            return new IDynamicDataEncryptComponent() {
                public String dynamicEncrypt(String data) { return comp.dynamicEncrypt(data); }

                public String dynamicDecrypt(String data) { return comp.dynamicDecrypt(data); }
            };
        } catch (com.alibaba.wireless.security.open.SecException e) {
            return null;
        }
    }

    public static class Initializer {
        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    }
}
