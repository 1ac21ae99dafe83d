/* Stand-in for the mPaaS sync SDK's command model (com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand). */
package com.alipay.mobile.rome.syncservice.api.syncmodel;

public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;

    @Override
    public String toString() {
        return "SyncCommand[userId=" + userId + ", biz=" + biz + ", id=" + id + ", command=" + command + "]";
    }
}
