/*
 * Pairs an optional list of device entries with the face setting that goes with them;
 * LocalFaceSettings holds a list of these configs.
 */
package com.alipay.mobile.security.faceauth.info;

import com.norriria.android.hotspot.Hack;

import java.util.List;

public class DeviceConfig {

    /**
     * Stays null until setDeviceItems is called, so callers must check for null and not only for
     * an empty list.
     */
    List<DeviceItem> deviceItems = null;

    /**
     * Unlike deviceItems, starts as a new instance, so getFaceSetting returns non-null unless null
     * is set explicitly.
     */
    DeviceSetting faceSetting = new DeviceSetting();

    public DeviceConfig() {
        // References the hotpatch Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public List<DeviceItem> getDeviceItems() {
        return deviceItems;
    }

    public void setDeviceItems(List<DeviceItem> deviceItems) {
        this.deviceItems = deviceItems;
    }

    public DeviceSetting getFaceSetting() {
        return faceSetting;
    }

    public void setFaceSetting(DeviceSetting faceSetting) {
        this.faceSetting = faceSetting;
    }
}
