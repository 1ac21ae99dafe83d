/*
 * Maps an app type string to a BaseApp subclass, and builds instances from a type, a full AppInfo
 * or an installed manifest; the AppInfo route picks the class by type first and then copies the
 * info in.
 */
package com.norriria.android.phone.appcenter.api;

import android.content.Context;

import com.norriria.android.phone.common.service.api.AppCenterService;

/**
 * 根据配置，返回不同的app appinfo
 */
public class BaseAppFactory {

    public static final String APP_TYPE_NORAML = "baseApp";

    public static final String APP_TYPE_H5 = "H5App";

    public static final String APP_TYPE_LUA = "LuaApp";

    public static final String APP_TYPE_HOTSPOT = "nativeApp"; //热修复包
    /**
     * 根据appid以及指定的类型创建一个app信息。但是这个app可能没有安装，Parse方法没有调用
     *
     * @param context
     * @param appid
     * @param apptype
     * @return
     */
    public static BaseApp createApp(Context context, String appid, String apptype) {
        // Matching ignores case, and a null or unknown type falls through to a plain BaseApp.
        if (APP_TYPE_H5.equalsIgnoreCase(apptype)) {
            return new H5App(context, appid);
        } else if (APP_TYPE_LUA.equalsIgnoreCase(apptype)) {
            return new LuaApp(context, appid);
        }
        else if (APP_TYPE_HOTSPOT.equalsIgnoreCase(apptype)) {//热修复包
            return new HotspotApp(context, appid);
        }
        return new BaseApp(context, appid);
    }

    /**
     * 根据一个appinfo创建一个app
     *
     * @param context
     * @param appInfo
     * @return
     */
    public static BaseApp createApp(Context context, AppCenterService.AppInfo appInfo) {
        BaseApp app = BaseAppFactory.createApp(context, appInfo.appId, appInfo.type);
        // Must follow construction: for HotspotApp this call also recomputes installedPath from
        // the copied version.
        app.setAppInfo(appInfo);
        return app;
    }

    /**
     * 根据appid创建一个已经安装好的app，如果没有安装shibai返回空值
     *
     * @param context
     * @param appid
     * @return
     */
    public static BaseApp createApp(Context context, String appid) {
        // Returns null when the manifest cannot be read; otherwise the stored type picks the
        // subclass.
        AppCenterService.AppInfo appInfo = BaseApp.parseAppInfo(appid);
        if (appInfo == null) {
            return null;
        }

        return BaseAppFactory.createApp(context, appInfo);
    }
}
