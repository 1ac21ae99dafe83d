// Stand-in for the UT device-id SDK (outside code): a random device id kept in the app's preferences (with no context
// given, those of the running application).
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.UUID;

public class UTDevice {
    public static synchronized String getUtdid(Context context) {
        Context app = context != null ? context.getApplicationContext() : LauncherApplicationAgent.getInstance().getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("utdevice", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
