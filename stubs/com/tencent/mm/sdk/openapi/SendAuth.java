/* Stand-in for the WeChat open SDK (outside code, not served by a registry): the app is never installed here. */
package com.tencent.mm.sdk.openapi;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
