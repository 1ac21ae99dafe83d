/* Stand-in for the mPaaS sync SDK's message model (com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage). */
package com.alipay.mobile.rome.syncservice.api.syncmodel;

public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    public String msgData;

    @Override
    public String toString() {
        return "SyncMessage[userId=" + userId + ", biz=" + biz + ", id=" + id + ", msgData=" + msgData + "]";
    }
}
