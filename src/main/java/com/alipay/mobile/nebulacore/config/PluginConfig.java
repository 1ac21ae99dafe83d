/*
 * Holds one plugin's settings and answers whether it applies to a given app id or host. Null,
 * empty or wildcard restriction lists allow everything, and domain rules match whole host labels
 * rather than arbitrary suffixes.
 */
package com.alipay.mobile.nebulacore.config;

import android.text.TextUtils;

import java.util.List;

public class PluginConfig {
    public String bundleName;

    public String className;

    public String scope;

    public boolean lazyInit;

    public List<String> restrictApp;

    public List<String> restrictDomain;

    public List<String> eventList;

    /**
     * Exact match only on app ids; a null appId matches only through the null, empty or wildcard
     * cases unless the list holds null.
     */
    public boolean matchApp(String appId) {
        return restrictApp == null || restrictApp.isEmpty() || restrictApp.contains("*") || restrictApp.contains(appId);
    }

    public boolean matchDomain(String host) {
        // A null or empty host always matches, whatever the domain list says.
        if (TextUtils.isEmpty(host)) {
            return true; // empty host
        }

        if (restrictDomain == null || restrictDomain.isEmpty() || restrictDomain.contains("*")) {
            return true;
        }

        for (String domain : restrictDomain) {
            if (!TextUtils.isEmpty(domain) && hostMatches(host, domain)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With a leading dot, ".example.com" matches "a.example.com" but not "example.com". Without
     * one, "example.com" matches itself and "m.example.com" but not "badexample.com".
     */
    private static boolean hostMatches(String host, String domain) {
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
