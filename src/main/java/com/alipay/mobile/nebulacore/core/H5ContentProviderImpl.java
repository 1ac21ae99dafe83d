package com.alipay.mobile.nebulacore.core;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ResProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.H5ContentProvider;

import java.io.InputStream;

/**
 * Offline resources of a session through the host's H5ResProvider.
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
        if (resProvider == null || !resProvider.contains(url)) {
            return null;
        }
        InputStream in = resProvider.getResource(url);
        if (in == null) {
            return null;
        }
        return new WebResourceResponse(mimeType(url), "UTF-8", in);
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
