// Stand-in for the app-config SDK's app model (no registry serves it): one offline app as the server
// describes it.
package com.alipay.mobileappconfig.biz.rpc.model.app;

import java.io.Serializable;

public class ClientAppView implements Serializable {
    public String appId;
    public String name;
    public String version;
    public String md5;
    public String pkgUrl;
    public long pkgSize;
    public String pkgType;
    public String pageUrl;
    public String schemeUri;
    public boolean autoStatus;
    public String extra;
}
