package com.alipay.mobile.nebulacore.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ResProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.H5ContentProvider;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.nebulacore.util.tar.TarEntry;
import com.alipay.mobile.nebulacore.util.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Offline resources of a session through the host's H5ResProvider, and for an offline app
 * (mapHost) the pages under its onlineHost from its installed package.
 */
public class H5ContentProviderImpl implements H5ContentProvider {
    private H5Page page;

    public H5ContentProviderImpl(H5Page page) {
        this.page = page;
    }

    @Override
    public WebResourceResponse getContent(String url) {
        if (page == null || url == null) {
            return null;
        }
        H5ResProvider resProvider = (H5ResProvider) Nebula.getProviderManager().getProvider(H5ResProvider.class.getName());
        InputStream in = null;
        if (resProvider != null && resProvider.contains(url)) {
            in = resProvider.getResource(url);
        }
        if (in == null) {
            in = packageEntry(url);
        }
        if (in == null) {
            return null;
        }
        return new WebResourceResponse(mimeType(url), "UTF-8", in);
    }

    /**
     * With mapHost set in the page's params, a url under its onlineHost is the entry of that path
     * in the app's installed package, the tar "<offlineHost>/<appId>.tar"; null when there is none.
     */
    private InputStream packageEntry(String url) {
        Bundle params = page.getParams();
        String onlineHost = H5Utils.getString(params, "onlineHost");
        String offlineHost = H5Utils.getString(params, "offlineHost");
        String appId = H5Utils.getString(params, "appId");
        if (!H5Utils.getBoolean(params, "mapHost", false) || TextUtils.isEmpty(onlineHost)
                || TextUtils.isEmpty(offlineHost) || TextUtils.isEmpty(appId) || !url.startsWith(onlineHost)) {
            return null;
        }
        String path = url.substring(onlineHost.length()).split("[?#]", 2)[0];
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        TarInputStream tar = null;
        try {
            tar = new TarInputStream(new BufferedInputStream(new FileInputStream(offlineHost + "/" + appId + ".tar")));
            for (TarEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry()) {
                if (!entry.isDirectory() && path.equals(entry.getName())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    for (int n = tar.read(buffer); n != -1; n = tar.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    return new ByteArrayInputStream(out.toByteArray());
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (tar != null) {
                try {
                    tar.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    private static String mimeType(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".css")) {
            return "text/css";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".json")) {
            return "application/json";
        }
        return "text/html";
    }

    @Override
    public void releaseContent() {
        page = null;
    }
}
