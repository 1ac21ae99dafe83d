// Stand-in for the mPaaS framework's MicroApplicationContext (outside code): finds services in the app's ServiceManager
// and creates MicroServices registered by class name. The mPaaS RpcService and ConfigService are the app's own
// services of those names (which implement the mPaaS types).
package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.framework.service.MicroService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static final Map<String, String> APP_SERVICES = new HashMap<String, String>();

    static {
        APP_SERVICES.put("com.alipay.mobile.framework.service.common.RpcService",
                "com.norriria.android.phone.common.service.api.RpcService");
        APP_SERVICES.put("com.alipay.mobile.base.config.ConfigService",
                "com.norriria.android.phone.common.service.api.ConfigService");
    }

    public <T> T findServiceByInterface(String name) {
        T service = ServiceManager.findServiceByInterface(name);
        if (service == null && APP_SERVICES.containsKey(name)) {
            service = ServiceManager.findServiceByInterface(APP_SERVICES.get(name));
        }
        return service;
    }

    /** External services stand in the same registry as the others. */
    public <T> T getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    /** Registers the service under name; a MicroService is created (onCreate) first. */
    public <T> boolean registerService(String name, T service) {
        if (service instanceof MicroService) {
            ((MicroService) service).create(this);
        }
        return ServiceManager.registerService(name, service);
    }
}
