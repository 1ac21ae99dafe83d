/*
 * Treats a package as a hot-fix patch tied to the host app's version name. Its install path adds
 * that version name and the patch version below the appId directory, setAppInfo recomputes the
 * path after copying, and checkValid rejects a patch installed under another version name. Saving
 * writes the manifest in both the versioned and the plain appId directory.
 */
package com.norriria.android.phone.appcenter.api;

import android.content.Context;
import android.text.TextUtils;

import com.norriria.android.phone.appcenter.util.AppCenterLog;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.utils.StringUtils;

import java.io.File;
import java.io.InputStream;

/**
 *  热修复包处理类
 *
 *  installedPath: files/appcenter/apps/[appid]/[app版本名]/[热修复包版本号]/
 */

public class HotspotApp extends BaseApp
{

    // 内置包ID
    public static final String DEFAULT_HOTSPOT_APPID = "10000";

    public HotspotApp(Context context, String appId)
    {
        super(context, appId);
    }

    @Override
    public boolean checkValid(String installedDir)
    {
        //返回false，表示删除热修包，app版本变化后，热修复包不再生效
        String dir = getAppInfo().installedPath;
    	// An empty installedPath is treated as valid.
    	if (StringUtils.isNotEmpty(dir))
        {
    		// Example: installedPath .../apps/10000/2.1.0/3/ with appId 10000 leaves "2.1.0/3/"
    		// after the appId and its separator, and the cut at the next slash gives "2.1.0".
    		String versionName = dir.substring(dir.indexOf(getAppInfo().appId)+getAppInfo().appId.length()+1);
    		if(versionName.contains("/"))
    		{
    			versionName = versionName.substring(0,versionName.indexOf("/"));
    		}

            AppCenterLog.d("HotspotApp current version:" + versionName );
            if( !TextUtils.equals(versionName, AppUtils.getAppVersionName(mContext)) )
            {
                AppCenterLog.d("HotspotApp delete old");
                // 版本名字不一样，需要清除
                return false;
            }
    	}

        return true;
    }

    @Override
    public void setAppInfo(AppCenterService.AppInfo appInfo)
    {
        super.setAppInfo(appInfo);
        //重新设置安装目录，把版本号拼进去
        this.appInfo.installedPath = getAppInstalledPath();
    }

    @Override
    public String getAppInstalledPath() {
        String version = "0" ;
        // With no version, as during the BaseApp constructor, the patch level defaults to "0".
        if( StringUtils.isNotEmpty(appInfo.version) )
        {
            version = appInfo.version;
        }
        return super.getAppInstalledPath() + AppUtils.getAppVersionName(mContext) + File.separator + version + File.separator;
    }

    @Override
    public boolean saveApp(String installFolderPath)
    {
        // If the first write fails, the appId-level copy is not attempted.
        if( !super.saveApp(installFolderPath)) return false;

        //热修复包，要在目录下再存一个完整的app信息
        return super.saveApp(super.getAppInstalledPath());
    }

    @Override
    public boolean installFromInputStream(InputStream inputStream )
    {
        // The base install calls this class's getAppInstalledPath and saveApp, so the versioned
        // directory is the one backed up and replaced.
        return super.installFromInputStream(inputStream);
    }

    //获取内置热修复包的父目录
    public static String getHotpatchParentPath(Context context)
    {
        return BaseApp.getAppInstalledDir(context) + DEFAULT_HOTSPOT_APPID + File.separator + AppUtils.getAppVersionName(context) + File.separator;
    }
}
