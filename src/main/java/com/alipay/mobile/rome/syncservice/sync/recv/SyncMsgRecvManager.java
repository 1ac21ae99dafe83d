/*
 * Parses one raw sync push: a JSON envelope whose sData field holds a JSON array of per-biz
 * packets. recvSyncMsg runs three steps in order. preHandlePacket validates the user and decides
 * per packet whether to advance the local sync key and whether to dispatch. dispatchSyncPacket
 * stores dispatchable packets through RecvMsg. handlePacketResponse sends a received-ack when
 * sOpCode is 2001. A parse or validation exception aborts the whole message with only a log entry.
 * The singleton keeps the first Context it was given and uses it to reach LinkSyncManager for
 * acks.
 */
package com.alipay.mobile.rome.syncservice.sync.recv;

import android.content.Context;

import com.alipay.mobile.rome.syncservice.config.LinkSyncUserInfo;
import com.alipay.mobile.rome.syncservice.event.LinkServiceMangerHelper;
import com.alipay.mobile.rome.syncservice.sync.LinkSyncKeyInfo;
import com.alipay.mobile.rome.syncservice.sync.LinkSyncManager;
import com.alipay.mobile.rome.syncservice.sync.LinkSyncPacket;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMsgRecvManager {
    private final static String LOGTAG = "sync_service_" + SyncMsgRecvManager.class.getSimpleName();
    /**
     * Set once in the constructor; later getInstance calls with another Context do not replace it.
     */
    private volatile Context context;
    private static volatile SyncMsgRecvManager instance = null;

    private SyncMsgRecvManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the argument matters only
     * on the first call.
     */
    public static synchronized SyncMsgRecvManager getInstance(Context context) {
        if (SyncMsgRecvManager.instance == null) {
            SyncMsgRecvManager.instance = new SyncMsgRecvManager(context);
        }

        return SyncMsgRecvManager.instance;
    }

    /**
     * The catch swallows every exception, so a bad envelope is dropped with a log only. Per-packet
     * dispatch failures are caught inside dispatchSyncPacket and do not stop the ack.
     */
    public void recvSyncMsg(String sData) {
        LogUtilSync.i(LOGTAG, "recvSyncMsg: [ syncMsg=" + sData + " ]");
        try {
            // parse json
            JSONObject syncMsg = new JSONObject(sData);
            // pre handle
            ArrayList<LinkSyncPacket> syncPacketArr = preHandlePacket(syncMsg);
            // dispatch sData
            dispatchSyncPacket(syncPacketArr);
            // handle response
            handlePacketResponse(syncMsg, syncPacketArr);
        } catch (Exception e) {
            LogUtilSync.e(LOGTAG, "processPacket: [ Exception=" + e + " ]");
        }
    }

    // 开始处理
    private ArrayList<LinkSyncPacket> preHandlePacket(JSONObject _syncMsg) throws Exception {
        // The method resolves the owner id, validates every element, and then builds packets whose
        // sync keys may be advanced as a side effect.
        LogUtilSync.d(LOGTAG, "preHandlePacket: ");

        ArrayList<LinkSyncPacket> syncPacketArr = new ArrayList<LinkSyncPacket>();

        // 初始化参数
        String sData = _syncMsg.getString("sData");
        // sData and sOpCode are required because getString and getInt throw when they are absent.
        // userId and cdid use optString, which yields "" when missing, so the checks below are
        // effectively emptiness tests.
        String userId = _syncMsg.optString("userId");
        String cdid = _syncMsg.optString("cdid");
        // Without a userId the packet is device-scoped and keyed by a cdid, taken first from the
        // envelope and then from the push helper. With a userId, it must equal the current user or
        // the whole message is rejected.
        if (userId == null || userId.isEmpty()) { // userid不存在
            if (cdid == null || cdid.isEmpty()) {
                cdid = LinkServiceMangerHelper.getInstance().getCdid();
                if (cdid == null || cdid.isEmpty()) {// push也没有
                    LogUtilSync.e(LOGTAG, "preHandlePacket: [ packet no userId or cdid ]");
                    throw new Exception("packet no userId or cdid");
                }
            }

            userId = cdid;
        } else {
            if (!userId.equals(LinkSyncUserInfo.getUserId())) { // userid不一致
                LogUtilSync.e(LOGTAG, "preHandlePacket: [ userId not equals ] [ currUserId=" + LinkSyncUserInfo.getUserId() + " ]");
                throw new Exception("packet userId not equals with client userId");
            }
        }
        // In this class, 2001 is the only code that produces an ack; 2002 forces dispatch and
        // never advances a sync key.
        int sOpCode = _syncMsg.getInt("sOpCode");
    
        if (sData == null || sData.isEmpty()) {
            LogUtilSync.e(LOGTAG, "preHandlePacket: [ sData=" + sData + " ]");
            throw new Exception("[ sData is empty ]");
        }
    
        // sOpCode处理
        try {
            // One malformed element aborts the whole array. Every element is checked before any
            // sync key advances, and none of the packets is dispatched or acked.
            JSONArray jArr = new JSONArray(sData);
            int len = jArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject checkObj = jArr.getJSONObject(i);
                checkObj.getString("biz");
                checkObj.getLong("sKey");
            }
            for (int i = 0; i < len; i++) {
                LinkSyncPacket syncPacket = new LinkSyncPacket();
                JSONObject jobj = jArr.getJSONObject(i);
                // userid
                syncPacket.userId = userId;
                // biz
                syncPacket.biz = jobj.getString("biz");
                // sKey
                syncPacket.sKey = jobj.getLong("sKey");
    
                // md, pf and hm are optional and become "" when absent, which is why pf is
                // compared with "" below.
                syncPacket.md = jobj.optString("md");
                syncPacket.pf = jobj.optString("pf");
                syncPacket.hm = jobj.optString("hm");
                // 比较synckey
                LinkSyncKeyInfo sKeyInfoMgr = LinkSyncKeyInfo.getInstance();
                // Example with a local key of 100 and sOpCode 2001. A packet with sKey 105 and no
                // pf sets the key to 105 and is dispatched. Replaying it, 105 is not greater than
                // 105, so it is only logged. A packet with sKey 100 and pf "2" is dispatched while
                // the key stays at 100.
                long currSyncKey = sKeyInfoMgr.getSyncKey(userId, syncPacket.biz);
                if (syncPacket.sKey > currSyncKey) {
                    // 仅在sOpCode不为2002且没有pf时更新synckey
                    if (sOpCode != 2002 && "".equals(syncPacket.pf)) {
                        // Keys advance in array order, so a later element for the same biz is
                        // compared against a key already raised by an earlier one.
                        sKeyInfoMgr.setSyncKey(userId, syncPacket.biz,
                                syncPacket.sKey);
                    }
                    syncPacket.needDisptch = true;
                } else {
                    // 带pf的包即使synckey未增长也要分发
                    if (syncPacket.pf != null && !syncPacket.pf.isEmpty()) {
                        syncPacket.needDisptch = true;
                    }
                    LogUtilSync.w(LOGTAG, "preHandlePacket: [ Replication packet ] [ localSyncKey=" + currSyncKey + " ][ newSyncKey="+syncPacket.sKey+" ]");
                }

                //for no ack group set true
                if (sOpCode == 2002){
                    // Overrides both branches above, so every 2002 packet is dispatched, including
                    // replays.
                    syncPacket.needDisptch = true;
                }
                syncPacketArr.add(syncPacket);
            }
        } catch (JSONException e) {
            LogUtilSync.e(LOGTAG, "preHandlePacket: [ Exception=" + e + " ]");
            throw e;
        }

        return syncPacketArr;
    }

    private void dispatchSyncPacket(ArrayList<LinkSyncPacket> syncPacketArr) {
        LogUtilSync.d(LOGTAG, "dispatchSyncPacket: ");

        // An empty array reaches here when sData is "[]".
        if (syncPacketArr == null || syncPacketArr.size() == 0) {
            LogUtilSync.w(LOGTAG, "dispatchSyncPacket: syncPacketArr null or size==0 ");
            return;
        }

        Iterator<LinkSyncPacket> itLSP = syncPacketArr.iterator();
        while (itLSP.hasNext()) {
            LinkSyncPacket syncPacket = itLSP.next();
            try {
                // Each packet has its own try, so one failing insert does not stop the rest.
                if (syncPacket.needDisptch) {
                    RecvMsg.recvMsg(syncPacket);
                } else {
                    LogUtilSync.w(LOGTAG, "dispatchSyncPacket: [ syncPacket.needDisptch=false ] ");
                }

            } catch (Exception e) {
                LogUtilSync.e(LOGTAG, "dispatchMsgData: [ Exception=" + e + " ]");
            }
        }
    }

    private void handlePacketResponse(JSONObject syncMsg,
                                      ArrayList<LinkSyncPacket> syncPacketArr) {
        LogUtilSync.d(LOGTAG, "handlePacketResponse: ");
        try {
            // sOpCode is read again from the envelope; only 2001 goes on to build an ack.
            int sOpCode = syncMsg.getInt("sOpCode");
            if (sOpCode != 2001) {
                LogUtilSync.i(LOGTAG, "handlePacketResponse: don't need response [ sOpCode=" + sOpCode + " ]");
                return;
            }

        } catch (JSONException e) {
            LogUtilSync.e(LOGTAG, "handlePacketResponse:1 [ JSONException=" + e + " ]");
            return;
        }

        // Every packet is acked, including replays that were not dispatched.
        JSONArray jArr = new JSONArray();
        Iterator<LinkSyncPacket> it = syncPacketArr.iterator();
        while (it.hasNext()) {
            LinkSyncPacket syncpkg = it.next();
            try {
                String biz = syncpkg.biz;
                long sKey = syncpkg.sKey;
                LinkSyncKeyInfo skeyInfoMgr = LinkSyncKeyInfo.getInstance();
                long appSyncKey = skeyInfoMgr.getSyncKey(syncpkg.userId, biz);
                // The ack reports the larger of the packet key and the local key; for example, a
                // packet at 100 with a local key of 105 is acked as 105.
                if (sKey < appSyncKey) {
                    sKey = appSyncKey;
                }

                JSONObject jobj = new JSONObject();
                jobj.put("biz", biz);
                jobj.put("sKey", sKey);
                
                // pf and hm are echoed back only when non-empty.
                if (!(syncpkg.pf==null || syncpkg.pf.isEmpty())) {
                    jobj.put("pf", syncpkg.pf);
                }
                if (!(syncpkg.hm==null || syncpkg.hm.isEmpty())) {
                    jobj.put("hm", syncpkg.hm);
                }
                
                jArr.put(jobj);
            } catch (JSONException e) {
                LogUtilSync.e(LOGTAG, "handlePacketResponse:2 [ JSONException=" + e + " ]");
            }
        }

        // Sent even when the array is empty, for example when sData was "[]".
        LinkSyncManager.getInstance(context).sendSyncReceivedAck(jArr);
    }
}
