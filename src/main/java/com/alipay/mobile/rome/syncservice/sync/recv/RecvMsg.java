/*
 * Persists one received sync packet as a database row and then triggers dispatch for its biz.
 * Packet fields are copied into a SyncMsgDbModel with a zero send count and inserted through
 * SyncTableCrud. SyncDispatchManager.dispatchBiz runs only after the insert succeeds.
 */
package com.alipay.mobile.rome.syncservice.sync.recv;

import com.alipay.mobile.rome.syncservice.sync.LinkSyncPacket;
import com.alipay.mobile.rome.syncservice.sync.db.SyncTableCrud;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncDispatchManager;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

public class RecvMsg {
    private static final String LOGTAG = "sync_service_" + RecvMsg.class.getSimpleName();
    
    // -------------------------------------
    // sync收到的消息处理
    // -------------------------------------
    public static void recvMsg(LinkSyncPacket syncPacket) {
        LogUtilSync.i(LOGTAG, "recvMsg: ");
        
        SyncMsgDbModel syncdbModel = new SyncMsgDbModel();
        syncdbModel.userId = syncPacket.userId;
        syncdbModel.biz = syncPacket.biz;
        syncdbModel.sKey = syncPacket.sKey;
        syncdbModel.pf = syncPacket.pf;
        syncdbModel.hm = syncPacket.hm;
        syncdbModel.md = syncPacket.md;
        // A freshly received row starts with a send count of zero.
        syncdbModel.sendNum = 0;
        
        try {
            long insertId = SyncTableCrud.getInstance().insertMsg(syncdbModel);
            LogUtilSync.d(LOGTAG, "recvMsg: insertMsg: [ insertId=" + insertId + " ]");
            // A negative insert id counts as failure. Throwing it into the catch lets both kinds
            // of failure share one log line and one early return, so the biz is not dispatched for
            // a row that was never stored.
            if (insertId < 0) {
                throw new Exception("insertMsg failed");
            }

        } catch (Exception e) {
            LogUtilSync.e(LOGTAG, "recvMsg: insertMsg: [ Exception=" + e + " ]");
            return ;
        }
        // 调起业务dispatch
        SyncDispatchManager.dispatchBiz(syncPacket.biz);
    }
}
