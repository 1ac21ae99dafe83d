package com.alipay.mobile.security.q.faceauth.info;

import com.norriria.android.hotspot.Hack;

import java.util.List;

public class LocalFaceSettings {

    /**
     * getDeviceConfigs returns null, not an empty list, until setDeviceConfigs is called.
     */
    List<DeviceConfig> deviceConfigs = null;

    public LocalFaceSettings() {
        // References the hotpatch Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public List<DeviceConfig> getDeviceConfigs() {
        return deviceConfigs;
    }

    public void setDeviceConfigs(List<DeviceConfig> deviceConfigs) {
        this.deviceConfigs = deviceConfigs;
    }
}
