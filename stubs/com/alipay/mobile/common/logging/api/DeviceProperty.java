// Stand-in for the mPaaS logging SDK's DeviceProperty (outside code): reads android.os.Build.
package com.alipay.mobile.common.logging.api;

import android.os.Build;

public class DeviceProperty {
    public String getBrandName() { return Build.BRAND; }

    public String getManufacturer() { return Build.MANUFACTURER; }

    public String getFingerPrint() { return Build.FINGERPRINT; }

    public String getDisplayID() { return Build.DISPLAY; }

    public String getRomVersion() { return Build.VERSION.INCREMENTAL; }
}
