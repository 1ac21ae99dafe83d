/* Stand-in for the task runner's app registry (com.android.zaku.service.app.AppService, not in the tree): an app's script is
   the asset zaku/apps/<appId>.py, "" when the app has none. */
package com.android.zaku.service.app;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.android.zaku.utils.AssetUtils;

public class AppService {
    private static final AppService INSTANCE = new AppService();

    public static AppService getInstance() {
        return INSTANCE;
    }

    public String get(String appId) {
        return AssetUtils.loadString(LauncherApplicationAgent.getInstance().getApplicationContext(), "zaku/apps/" + appId + ".py");
    }
}
