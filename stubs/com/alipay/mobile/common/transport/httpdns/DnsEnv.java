// Stand-in for the mPaaS transport SDK's DnsEnv (outside code): the user id the DNS requests carry.
package com.alipay.mobile.common.transport.httpdns;

public class DnsEnv {
    private static final DnsEnv INSTANCE = new DnsEnv();
    private volatile String amdcUid;

    public static DnsEnv getInstance() {
        return INSTANCE;
    }

    public void setAmdcUid(String uid) {
        amdcUid = uid;
    }

    public String getAmdcUid() {
        return amdcUid;
    }
}
