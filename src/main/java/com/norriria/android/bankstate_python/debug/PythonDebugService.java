/*
 * Android Service with no behavior; onBind returns null, so binding yields no interface.
 */
package com.norriria.android.bankstate_python.debug;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PythonDebugService extends Service {
    public PythonDebugService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
