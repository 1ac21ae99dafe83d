package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {

    private AmnetObj owner;

    private int cntDownloadDict = 0;
    private Link[] atrophied;

    private Configuration.FreqConn[][] freqConn;

    private long stampAct;

    private int reason;

    private static class IntelligentHb {

        public Configuration.IntelligentHb cfgHb;

        public int nKeep;

        public int nFail;

        public int using;

        public int trying;

        public long stamp;

        public IntelligentHb() {
            cfgHb = new Configuration.IntelligentHb();
            nKeep = -1;
            nFail = 0;
            using = -1;
            trying = 0;
            // Starting at -timeInvalid makes any non-negative time minus stamp at least
            // timeInvalid.
            stamp = -cfgHb.timeInvalid;
        }
    }

    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();

    /**
     * Per-network heartbeat config, indexed by typeOfNet() and filled lazily in cfgIh(String).
     */
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];

    private static class StatusRspMsg {

        public long tmRes;

        public long msRsp;

        public long msCfg;

        public boolean timeout;

        public StatusRspMsg() {
            tmRes = 0;
            msRsp = -1;
            msCfg = 0;
            timeout = false;
        }
    }

    /**
     * Builds the heartbeat state for one key from stored values. The per-network config is loaded
     * once per network type and cached in cIh, so typeOfNet() must return 0 to 5.
     */
    private IntelligentHb cfgIh(String pref) {
        IntelligentHb result = new IntelligentHb();
        Integer ih = owner.getInt(pref + "/using", true);
        Long st = owner.getBig(pref + "/stamp", true);
        int net = owner.network.typeOfNet();
        Configuration.IntelligentHb c = cIh[net];
        if (c == null) {
            c = cfgIh(("/ih" + AmnetUtil.networkCfgName(net)), net);
            cIh[net] = c;
        }
        result.cfgHb = c;
        // A stored interval outside [minHb, maxHb] is ignored and using stays -1.
        if (ih != null && ih.intValue() >= result.cfgHb.minHb && ih.intValue() <= result.cfgHb.maxHb) {
            result.using = ih.intValue();
        }
        if (st != null)
            result.stamp = st.longValue();
        owner.record(1, "-AMNET-IH-GET", pref + " = { " + result.using + ", " + result.stamp + " }" + ", upAptotic=" + result.cfgHb.upAptotic);
        return result;
    }

    /**
     * Puts link into the first free slot, or grows the array by one when the last slot is taken.
     * Callers must keep the returned array, since it may be new. The table must have at least one
     * slot, and free slots are expected only at the end. Example: a full table of 3 becomes length
     * 4 with link at index 3.
     */
    private Link[] append(Link[] table, Link link) {
        boolean has = false;
        // Only a link added to the atrophied table gets the life timer.
        if (table == atrophied)
            has = true;
        if (table[table.length - 1] == null) {
            for (int i = 0; i < table.length; i++) {
                if (table[i] == null) {
                    link.putGroup(table, has);
                    table[i] = link;
                    break;
                }
            }
        } else {
            Link[] tBig = new Link[table.length + 1];
            for (int i = 0; i < table.length; i++) {
                Link l = table[i];
                table[i] = null;
                // Links moved into the bigger array keep their timers; only their group reference
                // changes.
                l.putGroup(tBig, false);
                tBig[i] = l;
            }
            link.putGroup(tBig, has);
            tBig[table.length] = link;
            table = tBig;
        }
        return table;
    }

    /**
     * Removes link and shifts later entries left, so occupied slots stay packed at the front.
     * Example: [A,B,C,null] minus B gives [A,C,null,null]. If link is not found, nothing changes
     * and its group stays set.
     */
    private static void remove(Link link) {
        Link[] table = link.getGroup();
        if (table == null)
            return;
        // num is the index of the lowest empty slot seen so far, scanning from the end
        int num = table.length;
        for (int i = table.length - 1; i >= 0; --i) {
            if (table[i] == link) {
                link.putGroup(null, false);
                --num;
                for (int j = i; j < num; j++)
                    table[j] = table[j + 1];
                table[num] = null;
                break;
            }
            if (table[i] == null)
                num = i;
        }
    }

    private static void clear(Link[] table) {
        if (table == null)
            return;
        // Each slot is emptied before stop() is called; the link's own group reference is left as
        // is.
        for (int i = table.length - 1; i >= 0; --i) {
            Link link = table[i];
            if (link != null) {
                table[i] = null;
                link.stop();
            }
        }
    }

    private static String[] parse(String conf) {
        String[] result = new String[2];
        if (conf == null)
            return result;
        int pos = conf.indexOf(',');
        if (pos == -1) {
            result[0] = conf.trim();
        } else {
            // Splits at the first comma only and trims both parts; empty parts become null and
            // null input gives {null, null}. Example: " a , b,c " gives {"a", "b,c"}; ",x" gives
            // {null, "x"}.
            result[0] = conf.substring(0, pos).trim();
            result[1] = conf.substring(pos + 1).trim();
        }
        if (result[0].length() == 0)
            result[0] = null;
        if (result[1] != null && result[1].length() == 0)
            result[1] = null;
        return result;
    }

    private boolean huawei;

    private boolean allowHuawei() {

        // Always returns false; the switch values are only logged.
        boolean ok = owner.swchmng.pullSwitch("am_hhg", false).booleanValue() && owner.swchmng.pullSwitch("am_hhb", true).booleanValue();
        owner.record(1, "AMNET-SW", "huawei switch is " + ok + ", but new version do not use huawei hb");

        return false;
    }

    private void reportStRspMsg(long cid, StatusRspMsg msg) {
        // A negative msRsp means no response time was measured yet, so the time since tmRes is
        // used instead.
        if (msg.msRsp < 0) {
            msg.msRsp = System.currentTimeMillis() - msg.tmRes;
        }
        Map<String, String> map = new TreeMap<String, String>();
        map.put("CONSUME_TIME", String.valueOf(msg.msRsp));
        map.put("CFG_TIME", String.valueOf(msg.msCfg));
        map.put("TIMEOUT", (msg.timeout ? "T" : "F"));
        map.put("CID", String.valueOf(cid));
        owner.linkage.eventTracking("st", "1.0", map);
    }

    private class Link extends LongLink {

        private Link[] group;

        private Configuration.Address peer;

        private int version;

        private long stampTcp;

        private long stampLnk;

        private long stampSsl;

        private long stampHb;

        private long stampIh;

        private long stampLoad;

        private long stampLastAct;

        private volatile long stampLastZstd;

        private int interval;

        private Linkage.Touching rptTouch;

        private boolean safe;

        private Linkage.Separating rptSeparate;

        private boolean sent;

        private boolean mark;

        private boolean hwhb;

        private boolean init;

        private boolean isFc;

        private int protection;

        private int nettype;

        private int sWant;

        private int sReal;

        private long cid;

        private String netname;

        private String mtag;

        private String dictId;

        private String clientIp;

        private int reason;

        private boolean useThisLink;

        private String spannerDictId;

        private String initDictId;

        private String pullDictId;

        private int cntPullDict;

        private boolean hasSentDictReq;

        private boolean cZstdSwitch;

        private boolean clientSuppZstd;

        private Map<Long, Integer> monopolization;

        private int fd;

        public Link() {
            group = null;
            peer = null;
            rptTouch = new Linkage.Touching();
            rptSeparate = new Linkage.Separating();
            tmrHbInterval = new HbIntervalTmr();
            tmrHbSilence = new HbSilenceTmr();
            tmrIhInterval = new IhIntervalTmr();
            tmrIhSilence = new IhSilenceTmr();
            tmrLife = new LifeTmr();
            tmrFCLink = new FCLinkTmr();
            tmrInitRsp = new InitRspTmr();
            tmrStRspList = new LinkedList<StatusRspTmr>();
            stampTcp = 0;
            stampLnk = 0;
            stampSsl = 0;
            stampHb = 0;
            stampIh = 0;
            stampLoad = 0;
            stampLastAct = 0;
            stampLastZstd = 0;
            safe = false;
            sent = false;
            mark = false;
            hwhb = false;
            init = false;
            isFc = false;
            // -1 marks protection, sWant, sReal and fd as not yet set.
            protection = -1;
            nettype = 0;
            sWant = -1;
            sReal = -1;
            cid = 0;
            mtag = "";
            clientIp = "";
            reason = 0;
            useThisLink = false;
            fd = -1;
            dictId = "";
            spannerDictId = null;
            initDictId = null;
            pullDictId = null;
            cntPullDict = 0;
            hasSentDictReq = false;
            cZstdSwitch = false;
            clientSuppZstd = false;
            monopolization = new ConcurrentHashMap<Long, Integer>();
        }

        /**
         * The touch report is filled before open() so it holds the target even if opening fails.
         */
        public boolean start(String ip, String port) {
            stampTcp = Client.timestamp();
            rptTouch.foreground = owner.foreground();
            rptTouch.network = network();
            rptTouch.netname = owner.network.nameOfNet();
            rptTouch.ipRemote = ip;
            rptTouch.portRemote = port;
            if (peer != null) {
                rptTouch.proxy = true;
                rptTouch.ipServer = peer.ip;
                rptTouch.portServer = String.valueOf(peer.port);
            }
            putNettype();
            putNetname();
            int ok = open(ip, port);
            if (ok != 0) {
                owner.record(3, "-AMNET-LINK", "Can not open the long-connection.");
                // An open result of 3 maps to panic code 5, any other failure to 4.
                panic(this, (ok == 3 ? 5 : 4), "Can not open the long-connection.");
                return false;
            }
            return true;
        }

        /**
         * Ends timers and flushes pending status reports before closing, and always reports the
         * link at the end, even after a panic.
         */
        public void stop() {
            tmrLife.end();
            tmrFCLink.end();
            tmrInitRsp.end();
            monopolization.clear();
            while (!tmrStRspList.isEmpty()) {
                StatusRspTmr tmrStRsp = tmrStRspList.removeFirst();
                if (tmrStRsp != null) {
                    tmrStRsp.end();
                    // Only status requests that got a measured response or timed out are reported;
                    // the rest are dropped.
                    if (tmrStRsp.stRspMsg.msRsp > 0 || tmrStRsp.stRspMsg.timeout) {
                        reportStRspMsg(cid, tmrStRsp.stRspMsg);
                    }
                }
            }
            closeIntelligentHb();
            closeHeartbeat();
            // The dictionary is deleted only when the owner's use count says so.
            if (owner.subUseDictCnt(dictId)) {
                delZstdDict(dictId);
            }
            if (cntPullDict > 0) {
                // Gives back this link's share of dictionary downloads, clamped at zero.
                cntDownloadDict = cntDownloadDict - cntPullDict;
                if (cntDownloadDict < 0) {
                    cntDownloadDict = 0;
                }
            }
            cntPullDict = 0;
            // Zstd activity within 5 s of stopping is counted as a failure with false only when
            // the network is still active. Older activity is counted with true. The stamp is reset
            // so it is counted once.
            if (stampLastZstd > 0) {
                if ((System.currentTimeMillis() - stampLastZstd) < 5000) {
                    checkNet();
                    if (owner.network.active()) {
                        zstdFailedLinkCnt(false);
                    }
                } else {
                    zstdFailedLinkCnt(true);
                }
                stampLastZstd = 0;
            }
            boolean del = false;
            boolean add = false;
            int vst = 100;
            boolean ok = false;
            // retry closing up to 100 times; vst ends below zero only if every attempt failed
            while (!ok && vst-- > 0) {
                int sc = close();
                if (sc != 0) {
                    // A close result of 3 leads to panic code 5, any other non-zero result to code
                    // 4, the same mapping as in start(). Both flags can be set across retries.
                    if (sc == 3)
                        del = true;
                    else
                        add = true;
                } else
                    ok = true;
            }
            if (vst < 0) {
                owner.record(3, "-AMNET-LINK", "Can not close the long-connection.");
                if (del)
                    panic(this, 5, "Can not close the long-connection.");
                if (add)
                    panic(this, 4, "Can not close the long-connection.");
            }
            report(rptTouch, rptSeparate);
        }

        public Link[] getGroup() {
            return group;
        }

        public void putGroup(Link[] table, boolean life) {
            group = table;
            // Starts the 60 s life timer only when life is true.
            if (life) {
                long tm = AmnetUtil.sToMs(60);
                tmrLife.begin(tm, this);
            }
        }

        public Configuration.Address getPeer() {
            return peer;
        }

        public void putPeer(Configuration.Address proxy) {
            peer = proxy;
        }

        public int getVer() {
            return version;
        }

        public void putVer(int ver) {
            version = ver;
        }

        public long getLnkStamp() {
            return stampLnk;
        }

        public void putLnkStamp(long stampl) {
            stampLnk = stampl;
        }

        public boolean getHuawei() {
            return hwhb;
        }

        public void putHuawei(boolean hlp) {
            // Also refreshes the outer huawei flag. Since allowHuawei() always returns false, hwhb
            // always ends up false.
            huawei = allowHuawei();
            if (huawei) {
                hwhb = hlp;
            } else {
                hwhb = false;
            }
        }

        public boolean getReady() {
            return init;
        }

        public void putReady() {
            init = true;
        }

        public boolean getFc() {
            return isFc;
        }

        public void putFc() {
            isFc = true;
        }

        public void setMtag(String mt) {
            mtag = mt;
        }

        public String getMtag() {
            return mtag;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public String getClientIp() {
            return clientIp;
        }

        public int getNettype() {
            return nettype;
        }

        public void putNettype() {
            nettype = owner.network.typeOfNet();
        }

        public String getNetname() {
            return netname;
        }

        public void putNetname() {
            netname = owner.network.nameForInit();
        }

        public int getSsl() {
            return protection;
        }

        public long getTcpStamp() {
            return stampTcp;
        }

        public long getSslStamp() {
            return stampSsl;
        }

        public long getStampLastAct() {
            return stampLastAct;
        }

        public void setStampLastAct(long stampLastAct) {
            this.stampLastAct = stampLastAct;
        }

        public long getStampLoad() {
            return stampLoad;
        }

        public void setStampLoad(long stampLoad) {
            this.stampLoad = stampLoad;
        }

        public void setFd(int fd) {
            this.fd = fd;
        }

        public int getFd() {
            return fd;
        }

        public Linkage.Touching getTouchingRpt() {
            return rptTouch;
        }

        public Linkage.Separating getSeparatingRpt() {
            return rptSeparate;
        }

        public boolean useProxy(String proto) {
            int ruler = proxy(proto);
            return judge(ruler, "operate proxy on");
        }

        public void saveTcp(int ms) {
            String pref = "/link";
            // A negative ms keeps the key prefix as "/link"; otherwise it is "/link/<ms>".
            if (ms >= 0)
                pref = (pref + "/" + ms);
            String network = rptTouch.network;
            String netname = rptTouch.netname;
            String group = rptTouch.group;
            // ns-life is written as 0 here; saveAll() calls this first and then overwrites it with
            // the real life span.
            owner.putBig((pref + "/ns-life"), 0L, false, false);
            owner.putInt((pref + "/count-attempt"), rptTouch.cntAttempt, false, false);
            owner.putStr((pref + "/ms-attempt"), String.valueOf(rptTouch.msAttempt), false, false);
            owner.putStr((pref + "/ms-tcp"), String.valueOf(rptTouch.msTcp), false, false);
            owner.putStr((pref + "/ms-dns"), String.valueOf(rptTouch.msDns), false, false);
            owner.putStr((pref + "/port-server"), rptTouch.portServer, false, false);
            owner.putStr((pref + "/port-remote"), rptTouch.portRemote, false, false);
            owner.putStr((pref + "/port-local"), rptTouch.portLocal, false, false);
            owner.putStr((pref + "/ip-server"), rptTouch.ipServer, false, false);
            owner.putStr((pref + "/ip-remote"), rptTouch.ipRemote, false, false);
            owner.putStr((pref + "/ip-local"), rptTouch.ipLocal, false, false);
            owner.putStr((pref + "/network"), (network == null ? "" : network), false, false);
            owner.putStr((pref + "/netname"), (netname == null ? "" : netname), false, false);
            owner.putStr((pref + "/group"), (group == null ? "" : group), false, false);
            owner.putInt((pref + "/proxy"), (rptTouch.proxy ? 1 : 0), false, false);
            owner.putInt((pref + "/foreground"), (rptTouch.foreground ? 1 : 0), false, false);
            owner.putBig((pref + "/cid"), rptTouch.cid, false, false);
            owner.putInt((pref + "/sfc"), (rptTouch.freqConn ? 1 : 0), false, false);
            owner.putInt((pref + "/conn-reason"), rptTouch.reason, false, false);
            owner.storage.putCommit();
        }

        public void saveAll(int standby) {
            String pref = "/link";
            if (standby >= 0)
                pref = (pref + "/" + standby);
            saveTcp(standby);
            // yes-tcp is written only for an initialised link; otherwise any earlier stored value
            // is left alone.
            if (init)
                owner.putInt((pref + "/yes-tcp"), 1, false, false);
            owner.putInt((pref + "/yes-ssl"), (rptSeparate.yesSsl ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-fast"), (rptSeparate.fast ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-ticket"), (rptSeparate.ticket ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-standard"), (rptSeparate.standard ? 1 : 0), false, false);
            owner.putStr((pref + "/ms-ssl"), String.valueOf(rptSeparate.msSsl), false, false);
            // Life span from when the link was up (stampLnk) to the last activity stamp of the
            // outer object.
            owner.putBig((pref + "/ns-life"), (stampAct - stampLnk), false, false);
            owner.putStr((pref + "/ms-first"), String.valueOf(rptSeparate.msFirst), false, false);
            owner.putInt((pref + "/count-retrench"), rptSeparate.cntRetrench, false, false);
            owner.putInt((pref + "/errCode"), rptSeparate.codeErr, false, false);
            owner.putStr((pref + "/errInf"), rptSeparate.infErr, false, false);
            owner.putStr((pref + "/mtag"), rptSeparate.mtag, false, false);
            owner.storage.putCommit();
        }

        private class HbSilenceTmr extends Timer {

            private int value;

            public HbSilenceTmr() {
                super("heartbeat-silence");
                // Silence period in seconds, 1 until update() sets it.
                value = 1;
            }

            public void update(int val) {
                value = val;
            }

            /**
             * The alarm is started only if the timer really began, and it uses the same id that
             * off() cancels.
             */
            public boolean on() {
                long tm = AmnetUtil.sToMs(value);
                boolean ok = begin(tm, Link.this);
                if (ok) {
                    owner.linkage.startAlarmTimer(77271, tm);
                    return true;
                }
                return false;
            }

            public void off() {
                // Cancels the alarm before ending the timer so neither outlives the other.
                owner.linkage.cancelAlarmTimer(77271);
                end();
            }

            protected void asyncTimeOut(long stamp) {
                // Hands the timeout to owner.handler as an event instead of handling it in the
                // timer callback.
                owner.handler.post(new HbSilenceTmrEvent(stamp));
            }
        }

        private HbIntervalTmr tmrHbInterval;

        private HbSilenceTmr tmrHbSilence;

        private class IhIntervalTmr extends Timer {

            public IhIntervalTmr() {
                super("intelligent-interval");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new IhIntervalTmrEvent(stamp));
            }
        }

        private class IhSilenceTmr extends Timer {

            public IhSilenceTmr() {
                super("intelligent-silence");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new IhSilenceTmrEvent(stamp));
            }
        }

        private IhIntervalTmr tmrIhInterval;

        private IhSilenceTmr tmrIhSilence;

        private class LifeTmr extends Timer {

            public LifeTmr() {
                super("long-link-life");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new LifeTmrEvent(Link.this, stamp));
            }
        }

        private LifeTmr tmrLife;

        private class FCLinkTmr extends Timer {

            private Configuration.TimeOut valTm;

            private boolean conn;

            public FCLinkTmr() {
                super("freq-conn-timeout");
                valTm = new Configuration.TimeOut();
                conn = false;
            }

            /**
             * Connecting uses the handshake timeout and connecting=false uses the connect timeout.
             * conn holds the inverse of isConnect and is passed to the timeout event.
             */
            public boolean reset(boolean isConnect) {
                valTm = getTimeOutCfg();
                conn = !isConnect;
                long tm = 0;
                if (isConnect) {
                    tm = AmnetUtil.sToMs(valTm.handshake);
                } else {
                    tm = AmnetUtil.sToMs(valTm.connect);
                }
                return begin(tm, null);
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new FCLinkTmrEvent(Link.this, stamp, conn));
            }
        }

        private FCLinkTmr tmrFCLink;

        private class InitRspTmr extends Timer {

            public InitRspTmr() {
                super("init-rsp-timeout");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new InitRspTmrEvent(Link.this, stamp));
            }
        }

        private InitRspTmr tmrInitRsp;

        private class StatusRspTmr extends Timer {

            /**
             * The message that stop() reports if it got a response or timed out.
             */
            private StatusRspMsg stRspMsg;

            public StatusRspTmr(StatusRspMsg msg) {
                super("status-rsp-timeout");
                stRspMsg = msg;
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new StatusRspTmrEvent(Link.this, stamp));
            }

        }

        private LinkedList<StatusRspTmr> tmrStRspList;
    }

}
