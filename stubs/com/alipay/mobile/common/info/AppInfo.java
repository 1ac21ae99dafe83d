// Stand-in for the mPaaS AppInfo (outside code): product id, version, channel and release type of the running app.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppInfo {
    private static AppInfo instance;
    private final Context context;
    private String productVersion;
    private String productId;
    private String channels = "";
    private String releaseType = "release";

    private AppInfo(Context context) {
        this.context = context;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            productVersion = pi.versionName;
        } catch (Exception e) {
            productVersion = "";
        }
        productId = context.getPackageName();
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context.getApplicationContext());
        }
        return instance;
    }

    public static AppInfo getInstance() {
        return createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public String getmProductVersion() { return productVersion; }

    public String getProductVersion() { return productVersion; }

    public String getProductID() { return productId; }

    public void setProductID(String productId) { this.productId = productId; }

    public String getmChannels() { return channels; }

    public void setChannels(String channels) { this.channels = channels; }

    public String getReleaseType() { return releaseType; }

    public void setReleaseType(String releaseType) { this.releaseType = releaseType; }

    public String getAppName() { return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())); }

    public String getProductName() { return getAppName(); }

    public boolean isDebuggable() { return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
}
