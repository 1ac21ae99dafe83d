package com.alipay.mobile.security.q.faceauth.info;

import com.norriria.android.hotspot.Hack;

/**
 * One device entry held in a DeviceConfig list.
 */
public class DeviceItem {

    private String mode = null;
    /**
     * Both SDK bounds default to -1 and mode to null until their setters run.
     */
    private int minSdkVersion=-1;
    private int maxSdkVersion=-1;

    public DeviceItem() {
        // References the hotpatch Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getMaxSdkVersion() {
        return maxSdkVersion;
    }

    public void setMaxSdkVersion(int maxSdkVersion) {
        this.maxSdkVersion = maxSdkVersion;
    }
}
