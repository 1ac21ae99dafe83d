// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): an HTTP request (GET without a body,
// POST with one).
package com.alipay.android.phone.mrpc.core;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class HttpUrlRequest extends Request {
    private String mUrl;
    private byte[] mReqData;
    private String mContentType;
    private final List<Header> mHeaders = new ArrayList<Header>();

    public HttpUrlRequest(String url) {
        this.mUrl = url;
    }

    public HttpUrlRequest(String url, byte[] reqData, List<Header> headers) {
        this.mUrl = url;
        this.mReqData = reqData;
        if (headers != null) {
            mHeaders.addAll(headers);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public byte[] getReqData() {
        return mReqData;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public void addHeader(Header header) {
        mHeaders.add(header);
    }
}
