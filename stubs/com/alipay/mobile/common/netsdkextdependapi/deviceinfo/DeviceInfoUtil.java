// Stand-in for the mPaaS network-SDK DeviceInfoUtil (outside code): hands on the device id that DeviceInfo holds.
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

import com.alipay.mobile.common.info.DeviceInfo;

public class DeviceInfoUtil {
    public static String getDeviceId() {
        return DeviceInfo.getInstance().getmDid();
    }
}
