/*
 * Classifies the app's environment, and derives a cookie URL and cookie domain from the
 * "gateway_url" config value. It falls back to fixed defaults when that value is missing or cannot
 * be parsed.
 */
package com.norriria.android.phone.common.config;

import android.content.Context;
import android.text.TextUtils;

import java.net.URL;

public class AppEnv {
    public static final int ONLINE = 0;
    public static final int TEST = 1;
    public static final int SIT = 2;
    public static final int RC = 3;

    /**
     * 获取当前APP环境
     */
    public static int getEnv(Context context) {
        int result = ONLINE;
        String gatewayUrl = DefaultConfig.getConfig(context, "gateway_url");

        if (!TextUtils.isEmpty(gatewayUrl)) {
            // The checks run in order and match anywhere in the URL, so a URL containing both
            // "dev" and ".sit." counts as TEST; an empty value, or a URL with no marker, gives
            // ONLINE.
            if (gatewayUrl.contains(".d1926.")
                    || gatewayUrl.contains("stable")
                    || gatewayUrl.contains("dev")
                    || gatewayUrl.contains(".spec.")) {
                result = TEST;
            } else if (gatewayUrl.contains(".sit.")) {
                result = SIT;
            } else if (gatewayUrl.contains("bkmobilegwpre")) {
                result = RC;
            }
        }

        return result;
    }

    public static String getCookieUrl(Context context) {
        String result = "https://gw.app.example/mgw.htm";
        try {
            String gatewayUrl = DefaultConfig.getConfig(context, "gateway_url");
            URL url = new URL(gatewayUrl);
            String host = url.getHost();
            String[] splits = host.split("\\.");
            String domain = splits[splits.length-2] + "." + splits[splits.length-1];
            result = url.getProtocol() + "://www." + domain;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Derives the cookie domain from the last two labels of the gateway host.
     */
    public static String getCookieDomain(Context context) {
        String result = ".app.example";
        try {
            String gatewayUrl = DefaultConfig.getConfig(context, "gateway_url");
            URL url = new URL(gatewayUrl);
            String host = url.getHost();
            String[] splits = host.split("\\.");
            // For example, host m.gw.example.com yields ".example.com"; any failure keeps the
            // default.
            result = "." + splits[splits.length-2] + "." + splits[splits.length-1];
        } catch (Exception e) {
        }

        return result;
    }
}
