// Stand-in for the mPaaS DeviceInfo (outside code): device model, OS version, screen size and the device id (UTDevice).
package com.alipay.mobile.common.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ut.device.UTDevice;

public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;
    private String did;

    private DeviceInfo(Context context) {
        this.context = context;
        did = UTDevice.getUtdid(context);
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        return createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public static synchronized DeviceInfo forceRefreashInstance() {
        instance = null;
        return getInstance();
    }

    public void refreashUtDid() { did = UTDevice.getUtdid(context); }

    public String getmDid() { return did; }

    /** The device id joined with the model, as the log's client id. */
    public String getClientId() { return did + "|" + Build.MODEL; }

    public String getmMobileModel() { return Build.MODEL; }

    public String getOsVersion() { return Build.VERSION.RELEASE; }

    /** Hardware ids are not read on this platform: empty. */
    public String getImei() { return ""; }

    public String getDefImei() { return ""; }

    public String getImsi() { return ""; }

    public String getUserAgent() { return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL); }

    public String getMacAddress() { return ""; }

    public String getLatitude() { return ""; }

    public int getScreenWidth() { return metrics().widthPixels; }

    public int getScreenHeight() { return metrics().heightPixels; }

    private DisplayMetrics metrics() { return context.getResources().getDisplayMetrics(); }
}
