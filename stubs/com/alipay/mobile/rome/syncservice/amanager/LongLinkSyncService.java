/* Stand-in for the mPaaS sync SDK's per-business service (returned by SyncServiceManager.getLongLinkSyncService()):
   business registry, callbacks, and acknowledgements written back on the long link. */
package com.alipay.mobile.rome.syncservice.amanager;

import com.alipay.mobile.rome.syncsdk.util.LogUtiLink;
import com.alipay.mobile.rome.syncservice.api.ISyncCallback;
import com.alipay.mobile.rome.syncservice.api.SyncState;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LongLinkSyncService {
    private final SyncServiceManager manager;
    private final Map<String, ISyncCallback> callbacks = new ConcurrentHashMap<>();

    LongLinkSyncService(SyncServiceManager manager) {
        this.manager = manager;
    }

    public void registerBiz(String biz) {
        manager.bizs.add(biz);
    }

    public void unregisterBiz(String biz) {
        manager.bizs.remove(biz);
        callbacks.remove(biz);
    }

    public void registerBizCallback(String biz, ISyncCallback callback) {
        callbacks.put(biz, callback);
    }

    public void unregisterBizCallback(String biz) {
        callbacks.remove(biz);
    }

    public SyncState querSyncNetState(String biz) {
        return manager.getState();
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        report("msgReceived", userId, biz, id, null);
    }

    public void reportCmdReceived(String userId, String biz, String id) {
        report("cmdReceived", userId, biz, id, null);
    }

    public void reportCmdHandled(String userId, String biz, String id) {
        report("cmdHandled", userId, biz, id, null);
    }

    public void updateBizSyncKey(String userId, String biz, String syncKey) {
        report("syncKey", userId, biz, null, syncKey);
    }

    void deliver(String type, String userId, String biz, String id, String payload) {
        ISyncCallback callback = callbacks.get(biz);
        if (callback == null) {
            return;
        }
        if ("cmd".equals(type)) {
            SyncCommand command = new SyncCommand();
            command.userId = userId;
            command.biz = biz;
            command.id = id;
            command.command = payload;
            callback.onReceiveCommand(command);
        } else {
            SyncMessage message = new SyncMessage();
            message.userId = userId;
            message.biz = biz;
            message.id = id;
            message.msgData = payload;
            callback.onReceiveMessage(message);
        }
    }

    private void report(String op, String userId, String biz, String id, String syncKey) {
        try {
            JSONObject json = new JSONObject().put("op", op).put("userId", userId).put("biz", biz);
            if (id != null) {
                json.put("id", id);
            }
            if (syncKey != null) {
                json.put("syncKey", syncKey);
            }
            manager.send(json);
        } catch (Exception e) {
            LogUtiLink.e("LongLinkSyncService", op + ": " + e);
        }
    }
}
