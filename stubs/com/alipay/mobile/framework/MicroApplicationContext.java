// Stand-in for the mPaaS framework's MicroApplicationContext (outside code): finds services in the app's ServiceManager
// and creates MicroServices registered by class name.
package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.framework.service.MicroService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class MicroApplicationContext {
    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public <T> T findServiceByInterface(String name) {
        return ServiceManager.findServiceByInterface(name);
    }

    /** Registers the service under name; a MicroService is created (onCreate) first. */
    public <T> boolean registerService(String name, T service) {
        if (service instanceof MicroService) {
            ((MicroService) service).create(this);
        }
        return ServiceManager.registerService(name, service);
    }
}
