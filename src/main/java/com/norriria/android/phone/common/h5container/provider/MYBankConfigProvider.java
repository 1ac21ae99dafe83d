/*
 * Answers the H5 container's configuration lookups. Two keys are served locally. The first is the
 * webview config JSON, whose external-webview switch comes from static flags that callers set
 * beforehand. The second is the share-channel list, which falls back to a built-in default. A
 * fixed set of list and rule keys is forwarded to the app's ConfigService, and any other key
 * yields an empty string. The location permission and domain checks both delegate to
 * H5UrlHelper.isAli on the parsed URL.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.StringUtils;

/**
 * 配置接口服务.<br>
 *
 */
public class MYBankConfigProvider implements H5ConfigProvider {
    private static final String H5_RPCWHITELIST = "h5_rpcWhiteList";
    private static final String H5_SERIOUSALIWHITELIST = "h5_SeriousAliWhiteList";
    private static final String H5_JSAPIPERMISSION = "h5_jsapiPermission";
    private static final String H5_DSRULES = "h5_dsRules";
    private static final String H5_ALIPAYWHITELIST = "h5_AlipayWhiteList";
    private static final String H5_ALIWHITELIST = "h5_AliWhiteList";
    private static final String H5_PARTNERWHITELIST = "h5_PartnerWhiteList";
    private static final String H5_HTTPDNS = "h5_httpdns";

    /**
     * These are static, so setUcFlag, setForceSystemWebview and setShareChannels affect every
     * instance. They only take effect on lookups made after they are called.
     */
    private static String enableUcFlag = "YES";
    private static boolean forceSystemWebview = false;
    private static String configShareChannels = "";

    public static void setUcFlag(boolean uc) {
        enableUcFlag = uc ? "YES" : "NO";
    }

    /**
     * Force use system webview
     *
     * @param forceSystemWebview true: force use system webview
     */
    public static void setForceSystemWebview(boolean forceSystemWebview) {
        MYBankConfigProvider.forceSystemWebview = forceSystemWebview;
    }

    public static void setShareChannels(String shareChannels) {
        configShareChannels = shareChannels;
    }

    @Override
    public String getConfig(String key) {
        Log.i("H5AppServiceImpl", "Config prover key:" + key);
        if ("h5_webViewConfig".equals(key)) {
            // forceSystemWebview overrides the UC flag: when it is true, the JSON carries NO
            // whatever enableUcFlag holds. The SDK version range of 11 to 25 is fixed.
            return "{\"h5_enableExternalWebView\":\"" + ((forceSystemWebview) ? "NO" : enableUcFlag) + "\",\"h5_externalWebViewUsageRule\":{},\"h5_externalWebViewSdkVersion\":{\"min\":11,\"max\":25}}";
        } else if ("h5_shareChannels".equals(key)) {
            // An empty override falls back to the built-in channel list below.
            if (StringUtils.isNotEmpty(configShareChannels)) {
                return configShareChannels;
            } else {
                return "{\"channels\":[{\"name\":\"ALPContact\"},{\"name\":\"Weibo\"},{\"name\":\"Weixin\"},{\"name\":\"WeixinTimeLine\"},{\"name\":\"Browser\"},{\"name\":\"ALPTimeLine\"}]}";
            }

        } else if (isAddedKey(key)) {
            return getOnlineValue(key);
        }
        // Unknown keys return an empty string rather than null.
        return "";
    }

    @Override
    public boolean permitLocation(String sourceurl) {
        return isAliDomains(sourceurl);
    }

    @Override
    public boolean isAliDomains(String domain) {
        // Any exception while parsing or checking makes the answer false, which also refuses
        // location for that URL.
        try {
            return H5UrlHelper.isAli(Uri.parse(domain));
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isAddedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Each key is matched exactly and case-sensitively, except h5_httpdns, which is matched
        // ignoring case.
        return H5_DSRULES.equals(key) ||
                H5_ALIPAYWHITELIST.equals(key) ||
                H5_ALIWHITELIST.equals(key) ||
                H5_JSAPIPERMISSION.equals(key) ||
                H5_PARTNERWHITELIST.equals(key) ||
                H5_RPCWHITELIST.equals(key) ||
                H5_SERIOUSALIWHITELIST.equals(key) ||
                H5_HTTPDNS.equalsIgnoreCase(key);
    }

    private String getOnlineValue(String key) {
        String ret = "";
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            ret = configService.getConfig(key);
            // An empty value and the literal text "null" both become an empty string. Without a
            // ConfigService, the result also stays empty.
            if (TextUtils.isEmpty(ret) || "null".equals(ret)) {
                return "";
            }
        }

        return ret;
    }
}
