// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): keeps the response headers of the
// last gateway call made on the current thread.
package com.alipay.android.phone.mrpc.core;

public class RpcThreadParamsHelper {
    private static final ThreadLocal<HttpUrlHeader> RESPONSE_HEADERS = new ThreadLocal<HttpUrlHeader>();

    public static HttpUrlHeader getResponseHeaders() {
        return RESPONSE_HEADERS.get();
    }

    public static void setResponseHeaders(HttpUrlHeader header) {
        RESPONSE_HEADERS.set(header);
    }

    public static void clearThreadLocalValues() {
        RESPONSE_HEADERS.remove();
    }
}
