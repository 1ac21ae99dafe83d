/*
 * Stores and reads avatar URLs in the "user_img" module of SecurityStore, keyed by the current
 * account type with a suffix appended. Saving writes the same URL under two keys, one ending in
 * the last login name and one in the role id. The two readers look up the account type plus
 * whatever suffix they are given.
 */
package com.norriria.android.phone.common.storage;

import android.content.Context;

import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;

/**
 * 网商用户上次登录用户的头像信息本地存储类
 */
public class HeaderImgStore {

    /**
     * 存本次登录账号产生的头像
     * 以accountType+上次登录名称、accountType+roleId为key分别保存头像url
     *
     * @param context
     * @param imgUrl  本次登录账号产生的头像
     */
    public static void saveLastLoginUserImgUrl(Context context, String imgUrl) {
        Context applicationContext = context.getApplicationContext();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo preInfo = loginService.getAccountInfo();
        // The name comes from the "last_login" store, not from AccountInfo.getLastLoginName. With
        // type ACCOUNT_TYPE_PERSON and stored name n1 the key is ACCOUNT_TYPE_PERSONn1; with no
        // stored name it is just ACCOUNT_TYPE_PERSON, and a null type adds the text null.
        String nameKey = preInfo.getAccountType() + SecurityStoreUtils.getDataFromSharePreference(applicationContext,
            "last_login", "name", "");
        // An empty or null imgUrl removes both entries instead of writing them.
        SecurityStoreUtils.writeDataToSharePreference(applicationContext, "user_img", nameKey,
            imgUrl);
        // try to save img in roleId format
        SecurityStoreUtils.writeDataToSharePreference(applicationContext, "user_img",
            loginService.getAccountInfo().getAccountType() + preInfo.getRoleId(), imgUrl);
    }

    /**
     * get user img
     *
     * @param context
     * @param key     other key to found img url
     * @return
     */
    public static String getLoginUserImgUrl(Context context, String key) {
        Context applicationContext = context.getApplicationContext();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo preInfo = loginService.getAccountInfo();
        return SecurityStoreUtils.getDataFromSharePreference(applicationContext, "user_img",
            preInfo.getAccountType() + key, "");
    }

    /**
     * 本接口获取RoleId的头像url，请与getLoginUserImgUrl区分
     *
     * @param context
     * @param roleId additional to key
     * @return
     */
    public static String getLoginUserImgUrlByRoleId(Context context, String roleId) {
        Context applicationContext = context.getApplicationContext();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo preInfo = loginService.getAccountInfo();
        // Builds the same key as getLoginUserImgUrl for the same argument, and returns "" when
        // nothing is stored.
        return SecurityStoreUtils.getDataFromSharePreference(applicationContext, "user_img",
            preInfo.getAccountType() + roleId, "");
    }
}
