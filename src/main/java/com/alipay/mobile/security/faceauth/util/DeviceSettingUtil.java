/*
 * Picks the first DeviceSetting whose API-level range fits the running device, or a new default
 * one, so callers never get null.
 */
package com.alipay.mobile.security.faceauth.util;

import android.os.Build;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

public class DeviceSettingUtil
{
    public static DeviceSetting getPropertyDeviceSetting(DeviceSetting[] deviceSettings)
    {
        DeviceSetting deviceSetting = null;
        if (deviceSettings != null)
        {
            //Adapt API level
            int apiLevel = Integer.parseInt(Build.VERSION.SDK);
            for (DeviceSetting ds : deviceSettings)
            {
                // Both bounds are inclusive: on API 23, a range of 21–22 is skipped and a range of
                // 23–28 is taken.
                if (apiLevel >= ds.getMinApiLevel() && apiLevel <= ds.getMaxApiLevel())
                {
                    deviceSetting = ds;
                    break;
                }
            }
        }
        if (deviceSetting == null)
        {
            deviceSetting = new DeviceSetting();
        }
        return deviceSetting;
    }

}
