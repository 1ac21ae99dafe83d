/*
 * Looks up the account service by its interface name and reports whether the logged-out guide
 * should be shown. It returns true when there is no account info or the session id is null or
 * empty, and false otherwise.
 */
package com.norriria.android.phone.common.component.guide;

import android.text.TextUtils;

import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;

/**
 * 判断是否需要显示未登录引导页
 */

public class GuideUtils {
    public static boolean showUnloginGuide(){
        AccountService accountService =(AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getSessionId())){
            return true;
        }else {
            return false;
        }
    }
}
