// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): the gateway settings of one Config
// (gateway URL, extra HTTP headers, gzip and AntSSL flags).
package com.alipay.android.phone.mrpc.core;

import org.apache.http.Header;

import java.util.List;

public class RpcParams {
    private String gwUrl;
    private List<Header> headers;
    private boolean gzip;
    private boolean useAntSsl;

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isUseAntSsl() {
        return useAntSsl;
    }

    public void setUseAntSsl(boolean useAntSsl) {
        this.useAntSsl = useAntSsl;
    }
}
