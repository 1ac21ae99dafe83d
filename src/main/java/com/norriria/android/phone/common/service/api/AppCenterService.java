/*
 * Abstract service over a catalog of downloadable app packages. It lists AppInfo entries and looks
 * them up locally or online, schedules and triggers updates, installs downloaded or bundled
 * packages, and toggles a security mode. The ACTION_ strings are namespaced identifiers for update
 * stages, and the EVENT_UPDATE_ ints name what started an update.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public abstract class AppCenterService extends CommonService {
    public static final String ACTION_APPCENTER_APPS_READY = "com.norriria.appcenter.ACTION_APPS_READY";
    public static final String ACTION_APPCENTER_APP_NO_UPDATE = "com.norriria.appcenter.ACTION_APP_NO_UPDATE";
    public static final String ACTION_APPCENTER_APP_UPDATING = "com.norriria.appcenter.ACTION_APP_UPDATING";
    public static final String ACTION_APPCENTER_APP_DOWNLOADED = "com.norriria.appcenter.ACTION_APP_DOWNLOADED";
    public static final String ACTION_APPCENTER_APP_UPDATED = "com.norriria.appcenter.ACTION_APP_UPDATED";

    //触发点
    public static int EVENT_UPDATE_START_UP = 0;    // app start
    /**
     * Trigger codes run from 0 to 3 in the order start-up, app click, server sync and background
     * change; triggerUpdate and triggerUpdateWithAppId take an int type.
     */
    public static int EVENT_UPDATE_CLICK_H5APP = 1; // click a h5app
    public static int EVENT_UPDATE_SERVER_SYNC = 2; // h5server sync
    public static int EVENT_UPDATE_BACKGROUND_CHANGED = 3; // wallet background changed

    public AppCenterService(Context context) {
        super(context);
    }

    public abstract List<AppInfo> getAppList();

    public abstract AppInfo getAppInfo(String appId);

    public abstract AppInfo getAppInfoOnline(String appId);

    public abstract void update(long delay);

    /**
     * 触发一个更新事件， 用于chainservice第一次初始化
     */
    public abstract void triggerUpdate(int type);

    /**
     * 触发一个更新事件， 用于chainservice第一次初始化
     */
    public abstract void triggerUpdateWithAppId(int type, String appId);

    /**
     * 使用下载好的离线包
     * 有可能包不存在，或者解压安装失败
     * @param appId
     * @return
     */
    public abstract boolean installDownloaded(String appId);

    /**
     * 重新从Assets中copy到文件夹，并解压
     * 覆盖现有的，如果存在
     * @param appId
     * @return
     */
    public abstract boolean reInstallDefault(String appId);

    public abstract void setSecurityMode(boolean isSecurityMode);

    /**
     * Serializable, so an AppInfo can travel as a Serializable extra in a Bundle or Intent. Every
     * field is public and mutable, and forceFallback and autoInstall default to false.
     */
    public static class AppInfo implements Serializable{
        public String appId;
        public String appName;
        public String type;
        public String version;
        public String md5;
        public String onlinePath;
        public String mainUrl;
        public String subUrl;
        public String installedPath;
        public String pageUrl;
        public boolean forceFallback;
        public String extra;
        public boolean autoInstall;
    }
}
