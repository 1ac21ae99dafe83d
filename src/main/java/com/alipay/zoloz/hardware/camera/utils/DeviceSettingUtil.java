/*
 * Picks the first device setting whose API-level range covers the running Android SDK level, or
 * returns a freshly constructed default setting when the array is null or nothing matches.
 */
package com.alipay.zoloz.hardware.camera.utils;

import android.os.Build;

import com.alipay.zoloz.hardware.DeviceSetting;

public class DeviceSettingUtil {

    public static DeviceSetting getPropertyDeviceSetting(DeviceSetting[] deviceSettings){
        DeviceSetting ret = null;
        if (deviceSettings != null) {
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            for (DeviceSetting deviceSetting : deviceSettings) {
                // Both bounds are inclusive, and the first match in array order wins.
                if (sdkVersion >= deviceSetting.getMinApiLevel() && sdkVersion <= deviceSetting.getMaxApiLevel()) {
                    ret = deviceSetting;
                    break;
                }
            }
        }

        if( ret == null ){
            return new DeviceSetting();
        }
        return ret;
    }
}
