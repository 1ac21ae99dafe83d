/*
 * Abstract service with one operation: callers start a device-information upload on demand,
 * optionally resetting its last-run time first, and subclasses do the upload.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.norriria.android.hotspot.Hack;

/**
 * DeviceService
 *
 */
public abstract class DeviceService extends CommonService {

    public DeviceService(Context context) {
        super(context);
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * 手动触发手机设备采集（默认只有进程升级和日志上传时触发）
     * @param resetLastTime 是否需要重置上次执行时间（用于登录前手动触发）
     */
    public abstract void uploadDeviceInfo(boolean resetLastTime);
}
