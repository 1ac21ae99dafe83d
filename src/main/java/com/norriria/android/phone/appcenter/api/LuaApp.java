/*
 * An app-center package for Lua apps; appId 200200 alone is set to download to internal storage
 * and install on restart.
 */
package com.norriria.android.phone.appcenter.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Lua app的信息
 */
public class LuaApp extends BaseApp {
	/**
	 * @param context
	 * @param appId
	 */
	public LuaApp(Context context, String appId) {
		super(context, appId);

		// 200200 使用内部下载目录，并在下次重启时安装
		if( TextUtils.equals(appId, "200200"))
		{
			setInternalDownload(true);
	    	setRestartToInstall(true);
	    }
	}

	@Override
	public boolean checkValid(String installedPath)
	{
		return true;
	}
}
