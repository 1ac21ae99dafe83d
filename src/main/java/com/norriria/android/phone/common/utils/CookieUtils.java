/*
 * Reads and writes WebView cookies for the app's cookie URL and domain, both taken from AppEnv.
 * The writers set cookies through CookieManager and then flush them with CookieSyncManager. The
 * login cleanup wipes every cookie and writes back all of them except the JSESSIONID ones. The
 * token check scans the cookie string and caches a positive result in a static flag for the life
 * of the process. Every method except writeCookie catches its own exceptions.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.norriria.android.phone.common.config.AppEnv;

/**
 * 描述：Cookie的工具类
 *
 */
public class CookieUtils {
    /**
     * Only ever set to true and never reset, so once a token has been found, later calls skip the
     * cookie lookup entirely.
     */
    private static boolean hasApidToken = false; // 是否已经有apidToken

    /**
     * 写入Cookie
     *
     * @param url
     * @param cookie
     */
    public static void writeCookie(String url, String cookie) {
        // This method does not call CookieSyncManager.createInstance or catch exceptions, so if no
        // sync manager has been created yet, getInstance throws and the exception reaches the
        // caller.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 写入umidToken和apdidToken的Cookie
     */
    public static void writeApCookie(Context context, APSecuritySdk.TokenResult tokenResult) {
        try {
            String url = AppEnv.getCookieUrl(context);
            String domain = AppEnv.getCookieDomain(context);

            String cookieStr = "umidToken=" + tokenResult.umidToken + ";domain=" + domain;
            // createInstance must come before the getInstance call used for sync below; the two
            // tokens are written as separate cookie strings, each scoped to the configured domain.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setCookie(url, cookieStr);
            cookieStr = "apdidToken=" + tokenResult.apdidToken + ";domain=" + domain;
            CookieManager.getInstance().setCookie(url, cookieStr);
            CookieSyncManager.getInstance().sync();
        } catch (Exception exception) {
            //ignore
        }
    }

    /**
     * 清空登录的Cookie(屏蔽JSESSIONID的删除)
     */
    public static void cleanLoginCookie(Context context) {
        if (null == context) {
            return;
        }

        try {
            String url = AppEnv.getCookieUrl(context);
            String domain = AppEnv.getCookieDomain(context);

            CookieSyncManager.createInstance(context);

            CookieManager const_cookieManager1 = CookieManager.getInstance();
            String strOriginalCookie = const_cookieManager1.getCookie(url);
            // When the URL has no cookies, the method returns before removeAllCookie, so nothing
            // is cleared.
            if (TextUtils.isEmpty(strOriginalCookie)) {
                return;
            }

            // 删除Cookie
            CookieManager const_cookieManager2 = CookieManager.getInstance();
            // Removes cookies for every site, not just this URL; the loop below writes back only
            // the cookies that were read for this URL.
            const_cookieManager2.removeAllCookie();

            String[] cookies = strOriginalCookie.split(";");
            if (null == cookies) {
                return;
            }

            if (cookies.length == 0) {
                return;
            }

            // Example: "a=1; JSESSIONID=x" splits into "a=1" and " JSESSIONID=x". The second key
            // trims and uppercases to JSESSIONID and is dropped, while the first is written back
            // as "a=1;domain=<domain>;". Matching is by substring, so any name containing
            // JSESSIONID is dropped.
            for (String cookie : cookies) {
                String[] subCookies = cookie.split("=");
                if (subCookies.length <= 0) {
                    continue;
                }

                if (null == subCookies[0]) {
                    continue;
                }

                String key = subCookies[0].toUpperCase().trim();
                if (!key.contains("JSESSIONID")) {
                    CookieManager const_cookieManager3 = CookieManager.getInstance();
                    String temp = cookie + ";domain=" + domain + ";";
                    const_cookieManager3.setCookie(url, temp);
                }
            }

            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 是否含有apdidToken
     * @param context
     * @return
     */
    public static boolean hasApidToken(Context context) {
        //已经找到过apdidToken时不再执行检查逻辑
        if (hasApidToken) {
            return true;
        }

        // A null context is reported as having the token, and the cached flag is left unchanged.
        if (null == context) {
            return true;
        }

        try {

            String url = AppEnv.getCookieUrl(context);
            CookieManager const_cookieManager1 = CookieManager.getInstance();
            String strOriginalCookie = const_cookieManager1.getCookie(url);
            if (TextUtils.isEmpty(strOriginalCookie)) {
                return false;
            }

            String[] cookies = strOriginalCookie.split(";");
            if (null == cookies) {
                return hasApidToken;
            }

            if (cookies.length == 0) {
                return false;
            }

            for (String cookie : cookies) {
                String[] subCookies = cookie.split("=");
                // Java's split drops trailing empty strings, so "apdidToken=" yields a single
                // element and is skipped; only an entry that has a value can set the flag.
                if (subCookies.length < 2) {
                    continue;
                }

                if (null == subCookies[0]) {
                    continue;
                }

                String key = subCookies[0].toUpperCase().trim();
                // Uses a substring match on the uppercased name, so " apdidToken=abc" trims to
                // APDIDTOKEN, has the value "abc", and sets the flag.
                if (key.contains("APDIDTOKEN") && !TextUtils.isEmpty(subCookies[1])) {
                    hasApidToken = true;
                    break;
                }
            }

        } catch (Exception e) {
            // Any failure reports false but leaves the cached flag unchanged, so a later call
            // looks again.
            return false;
        }

        return hasApidToken;
    }

}
