/* Stand-in for the QQ open SDK (outside code, not served by a registry): the QQ app is never installed here. */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
