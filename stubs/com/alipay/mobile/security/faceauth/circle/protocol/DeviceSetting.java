// Stand-in for the circle face SDK's per-device camera and algorithm setting (com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting), which the tree does not hold:
// only the API-level range that DeviceSettingUtil matches against; an unset bound does not limit.
package com.alipay.mobile.security.faceauth.circle.protocol;

public class DeviceSetting {
    private int minApiLevel = 0;
    private int maxApiLevel = Integer.MAX_VALUE;

    public int getMinApiLevel() {
        return minApiLevel;
    }

    public void setMinApiLevel(int minApiLevel) {
        this.minApiLevel = minApiLevel;
    }

    public int getMaxApiLevel() {
        return maxApiLevel;
    }

    public void setMaxApiLevel(int maxApiLevel) {
        this.maxApiLevel = maxApiLevel;
    }
}
