package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//-----------------------------------------------------------------------------
public class AmnetLongLink {
private AmnetLinkCfg                   cfgLnk = new AmnetLinkCfg();
private Map<Byte, Map<String, String>> initCur1;
private Map<Byte, Map<String, String>> initBak1;
private Map<Byte, byte[]>              initCur2;
private Map<Byte, byte[]>              initBak2;
private LinkTmr                        tmrLink;
private boolean                        incremental;
private boolean                        compensative;
private boolean                        aptotic;
private int                            curZipType;
private AmnetObj                       owner;

//-----------------------------------------------------------------------------
private static class StatusRspMsg {
public long   tmRes  = 0;
public long   msRsp  = -1;
public long   msCfg  = 0;
public boolean timeout = false;

}

//-----------------------------------------------------------------------------
private static class IntelligentHb {
public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb(); // 当前配置
/**
 * Besides choosing the interval, nKeep also decides that a decided link (above 0) sends every 20
 * seconds and skips update(), while 0 or below uses using/trying and keeps adapting.
 */
public int                         nKeep = -1;                                // 不可变标志，大于0：指已决定轮询间隔；等于0：指过渡时期，还未调整间隔；小于0：指初次控制断连和浮动区间
public int                         nFail = 0;                                 // 心跳失败的次数
public int                         using = -1;                                // 可变标志，正常的心跳区间
public int                         trying = 0;                                // 可变标志，正在尝试的心跳区间
/**
 * stamp reads cfgHb in its initializer, so cfgHb must stay declared above it; field initializers
 * run in textual order.
 */
public long                        stamp = -cfgHb.timeInvalid;                // 可变标志，更新断连区间的时间戳（纳秒单位）

}

//-----------------------------------------------------------------------------
private class Link extends LongLink {
                             private Linkage.Touching       rptTouch       = new Linkage.Touching();           // 全局连接上报结构
private                      Linkage.Separating             rptSeparate    = new Linkage.Separating();         // 局部连接上报结构
private                      int                            interval;                                          // 连接上的特征时间配置
private                      HbIntervalTmr                  tmrHbInterval  = new HbIntervalTmr();              // 第一心跳发送定时器
private                      HbSilenceTmr                   tmrHbSilence   = new HbSilenceTmr();               // 第一心跳接收定时器
private                      IhIntervalTmr                  tmrIhInterval  = new IhIntervalTmr();              // 智能心跳发送定时器
private                      IhSilenceTmr                   tmrIhSilence   = new IhSilenceTmr();               // 智能心跳接收定时器
private                      LifeTmr                        tmrLife        = new LifeTmr();                    // 连接保持定时器
private                      FCLinkTmr                      tmrFCLink      = new FCLinkTmr();                  // fc信道保持定时器
private                      InitRspTmr                     tmrInitRsp     = new InitRspTmr();
private                      LinkedList<StatusRspTmr>          tmrStRspList   = new LinkedList<StatusRspTmr>();     // 探测地面站状态定时器
private                      long                           stampSsl       = 0;                                // 安全连接的开始时间戳（纳秒单位）
private                      long                           stampHb        = 0;                                // 上次发送第一心跳的时间戳（纳秒单位）
private                      long                           stampIh        = 0;                                // 上次发送智能心跳的时间戳（纳秒单位）
private                      boolean                        safe           = false;                            // 连接建立后是否进行了安全协商的标注
private                      boolean                        sent           = false;                            // 连接建立后是否成功发送过一次请求的标注
private                      boolean                        mark           = false;                            // 标注发送前已在等待发送的标记
private                      boolean                        init           = false;                            // 标注初始化请求是否已发送
private                      int                            protection     = -1;                               // 连接建立后的安全连接类型
private                      int                            sWant          = -1;                               // 算法计算出的智能心跳轮询间隔（秒单位）
private                      int                            sReal          = -1;                               // 真实的智能心跳发送轮询间隔（秒单位）
private                      long                           cid            = 0;                                // 标注唯一连接标识
/**
 * Runs the handshake at most once per link. With protection -1 the link is marked safe without
 * SSL. A failed handshake returns false and leaves safe unset, so the next call tries again.
 */
public                       boolean                        protect() {
    if (safe == false) {
        stampSsl = Client.timestamp();
        protection = AmnetLongLink.this.security();
        if (protection == -1) {
            safe = true;
        } else {
            rptSeparate.yesSsl = true;
            // protection 1 selects the MTLS path; any other value except -1 is the standard path,
            // and the saved session key is chosen the same way.
            rptSeparate.standard = (protection != 1);
            AmnetLongLink.this.owner.putInt("/link/ssl-standard", rptSeparate.standard ? 1 : 0, false, false);
            byte[] session = AmnetLongLink.this.owner.storage.getSecure(rptSeparate.standard ? "/std-session" : "/mtls-session");
            // The MTLS cache is read only for the non-standard path; the standard path always
            // hands null to handshake.
            byte[] cache = rptSeparate.standard ? null : AmnetLongLink.this.owner.storage.getCommon("/mtls-cache");
            if (session == null) {
                rptSeparate.ticket = false;
                AmnetLongLink.this.owner.putInt("/link/ssl-ticket", 0, false, false);
                AmnetLongLink.this.owner.linkage.report("ticket", 0.0);
                AmnetLongLink.this.owner.record(2, "-AMNET-SSL", "Can not fetch saved session ticket.");
            } else {
                rptSeparate.ticket = true;
                AmnetLongLink.this.owner.putInt("/link/ssl-ticket", 1, false, false);
                AmnetLongLink.this.owner.linkage.report("ticket", 1.0);
                AmnetLongLink.this.owner.record(1, "-AMNET-SSL", "The saved session ticket is fetched.");
            }
            // Commits the ticket flag written above in a single store commit.
            AmnetLongLink.this.owner.storage.putCommit();
            if (rptSeparate.standard == false) {
                if (cache == null) {
                    AmnetLongLink.this.owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS cache.");
                } else {
                    AmnetLongLink.this.owner.record(1, "-AMNET-SSL", "The saved MTLS cache is fetched.");
                }
            }
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(rptSeparate.ticket));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(rptSeparate.standard));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_ssl_start");
            if (judge(handshake(protection, AmnetLongLink.this.cfgLnk.ca, AmnetLongLink.this.cfgLnk.cert, session, cache), "open SSL of the") == false) {
                return false;
            } else {
                // After a successful handshake only the keep-alive timer of the link's own kind is
                // restarted: the fc timer for an fc link, otherwise the shared link timer.
                if (getFc()) {
                    tmrFCLink.reset(true);
                } else {
                    AmnetLongLink.this.tmrLink.reset(true);
                }
                AmnetLongLink.this.change(3);
                safe = true;
            }
        }
    }
    return true;
}
                             public  boolean                        changeCompressMethod(int type) {
    // Runs before curZipType is read, so the cap below sees its effect.
    AmnetLongLink.this.isDowngradePeriod();
    // The requested method is capped at the current one, e.g. type 4 with curZipType 2 sends 2.
    if (type > AmnetLongLink.this.curZipType) {
        type = AmnetLongLink.this.curZipType;
    }
    return judge(changeBodyCode(type), "change compress-method on " + type);
}
                             public  boolean                        changeCompressLimit(int size) {
    return judge(changeZipLimit(size), "change compress-limit on");
}
                             public  boolean                        postHeartbeatReq() {
    long stampNow = Client.timestamp();         // 纳秒单位
    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
    AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetLongLink.this.aptotic));
    AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(stampNow - stampHb)));
    AmnetLongLink.this.owner.diagnoseFinal("amnet_hb_req");
    // Updated before the send, so a failed send still restarts the gap measured on the next call.
    stampHb = stampNow;
    return judge(requestHeartbeat(), "send heartbeat-request through");
}
                             public  boolean                        postInitReq() {
    TreeMap<Byte, Map<String, String>> initial1 = new TreeMap<Byte, Map<String, String>>();
    AmnetLongLink.this.collect(getNetname(), cid, this);
    // Incremental merging needs a DID value, the incremental flag and the merge switch together.
    // Without any of them a null baseline is passed and the full request is sent.
    boolean   blank = Initialization.initValEmpty("{MMTP-DID}", AmnetLongLink.this.initCur1);
    checkInitMsg();
    boolean unlock = AmnetLongLink.this.owner.swchmng.isEnableInitMergeSync();
    boolean adding = (blank == false && AmnetLongLink.this.incremental == true && unlock == true);
    Initialization.reduceReqInit(adding ? AmnetLongLink.this.initBak1 : null, AmnetLongLink.this.initCur1, initial1);
        String remark = "Increment=" + AmnetLongLink.this.incremental + ", mmtpdidNull=" + blank + ", initMergeSync=" + unlock + ". The final init-request:";
    Map<Byte, byte[]> initial2 = Initialization.reduceReqInit(adding ? AmnetLongLink.this.initBak2 : null, AmnetLongLink.this.initCur2);
        AmnetLongLink.this.show(remark, initial1, initial2, String.valueOf(cid));
    // State changes only after a successful send. On failure incremental and the backups stay as
    // they were, so the next attempt uses the same baseline.
    if (judge(requestInit(initial1, initial2), "send init-request through")) {
        AmnetLongLink.this.incremental = false;
        AmnetLongLink.this.owner.putInt("/increment", AmnetLongLink.this.incremental ? 1 : 0, false, true);
        byte[] array = AmnetUtil.serialize(AmnetLongLink.this.initCur1);
        AmnetLongLink.this.owner.putByte("/init-fir", array, false, true);
                // Both backups are rebuilt from the same bytes just persisted, so the in-memory
                // baseline matches what is stored.
                Map<Byte, Map<String, String>> extra1 = (Map<Byte, Map<String, String>>)AmnetUtil.unSerialize(array);
        if (extra1 != null) {
            AmnetLongLink.this.initBak1 = extra1;
        } else {
            AmnetLongLink.this.initBak1 = null;
        }
        array = AmnetUtil.serialize(AmnetLongLink.this.initCur2);
        AmnetLongLink.this.owner.putByte("/init-sec", array, false, true);
        // Cleared first, so it stays null when the serialized array is null or empty.
        AmnetLongLink.this.initBak2 = null;
        if (array != null && array.length > 0) {
                    Map<Byte, byte[]> extra2 = (Map<Byte, byte[]>)AmnetUtil.unSerialize(array);
            if (extra2 != null) {
                AmnetLongLink.this.initBak2 = extra2;
            }
        }
        Configuration.TimeOut cfg = AmnetLongLink.this.getTimeOutCfg();
        // The init-response timeout starts only after a successful send, using cfg.init seconds
        // converted to milliseconds.
        tmrInitRsp.begin(AmnetUtil.sToMs(cfg.init), this);
        return true;
    } else {
        return false;
    }
}
                             public  boolean                        postCompensateReq() {
    if (AmnetLongLink.this.compensative == true) {
            List<Compensating> list = AmnetLongLink.this.collect(cid);
        // An empty list returns true without starting SSL. The handshake is done only when there
        // is something to compensate.
        if (list.isEmpty() == false) {
            if (protect() == false) {
                return false;
            } else {
                return judge(requestCompensate(list), "send compensate-request through");
            }
        }
    }
    return true;
}
                             public  boolean                        postDataReq(long id, long session, boolean cache, boolean tiny, byte path, String serviceId, String operationType, Map<String, String> head, byte[] data, Map<String, String> api) {
    int zstd = -1;
    // Only tiny requests touch the echo header. When zstd is allowed the marker is added and type
    // 4 is used. Otherwise any existing marker is removed so it is not sent. The caller's head map
    // is changed in place.
    if (tiny) {
        if (canUseZstd()) {
            if (head == null) {
                    head = new HashMap<String, String>();
            }
            head.put("mmtp-ext-echo-c", "z");
            zstd = 4;
        } else {
            if (head != null) {
                head.remove("mmtp-ext-echo-c");
            }
            zstd = -1;
        }
    }
        AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), operationType);
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(id));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(session));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(cache));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(path));
        AmnetLongLink.this.owner.diagnoseUpdate(serviceId);
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(head == null ? 0 : head.size()));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(data == null ? 0 : data.length));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(api == null ? 0 : api.size()));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(zstd));
        AmnetLongLink.this.owner.diagnoseFinal("amnet_data_up");
    return judge(requestData(id, session, cache, path, serviceId, head, data, api, zstd), "send data-request through");
}
                             public  boolean                        postReportMsgReq(boolean with, byte type, byte[] msgKey) {
    boolean canRms = AmnetLongLink.this.owner.swchmng.pullSwitch("am_rms", true).booleanValue();
        AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(with));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(type));
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msgKey == null ? 0 : msgKey.length));
        AmnetLongLink.this.owner.diagnoseUpdate("sw=" + canRms);
        AmnetLongLink.this.owner.diagnoseFinal("amnet_report_up");
    // Diagnostics are logged even with the switch off. In that case nothing is sent, yet true is
    // returned.
    if (canRms == false) {
        return true;
    }
        return judge(requestReport(with, type, msgKey), "send report-request through");
}
                             public  boolean                        postGroundStatusReq(boolean getResponse) {
    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
    AmnetLongLink.this.owner.diagnoseUpdate("postGroundStatusReq");
        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(getResponse));
        AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
        boolean result = judge(requestGroundStatus(getResponse), "send ground-status-request through");
    // A response timer is queued only when a response is wanted and the send succeeded. Timers are
    // appended, so the oldest request is first in the list.
    if (getResponse && result) {
            Configuration.TimeOut cfg = AmnetLongLink.this.getTimeOutCfg();
        StatusRspMsg msg = new StatusRspMsg();
        // Wall-clock milliseconds, unlike the nanosecond link stamps.
        msg.tmRes = System.currentTimeMillis();
        msg.msCfg = AmnetUtil.sToMs(cfg.status);
        StatusRspTmr stRspTmr = new StatusRspTmr(msg);
        stRspTmr.begin(msg.msCfg, this);
        tmrStRspList.addLast(stRspTmr);
    }
    return result;
}
                             public  boolean                        postUserStatusReq(boolean getResponse, String userId, String extKey, Map<Byte, byte[]> extMap) {
    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
    AmnetLongLink.this.owner.diagnoseUpdate("postUserStatusReq");
        AmnetLongLink.this.owner.diagnoseUpdate(userId);
        AmnetLongLink.this.owner.diagnoseUpdate(extKey);
        AmnetLongLink.this.owner.diagnoseUpdate(extMap == null ? "extMap is null" : "extMap is not null");
        AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
        boolean result = judge(requestUserStatus(getResponse, userId, extKey, extMap),
                "send user-status-request through");
    return result;
}
                             public  boolean                        postSessionidStatusReq(String sessionId, String logonId) {
    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
    AmnetLongLink.this.owner.diagnoseUpdate("postSessionidStatusReq");
        AmnetLongLink.this.owner.diagnoseUpdate(sessionId);
        AmnetLongLink.this.owner.diagnoseUpdate(logonId);
        AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
        boolean result = judge(requestSessionidStatus(sessionId, logonId),
                "send sessionid-status-request through");
    return result;
}
                             public  boolean                        postCmdRsp(int ack) {
    return judge(responseCmd(ack), "send command-response through");
}
                             public  boolean                        openBarrier() {
    return judge(barrier(true), "place barrier");
}
                             public  boolean                        closeBarrier() {
    return judge(barrier(false), "remove barrier");
}
                             public  boolean                        openHuawei() {
    return judge(startHuawei(), "start huawei-bastet");
}
                             public  boolean                        closeHuawei() {
    return judge(stopHuawei(), "stop huawei-bastet");
}
                             public  boolean                        openHeartbeat(int interval, int timeout) {
    // In the foreground the given interval is ignored and 20 is always used.
    if (AmnetLongLink.this.owner.foreground() == true) {
        interval = 20;
    }
    // The silence timer is stopped before its timeout changes, so a running wait does not keep the
    // old value.
    tmrHbSilence.off();
    tmrHbSilence.update(timeout);
    tmrHbInterval.update(interval);
    return tmrHbInterval.on("first");
}
                             public  boolean                        closeHeartbeat() {
    tmrHbSilence.off();
    tmrHbInterval.off();
    mark = false;
    sent = false;
    return true;
}
                             public  boolean                        delayHeartbeat() {
    boolean result = true;
    // If the silence timer is closed, result stays true. The interval timer is restarted only when
    // the silence restart succeeded and the interval timer is running.
    if (tmrHbSilence.closed() || (result = tmrHbSilence.on())) {
        if (result == true && tmrHbInterval.closed() == false) {
            result = tmrHbInterval.on("delayed");
        }
    }
    return result;
}
                             public  boolean                        keepHeartbeat() {
    // A heartbeat deferred by mark is sent now that the response arrived. Otherwise the wait for
    // the response is simply ended.
    if (sent) {
        if (mark) {
            mark = false;
            if (pulse() == false) {
                return false;
            }
        } else {
            tmrHbSilence.off();
        }
    }
    return true;
}
                             public    void                         treatHbInterval(long id) {
    // Events from a timer whose identification no longer matches are ignored.
    if (id == tmrHbInterval.identification()) {
        AmnetLongLink.this.owner.record(1, "-AMNET-TMR-HB", "I'm the timer for sending heartbeat.");
        if (tmrHbSilence.closed()) {
            if (pulse() == false) {
                reset(false);
            }
        } else {
            tmrHbInterval.off();
            mark = true;
        }
    }
}
                             public    void                         treatHbSilence(long id) {
    if (id == tmrHbSilence.identification()) {
        AmnetLongLink.this.owner.record(2, "-AMNET-TMR-HB", "I'm the timer for receiving heartbeat.");
        // Switching to short links happens only when trigger accepts and the app is in the
        // foreground. The link is reset in every case.
        AmnetLongLink.this.panic(this, 11, "A heartbeat is lost.");
        if (AmnetLongLink.this.owner.trigger(1, false) == true) {
            if (AmnetLongLink.this.owner.foreground()) {
                AmnetLongLink.this.owner.useShort();
            }
        }
        reset(true);
    }
}
                             public  boolean                        openIntelligentHb() {
    IntelligentHb data = AmnetLongLink.this.getIhCfg();
    data.nKeep = countIhKeep(data);
    data.trying = data.using;
    if (rptSeparate.infHb == null) {
        // Ten samples are buffered before being reported. Samples left from a previous session are
        // flushed before counting restarts.
        rptSeparate.infHb = new Linkage.Keeping[10];
        rptSeparate.cntHb = 0;
    } else if (rptSeparate.cntHb != 0) {
        AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
        rptSeparate.cntHb = 0;
    }
    // Once nKeep is above 0 the interval is fixed at 20 seconds, otherwise the current using
    // interval applies.
    return hibernate((data.nKeep <= 0 ? data.using : 20), "first");
}
                             public  boolean                        closeIntelligentHb() {
    // Each alarm timer is cancelled together with the timer it pairs with: 77271 with the silence
    // timer, 72224 with the interval timer.
    AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
    tmrIhSilence.end();
    AmnetLongLink.this.owner.linkage.cancelAlarmTimer(72224);
    tmrIhInterval.end();
    mark = false;
    sent = false;
    if (rptSeparate.infHb != null) {
        if (rptSeparate.cntHb != 0) {
            AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
            rptSeparate.cntHb = 0;
        }
        rptSeparate.infHb = null;
    }
    return true;
}
                             public  boolean                        delayIntelligentHb() {
    boolean result = true;
    if (tmrIhSilence.closed() == false) {
        IntelligentHb config = AmnetLongLink.this.getIhCfg();
        long duration = AmnetUtil.sToMs(config.cfgHb.timeout);
        if (tmrIhSilence.begin(duration, this) == true) {
            AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, duration);
        } else {
            result = false;
        }
    }
    if (result && tmrIhInterval.closed() == false) {
        IntelligentHb data = AmnetLongLink.this.getIhCfg();
        // When no response is awaited the stable using interval is taken, otherwise the trying
        // interval.
        if (hibernate((data.nKeep <= 0 ? (tmrIhSilence.closed() ? data.using : data.trying) : 20), "delayed") == false) {
            return false;
        }
    }
    return result;
}
                             public  boolean                        upIntelligentHb(double rtt) {
    if (sent) {
        IntelligentHb data = AmnetLongLink.this.getIhCfg();
        // Needs infHb set by openIntelligentHb. cntHb is reset whenever it reaches the array
        // length, so the index stays within 0..9.
        Linkage.Keeping keeping = rptSeparate.infHb[rptSeparate.cntHb];
        if (keeping != null) {
            keeping.rtt = rtt;
            // Samples at 20 seconds or less are counted only when upAptotic is set; otherwise the
            // slot is overwritten by the next sample.
            if (keeping.interval > 20 || data.cfgHb.upAptotic) {
                if (++rptSeparate.cntHb == rptSeparate.infHb.length) {
                    AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                    rptSeparate.cntHb = 0;
                }
            }
        }
        AmnetLongLink.this.owner.record(1, "-AMNET-IH", "The heart is healthy.");
        // The adaptive intervals are adjusted only while nKeep is 0 or below.
        if (data.nKeep <= 0) {
            update(data);
        }
        if (mark) {
            mark = false;
            if (pulse(data) == false) {
                return false;
            }
        } else {
            AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
            tmrIhSilence.end();
        }
    }
    return true;
}
                             public  boolean                        downIntelligentHb() {
    if (sent) {
        reduce();
    }
    return true;
}
                             public    void                         treatIhInterval(long id) {
    if (id == tmrIhInterval.identification()) {
        // Whole seconds since the last intelligent heartbeat, e.g. a gap of 95,400,000,000 ns
        // gives 95.
        sReal = (int)((Client.timestamp() - stampIh) / 1000000000L);
        AmnetLongLink.this.owner.record(1, "-AMNET-TMR-IH", "I'm the timer for sending heartbeat. (want=" + sWant + ", real=" + sReal + ")");
        if (tmrIhSilence.closed()) {
            if (pulse(AmnetLongLink.this.getIhCfg()) == false) {
                reset(false);
            }
        } else {
            AmnetLongLink.this.owner.linkage.cancelAlarmTimer(72224);
            tmrIhInterval.end();
            mark = true;
        }
    }
}
                             public    void                         treatIhSilence(long id) {
    if (id == tmrIhSilence.identification()) {
        AmnetLongLink.this.owner.record(2, "-AMNET-TMR-IH", "I'm the timer for receiving heartbeat.");
        AmnetLongLink.this.panic(this, 11, "An intelligent heartbeat is lost.");
        // Unlike the first heartbeat path, a lost intelligent heartbeat also calls reduce() before
        // the link is reset.
        reduce();
        if (AmnetLongLink.this.owner.trigger(1, false) == true) {
            if (AmnetLongLink.this.owner.foreground()) {
                AmnetLongLink.this.owner.useShort();
            }
        }
        reset(true);
    }
}
                             public    void                         treatLife(long id) {
    if (id == tmrLife.identification()) {
        AmnetLongLink.this.erase(this);
    }
}
public void setCid(long cid) {
    this.cid = cid;
}
public long getCid() {
    return cid;
}

//---------------------------------------------------------------
private class StatusRspTmr extends Timer {
private StatusRspMsg stRspMsg;
public StatusRspTmr(StatusRspMsg stRspMsg) {
    super("status-rsp-timeout");
    this.stRspMsg = stRspMsg;
}

@Override
protected void asyncTimeOut(final long id) {
    // The timeout is handed to the owner's handler as an event instead of being handled inside the
    // timer callback.
    AmnetLongLink.this.owner.handler.post(new StatusRspTmrEvent(Link.this, id));
}
}

}

//-----------------------------------------------------------------------------
}
