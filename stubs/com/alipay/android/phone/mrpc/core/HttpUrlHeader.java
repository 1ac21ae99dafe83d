// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): the HTTP headers of a response
// (names compared without case).
package com.alipay.android.phone.mrpc.core;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public String getHead(String name) {
        return name == null ? null : mHeaders.get(name.toLowerCase(Locale.US));
    }

    public void setHead(String name, String value) {
        if (name != null) {
            mHeaders.put(name.toLowerCase(Locale.US), value);
        }
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String toString() {
        return mHeaders.toString();
    }
}
