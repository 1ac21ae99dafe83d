/*
 * Wraps another APWebResourceResponse and forwards every getter and setter to it unchanged, with
 * no state of its own. Reads and writes through the wrapper therefore act directly on the wrapped
 * object, and any caller holding either reference sees the same data, headers and status.
 */
package com.alipay.mobile.nebulacore.android;

import com.alipay.mobile.nebula.webview.APWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class AndroidWebResourceResponse implements APWebResourceResponse{
    private APWebResourceResponse response;

    /**
     * The wrapped response is stored as given; if it is null, each later call throws
     * NullPointerException.
     */
    public AndroidWebResourceResponse(APWebResourceResponse response) {
        this.response = response;
    }

    @Override
    public InputStream getData() {
        return response.getData();
    }

    @Override
    public String getEncoding() {
        return response.getEncoding();
    }

    @Override
    public String getMimeType() {
        return response.getMimeType();
    }

    @Override
    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return response.getResponseHeaders();
    }

    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public void setData(InputStream data) {
        response.setData(data);
    }

    @Override
    public void setEncoding(String encoding) {
        response.setEncoding(encoding);
    }

    @Override
    public void setMimeType(String mimeType) {
        response.setMimeType(mimeType);
    }

    @Override
    public void setResponseHeaders(Map<String, String> headers) {
        response.setResponseHeaders(headers);
    }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        // Status code and reason phrase are forwarded together in one call, matching the
        // interface, which has no separate setter for either.
        response.setStatusCodeAndReasonPhrase(statusCode,reasonPhrase);
    }
}
