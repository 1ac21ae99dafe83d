/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.webview;

import java.io.InputStream;
import java.util.Map;

public interface APWebResourceResponse {
    InputStream getData();

    String getEncoding();

    String getMimeType();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    int getStatusCode();

    void setData(InputStream data);

    void setEncoding(String encoding);

    void setMimeType(String mimeType);

    void setResponseHeaders(Map<String, String> headers);

    void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);
}
