/*
 * Receives sync messages and commands and acknowledges them to the long-link sync service. A
 * message is only reported as received. A command is reported as received, its business sync key
 * is set to a fixed value, and only then reported as handled. Each report looks up the service
 * with the context stored by SyncManager.initSync, which is null before that call.
 */
package com.norriria.android.phone.common.sync;

import com.alipay.mobile.rome.syncservice.amanager.SyncServiceManager;
import com.alipay.mobile.rome.syncservice.api.ISyncCallback;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;

public class SyncCallbackImpl implements ISyncCallback {

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        SyncManager.LOG.d("onReceiveMessage: "
                + " [ ChatSyncCallbackImpl ] "
                + "[ syncMessage=" + syncMessage + " ]");
        // The message content is only logged above; nothing else is done with it.
        reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);

    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
        SyncManager.LOG.d("onReceiveCommand: "
                + " [ ChatSyncCallbackImpl ] "
                + "[ syncCommand=" + syncCommand + " ]");

        // All three calls pass the command's own user, biz and id, and the handled report is sent
        // only after the sync key update has been issued.
        reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);

        String syncKey = "141164212041000099";
        updateBizSyncKey(syncCommand.userId, syncCommand.biz, syncKey);

        reportCmdHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
    }

    private void reportMsgReceived(String userId, String biz, String id) {
        SyncManager.LOG.d("reportMsgReceived:");
        SyncServiceManager.getInstance(SyncManager.getInstance().getContext()).getLongLinkSyncService().reportMsgReceived(userId, biz, id);
    }

    private void reportCmdReceived(String userId, String biz, String id) {
        SyncManager.LOG.d("reportCmdReceived:");
        SyncServiceManager.getInstance(SyncManager.getInstance().getContext()).getLongLinkSyncService().reportCmdReceived(userId, biz, id);
    }

    private void reportCmdHandled(String userId, String biz, String id) {
        SyncManager.LOG.d("reportCmdHandled:");
        SyncServiceManager.getInstance(SyncManager.getInstance().getContext()).getLongLinkSyncService().reportCmdHandled(userId, biz, id);
    }

    private void updateBizSyncKey(String userId, String biz, String syncKey) {
        SyncManager.LOG.d("updateBizSyncKey:");
        SyncServiceManager.getInstance(SyncManager.getInstance().getContext()).getLongLinkSyncService().updateBizSyncKey(userId, biz, syncKey);
    }

}
