/*
 * Android WebView version of AlipayRequest. It builds browser-like request headers from the page's
 * WebView settings and the cookie store, and wraps the blocking fetch result in a platform
 * WebResourceResponse. It also offers a static gzip decompressor for byte arrays.
 */
package com.alipay.mobile.nebulacore.network;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.H5Page;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class AndroidAlipayRequest extends AlipayRequest<WebResourceResponse> {

    /**
     * Returns null for null or empty input. Otherwise it inflates in 256-byte chunks, and on a
     * read error it returns the bytes decoded so far, which may be none.
     */
    public static byte[] uncompress(byte[] data) {
        byte[] byteArray = null;
        if (data != null) {
            if (data.length == 0) {
                return null;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream is;
            try {
                is = new GZIPInputStream(bis);
                int count;
                byte[] buffer = new byte[256];
                while ((count = is.read(buffer)) >= 0) {
                    os.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.d("cmm", "" + e.getMessage(), e);
            }

            byteArray = os.toByteArray();

        }
        return byteArray;
    }

    public AndroidAlipayRequest(H5Page page, String url, String method) {
        super(page, url, method);
    }

    @Override
    public WebResourceResponse sync(long syncTimeOut) {
        if (mH5PageRef == null || mH5PageRef.get() == null) {
            return null;
        }
        H5Page page = mH5PageRef.get();

        SimpleWebResourceResponse webResourceResponse = innerSync(page, syncTimeOut);

        if (webResourceResponse == null) {
            return null;
        }

        WebResourceResponse resourceResponse = new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());

        return resourceResponse;
    }

    @Override
    protected Map<String, String> getHeaders(String url, H5Page page) {
        Map<String, String> headers = new HashMap<String, String>();
        if (page != null && page.getWebView() != null && page.getWebView().getSettings() != null) {
            String ua = page.getWebView().getSettings().getUserAgentString();
            if (!TextUtils.isEmpty(ua)) {
                headers.put("User-Agent", ua);
            }
        }

        // Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            String cookies = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                headers.put("Cookie", cookies);
            }
        }


        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8,UC/163");
        headers.put("Accept-Encoding", "gzip, deflate, br");

        headers.put("Accept-Language", "zh-CN,en-US;q=0.8");
        headers.put("Cache-Control", "max-age=0");
        return headers;
    }


}
