/*
 * Mutable holder for a fetched web resource: body stream, mime type, encoding, status, reason
 * phrase and headers. Values go in through setters and come back through getters with no checks,
 * so unset fields stay null or zero.
 */
package com.alipay.mobile.nebulacore.network;

import com.alipay.mobile.nebula.webview.APWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class SimpleWebResourceResponse implements APWebResourceResponse {

    private String encoding;
    private String mimeType;
    private InputStream data;
    private String reasonPhrase;
    private Map<String,String> responseHeaders;
    private int statusCode;
    @Override
    public InputStream getData() {
        // Hands back the same stream each time, so all readers share one read position.
        return data;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void setData(InputStream data) {
        this.data = data;
    }

    @Override
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void setResponseHeaders(Map<String, String> headers) {
        // Stores the caller's map itself, so later changes to that map show here.
        responseHeaders = headers;
    }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        // AlipayRequest passes "OK" here whatever the status code is.
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }
}
