/*
 * Classifies WebView URLs by host or full text: whether a page is on the allowed domain list, may
 * call JS APIs, shows the option menu, or must use the system WebView. Small Uri and MIME helpers
 * sit alongside. The rules are regular expressions held in static fields that the setters replace
 * at runtime. Each check recompiles its pattern on every call, so a new setting applies from the
 * next check on. A pattern that fails to compile makes its check return false instead of throwing.
 */
package com.norriria.android.phone.common.h5container.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.util.regex.Pattern;

public class H5UrlHelper {
    private static final String ALIPAY_DOMAIN = "alipay.com";
    private static final String ALIPAY_NET_DOMAIN = "alipay.net";
    private static final String MYBANK_DOMAIN = "mybank.cn";
    private static final String MYBANK_NET_DOMAIN = "mayibank.net";
    public static final String TAG = "UrlHelper";
    /**
     * When true, isAli accepts every uri, null included, without looking at any pattern;
     * isAllowJsApi never reads this flag.
     */
    private static boolean s_allowAll = false;
    /**
     * Alternation of host suffixes, each starting with an escaped dot and anchored with $, so a
     * bare two-label host can only match after the prefix that isAli adds.
     */
    private static String s_allowUrls = "\\.alipay\\-inc\\.com$|\\.alipay\\.com$|\\.alipay\\.net$|\\.mayibank\\.com$|\\.mayibank\\.net$|\\.mybank\\.cn$|\\.mybank\\.net$|\\.antgroup\\.com$|\\.taobao\\.com$|\\.taobao\\.net$|\\.tmall\\.com$|\\.tmall\\.hk$|\\.etao\\.com$|\\.hitao\\.com$|\\.laiwang\\.com$|\\.aliloan\\.com$|\\.tb\\.cn$|\\.weibo\\.com$|\\.weibo\\.cn$|\\.e22a\\.com$|\\.aliyuncs\\.com$|\\.alipayobjects\\.com$|\\.alicdn\\.com$";
    private static String s_allowJsApiUrls = "\\.alipay\\-inc\\.com$|\\.alipay\\.com$|\\.alipay\\.net$|\\.mayibank\\.com$|\\.mayibank\\.net$|\\.mybank\\.cn$|\\.mybank\\.net$|\\.antgroup\\.com$|\\.taobao\\.com$|\\.taobao\\.net$|\\.tmall\\.com$|\\.tmall\\.hk$|\\.etao\\.com$|\\.hitao\\.com$|\\.laiwang\\.com$|\\.aliloan\\.com$|\\.tb\\.cn$|\\.weibo\\.com$|\\.weibo\\.cn$|\\.e22a\\.com$|\\.aliyuncs\\.com$|\\.alipayobjects\\.com$|\\.alicdn\\.com$";
    private static String s_showOptMenuUrls = "render\\.(alipay\\.com|mybank\\.cn)";
    /**
     * Empty by default, which keeps isForceSystemWebviewUrl false until a pattern is set.
     */
    private static String s_forceSystemWebviewUrls = "";

    /**
     * Null or empty input is ignored, here and in the other pattern setters, so a pattern can be
     * replaced but never cleared back to empty.
     */
    public static void setAllowJsApiUrls(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        s_allowJsApiUrls = urls;
    }

    public static void setAllowAll(boolean allowAll) {
        s_allowAll = allowAll;
    }

    public static void setAllowUrls(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        s_allowUrls = urls;
    }

    public static void setShowOptMenuUrls(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        s_showOptMenuUrls = urls;
    }

    public static void setForceSystemWebviewUrls(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        s_forceSystemWebviewUrls = urls;
    }

    /**
     * Returns null for null or empty text and logs any parse exception; a parsed Uri can still
     * lack a host or path, which the getters below then return as null.
     */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            ContainerLog.e("parse url exception:" + e);
            return null;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        if (uri != null) {
            return uri.getHost();
        }
        return null;
    }

    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        if (uri != null) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * An empty query value counts as missing and yields defaultValue.
     */
    public static String getParam(Uri uri, String key, String defaultValue) {
        // Exceptions from getQueryParameter, such as on an opaque uri, are swallowed and also
        // yield defaultValue.
        if (uri == null) {
            return defaultValue;
        }
        String value = null;
        try {
            value = uri.getQueryParameter(key);
        } catch (Exception unused) {
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Suffix test on the host, matching the domain itself or a host ending in "." plus the domain.
     */
    public static boolean isAlipay(Uri uri) {
        if (uri != null) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            if (isDomainOrSubdomain(host, ALIPAY_DOMAIN)) {
                return true;
            }
            if (isDomainOrSubdomain(host, ALIPAY_NET_DOMAIN)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isMYBank(Uri uri) {
        if (uri != null) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            if (isDomainOrSubdomain(host, MYBANK_DOMAIN)) {
                return true;
            }
            if (isDomainOrSubdomain(host, MYBANK_NET_DOMAIN)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Requires a dot before the suffix, so for domain "b.com" the host "a.b.com" matches but
     * "ab.com" does not.
     */
    private static boolean isDomainOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * The pattern is applied with find and is not anchored, so it may match anywhere in the host;
     * for example, "a.render.mybank.cn" matches the default.
     */
    public static boolean isShowOptMenu(Uri uri) {
        boolean find = false;
        if (uri != null) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(s_showOptMenuUrls)) {
                return false;
            }
            try {
                find = Pattern.compile(s_showOptMenuUrls).matcher(host).find();
            } catch (Exception unused) {
            }
            if (find) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Matches against the whole URL text, not only the host, so path or query text can also
     * trigger it.
     */
    public static boolean isForceSystemWebviewUrl(String url) {
        boolean find = false;
        if (url == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(s_forceSystemWebviewUrls)) {
            return false;
        }
        try {
            find = Pattern.compile(s_forceSystemWebviewUrls).matcher(url).find();
        } catch (Exception unused) {
        }
        if (find) {
            return true;
        }
        return false;
    }

    public static boolean isAli(Uri uri) {
        boolean find = false;
        if (!s_allowAll) {
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(s_allowUrls)) {
                    try {
                        Pattern pattern = Pattern.compile(s_allowUrls);
                        // Two-label hosts get an "m." prefix so they can match the "\.domain$" patterns
                        String[] labels = host.split("\\.");
                        // For example, host "tb.cn" becomes "m.tb.cn", which then matches
                        // "\.tb\.cn$", while a three-label host is tested unchanged.
                        if (labels != null && labels.length == 2) {
                            host = "m." + host;
                        }
                        Log.i("H5UrlHelper", "h5UrlHelper host:" + host);
                        find = pattern.matcher(host).find();
                    } catch (Exception unused) {
                    }
                    // False when compiling or matching throws, since find keeps its initial value.
                    return find;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Same host test and two-label "m." prefix as isAli, but against s_allowJsApiUrls; s_allowAll
     * has no effect here, so allowing all pages does not allow all JS API calls.
     */
    public static boolean isAllowJsApi(Uri uri) {
        boolean find = false;
        Pattern pattern;
        if (uri != null) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(s_allowJsApiUrls)) {
                return false;
            }
            try {
                pattern = Pattern.compile(s_allowJsApiUrls);
                String[] labels = host.split("\\.");
                if (labels != null && labels.length == 2) {
                    host = "m." + host;
                }
                find = pattern.matcher(host).find();
            } catch (Exception unused) {
            }
            return find;
        }
        return false;
    }

    /**
     * A .js extension, checked case-insensitively, is forced to "application/javascript" before
     * the platform MimeTypeMap lookup; other extensions go to that lookup, which can return null
     * for unknown types.
     */
    public static String getMimeType(String url) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        if ("js".equalsIgnoreCase(fileExtensionFromUrl)) {
            return "application/javascript";
        }
        if (fileExtensionFromUrl != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        }
        return null;
    }
}
