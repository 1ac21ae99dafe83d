package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transport.utils.TcpInfoManager;
import com.alipay.mobile.common.transportext.mnet.Client;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink {
    /**
     * This is 300 seconds in the same nanosecond unit as Client.timestamp().
     */
    private static final long MOCK_BG = 300 * 1000000000L;

    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();

    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];

    private class HoldingTmr extends Timer {
        public HoldingTmr() {
            super("link-holding");
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new HoldingTmrEvent(serial));
        }
    }

    private class LinkTmr extends Timer {
        public LinkTmr() {
            super("connect");
        }

        /**
         * Starts the timer with the handshake timeout when parm is true, otherwise with the connect timeout.
         */
        public boolean reset(boolean parm) {
            // The timeout configuration is read again on every reset, so a changed setting applies
            // from the next start.
            valTm = getTimeOutCfg();

            // conn is true for the connect phase and false for the handshake phase. It is passed
            // to LinkTmrEvent so the handler knows which phase expired.
            conn = parm == false;

            return begin(parm ? AmnetUtil.sToMs(valTm.handshake) : AmnetUtil.sToMs(valTm.connect), null);
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new LinkTmrEvent(serial, conn));
        }

        private Configuration.TimeOut valTm = null;

        private boolean conn = false;
    }

    private class PeriodTmr extends Timer {
        public PeriodTmr() {
            super("period");
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new PeriodTmrEvent(serial));
        }
    }

    private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];

    private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];

    private AmnetUtil.QoeModel[] mdlQoe = new AmnetUtil.QoeModel[6];
    
    private int[] tmWait = null;

    private int[] tmCfrm = null;

    private int[] minCfm = null;
    
    private int[] maxCfm = null;

    private Configuration.FreqConn[][] freqConn = new Configuration.FreqConn[3][6];

    private Map<Byte, Map<String, String>> initCur1 = null;

    private Map<Byte, Map<String, String>> initBak1 = null;

    private Map<Byte, byte[]> initCur2 = null;

    private Map<Byte, byte[]> initBak2 = null;

    private PeriodTmr tmrPeriod = new PeriodTmr();

    private LinkTmr tmrLink = new LinkTmr();

    private HoldingTmr tmrHolding = new HoldingTmr();

    private RetryTmr tmrRetry = new RetryTmr();

    private ResendInitTmr tmrResendInit = new ResendInitTmr();

    private FreqConnTmr tmrFreqConn = new FreqConnTmr();
    
    private Configuration.Address fcAddr = new Configuration.Address();

    private class FreqConnTmr extends Timer {
        private Configuration.FreqConn val = null;

        public FreqConnTmr() {
            super("freqconn-interval");
        }

        /**
         * Starts the timer with the configured interval; returns false when nothing is configured.
         */
        public boolean reset() {
            val = getFreqConnCfg();
            // Without a frequent-connect configuration the timer is not started.
            if (val == null) {
                return false;
            }
            
            return begin(AmnetUtil.sToMs(val.interval), null);
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new FreqConnTmrEvent(serial));
        }
    }

    private static final String LNK_ACT_UNKNOWN = "0";
    
    private static final String LNK_ACT_INIT = "1";

    private static final String LNK_ACT_ACTIVE = "2";

    private static final String LNK_ACT_PASSIVE = "3";

    private static final String LNK_ACT_LIMIT = "4";

    private Link current = null;

    private Link[] atrophied = new Link[1];

    private Link[] candidate = new Link[1];

    private Link[] temporary = new Link[1];

    private long stampAct = 0;

    private long stampNew = 0;

    private long stampCfg = 0;
    
    private long stampRpt = 0;
    
    private long stampDGC = 0;
    
    private static final String KEY_PROXY = "/proxy";

    private static final String KEY_GRP = "/group";

    private static final String KEY_LNK = "/link";

    private static final String KEY_NS_LIFE = "/ns-life";

    private static final String KEY_NW = "/network";

    private static final String KEY_NN = "/netname";

    private static final String KEY_ERR_CODE = "/errCode";

    private static final String KEY_ERR_INF = "/errInf";

    private static final String KEY_SFC = "/sfc";

    private static final String KEY_MTAG = "/mtag";

    private static final String KEY_MMTP_DID = "/mmtp-did";
    
    private static final String KEY_IP_LCL = "/ip-local";

    private static final String KEY_PORT_LCL = "/port-local";

    private static final String KEY_IP_RMT = "/ip-remote";

    private static final String KEY_PORT_RMT = "/port-remote";

    private static final String KEY_IP_SVR = "/ip-server";

    private static final String KEY_PORT_SVR = "/port-server";

    private static final String KEY_MS_DNS = "/ms-dns";

    private static final String KEY_MS_TCP = "/ms-tcp";

    private static final String KEY_MS_SSL = "/ms-ssl";

    private static final String KEY_MS_FIRST = "/ms-first";

    private static final String KEY_MS_ATT = "/ms-attempt";
    
    private static final String KEY_CNT_ATT = "/count-attempt";

    private static final String KEY_INIT_FIR = "/init-fir";

    private static final String KEY_INIT_SEC = "/init-sec";

    private static final String KEY_CONN_REA = "/conn-reason";
    
    private static final String KEY_CNT_FG = "/count-retrench";

    private static final String KEY_CONN_ID = "/cid";
    
    private static final String KEY_YES_TCP = "/yes-tcp";
    
    private static final String KEY_YES_SSL = "/yes-ssl";
    
    private static final String KEY_SSL_FAST = "/ssl-fast";
    
    private static final String KEY_SSL_STD = "/ssl-standard";

    private static final String KEY_SSL_TKT = "/ssl-ticket";

    private static final String KEY_CNT = "/count";

    private static final String KEY_INCREMENT = "/increment";

    private static final String KEY_FG = "/foreground";

    private int cntFlash = 0;

    private Configuration.Flash valBrk = new Configuration.Flash();

    private int cntLoad = 0;

    private int curWait = -1;

    private static final int IH_MIN = 20;

    /**
     * Per-entry state of the intelligent heartbeat.
     */
    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();

        public int nKeep = -1;

        public int nFail = 0;

        public int using = -1;

        public int trying = 0;

        /**
         * Field initializers run in textual order, so cfgHb is already set when its timeInvalid is
         * read here.
         */
        public long stamp = -cfgHb.timeInvalid;
    }

    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();
    
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];

    private int curVer = Integer.MIN_VALUE;
    
    private int curIndex = 0;

    private int curNum = 0;

    private int curIndexBg = 0;
    
    private int curNumBg = 0;

    private int cntLnkFg = 1;
    
    private int cntLnkBg = 1;
    
    private int cntSingle = 1;
    
    private boolean sendable = false;

    private boolean incremental = false;

    private boolean compensative = false;

    private boolean huawei = false;

    private boolean delayed = true;

    private boolean hasteful = true;

    private boolean renewed = true;

    private boolean probing = true;

    private boolean aptotic = true;

    private boolean allowed = true;

    private boolean netChange = false;

    private boolean scatter = false;

    private boolean enableMultiThread = false ;
    
    private static final int ALARM_RECONNECT = 20140225;

    private static final int ALARM_HB_INTERVAL = 72224;

    private static final int ALARM_HB_SILENCE = 77271;
    
    private int errSorry = -1;

    private String infSorry = null;

    private int reason = 0;
    
    private int qoeMin = -1 ;
    
    private int qoeMax = -1 ;
    
    private AmnetObj owner = null;

    private String actLink = LNK_ACT_UNKNOWN;

    private String didMmtp = null;
    
    private String cfgDictId = null;
    private String serverDictId = null ;
    private int cntDownloadDict = 0 ;
    
    private int curZipType = 4;
    private volatile int cntFailedRpcZstd = 0;
    private int cntFailedLinkZstd = 0 ;
    private static final int MAX_FAILED_RPC_ZSTD = 10;
    private static final int MAX_FAILED_LINK_ZSTD = 5;
    private static final int MAX_PULL_DICT_NUM = 1 ;
    
    private static final int FG_RECONN_INTERVAL = 1 ;
    
    private boolean removeRepair = true;
    private boolean hasReadCfgZstd = false ;

    /**
     * Picks a random value between the two bounds given as strings, both inclusive.
     * Falls back to 5 and 20 when the bounds are missing, unparsable or negative.
     *
     * @param connInterMinMax the lower and upper bound
     * @return the chosen interval
     */
    public static int bgConnInterval(String[] connInterMinMax) {
        int min = 5, max = 20;
        if (connInterMinMax != null && connInterMinMax.length >= 2) {
            try {
                min = Integer.parseInt(connInterMinMax[0]);
                max = Integer.parseInt(connInterMinMax[1]);
            } catch (Throwable e) {
                // Both bounds are reset, because a failure on the second parse would otherwise
                // leave a parsed min with the default max. A null element also fails here, since
                // parseInt rejects null.
                min = 5;
                max = 20;
            }
        }
        int temp = 0;
        // Reversed bounds are swapped, so "30","10" gives 10 to 30.
        if (min > max) {
            temp = min;
            min = max;
            max = temp;
        }
        // This runs after the swap, so a negative value in either bound restores the default 5 to
        // 20 range.
        if (min < 0) {
            min = 5;
            max = 20;
        }
        // The cast truncates, so each whole number from min to max is equally likely and both ends
        // are included. With 5 and 20 there are 16 values, and Math.random() of 0.999 gives 5 +
        // 15.98, which becomes 20.
        return (int)(min + Math.random() * (max - min + 1));
    }

    public AmnetLongLink(AmnetObj owner) {
        this.owner = owner;
    }

    public void initialize() {
        didMmtp = owner.getStr(KEY_MMTP_DID, false);

        getInitBak();
        Long big = owner.getBig("/cfg-heartbeat", false);
        // Long.MIN_VALUE stands for "never configured" when nothing is stored.
        stampCfg = big == null ? Long.MIN_VALUE : big.longValue();
        owner.record(1, "-AMNET-CFG", "stampCfg initialize. stampCfg="+stampCfg);

        Integer temp = owner.getInt("/flash/holding", true);
        if (temp != null) {
            int flash = temp.intValue();
            // Values outside 1..10000 are ignored, and the default in valBrk is kept. The count
            // and period checks below work the same way with their own ranges.
            if (flash >= 1 && flash <= 10000) {
                valBrk.holding = flash;
            }
        }
        temp = owner.getInt("/flash/count", true);
        if (temp != null) {
            int count = temp.intValue();
            if (count >= 1 && count <= 100) {
                valBrk.count = count;
            }
        }
        temp = owner.getInt("/flash/period", true);
        if (temp != null) {
            int period = temp.intValue();
            if (period >= 1 && period <= 1000) {
                valBrk.period = period;
            }
        }
        owner.record(1, "-AMNET-CFG", "flash cfg initialize. period="+valBrk.period+", count="+valBrk.count+", holding="+valBrk.holding);

        cfgReconnect();

        stampAct = Client.timestamp();

        // -1 marks a per-network value that has not been computed yet. retry() fills maxCfm
        // lazily.
        tmCfrm = new int[6];
        minCfm = new int[6];
        maxCfm = new int[6];
        for (int i = 0; i < tmCfrm.length; i++) {
            tmCfrm[i] = -1;
            minCfm[i] = -1;
            maxCfm[i] = -1;
        }
        for (int i = 0; i < mdlQoe.length; i++) {
            mdlQoe[i] = new AmnetUtil.QoeModel();
        }
        
        this.removeRepair = owner.swchmng.pullSwitch("am_rrk", true);

        // Repair the links counted in the stored link count, then reset the count.
        Integer i = null;
        i = owner.getInt("/link/count", false);
        if (i != null) {
            int orig = i.intValue();
            if (orig > 0) {
                owner.record(1, "-AMNET-CFG", "link-count="+orig);
                // Each stored link index from 0 to count-1 is repaired. The count is then zeroed
                // so a later initialize does not repair them again. The count is written only when
                // one was stored.
                for (int idx = 0; idx < orig; idx++) {
                    repair(idx);
                }
            }
            owner.putInt("/link/count", 0, false, true);
        }
        // This repair always runs, even when no link count was stored.
        repair(-1);
    }

    public void getInitBak() {
        incremental = false;
        initBak1 = null;
        initBak2 = null;
    }

    /**
     * @param now true to prepare a new link at once, false to try loading one first
     */
    public void create(boolean now) {
        // When creation is not allowed, the counters and reason are left untouched.
        if (this.allowed == false) {
            return;
        }

        this.cntLnkFg = 1;
        this.cntLnkBg = 1;
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;
        this.reason = 1;

        if (now) {
            this.setScatter(true);
            prepare();

        } else {
            // A stored link is tried first, and a new one is prepared only if loading fails.
            if (load(false) == false) {
                prepare();
            }
        }
    }

    public void destroy() {
        this.setScatter(false);

        // actLink and scatter are set before unload runs. allowed and renewed are restored
        // afterwards, so a later create can proceed.
        this.actLink = LNK_ACT_INIT;

        this.unload(true);

        this.allowed = true;
        this.renewed = true;
        this.cntDownloadDict = 0;
        this.cntFailedRpcZstd = 0 ;
        this.cntFailedLinkZstd = 0 ;
    }

    public AmnetLinkCfg configuration() {
        return cfgLnk;
    }

    /**
     * A long retry is scheduled only in the background, with no current link, while allowed and
     * idle. Otherwise nothing changes.
     */
    public void clog() {
        if (this.owner.foreground()) {
            return;
        }

        if (this.current != null) {
            return;
        }

        if (this.allowed == false) {
            return;

        } else {
            if (this.owner.idle() == false) {
                return;
            }
        }

        // Any pending reconnect alarm and retry timer are cancelled first, so only one 1800 s
        // (1,800,000 ms) retry is ever pending.
        owner.linkage.cancelAlarmTimer(ALARM_RECONNECT);
        tmrRetry.end(); 

        long final_retry_ms = AmnetUtil.sToMs(1800);
        if (tmrRetry.begin(final_retry_ms, null)) {
            owner.linkage.startAlarmTimer(ALARM_RECONNECT, final_retry_ms);
        } else {
            // If the timer cannot start, a link is prepared at once instead of waiting.
            prepare();
        }
    }

    public Object post(long serial, long geo, boolean secret, boolean gzip, boolean supportZstd, byte sfc, String auth, String flag, Map<String, String> header, byte[] body, Map<String, String> params) {
    	// With no usable link, a wake-up is triggered and null is returned. The caller treats the
    	// returned link object as the send handle.
    	if (this.current == null || this.sendable == false) {
            noLinkWake();

            return null;
        }

        // geo of -1 is refused without dropping the link.
        if (geo == -1) {
            return null;
        }

        if (secret) {
            // A secret request needs a protected link. If protection fails, the link is dropped as
            // an active action.
            if (this.current.protect() == false) {
                this.actLink = LNK_ACT_ACTIVE;
                murder(true, false);
                return null;
            }
        }

        if (this.current.postDataReq(serial, geo, gzip, supportZstd, sfc, auth, flag, header, body, params)) {
            return this.current;

        } else {
            this.actLink = LNK_ACT_ACTIVE;
            murder(true, false);

            return null;
        }
	}

    /**
     * This requires current to be non-null. A failed protect or send returns null and leaves the
     * link in place.
     */
    public Object post(AmnetObj.Data d){
        if (d.secret) {
            if (this.current.protect() == false) {
                return null;
            }
        }

        if (this.current.postDataReq(d.receipt, d.sequence, d.nearing, d.supportZstd, d.channel, d.fwdip, d.traceid, d.header, d.body, d.params)) {
            return this.current;

        } else {
            return null ;
        }
    }
    
    public Object postReportMsg(AmnetObj.Data d) {
        if (this.current == null || this.sendable == false) {
            // A wake-up is issued only when no link exists at any stage, so a link being set up is
            // not duplicated.
            if (this.current == null && this.candidate[0] == null && this.temporary[0] == null) {
                wake();
            }

            return null;
        }

        if (d.secret) {
            if (this.current.protect() == false) {
                return null;
            }
        }

        if (this.current.postReportMsgReq(d.nearing, d.channel, d.body)) {
            return this.current;

        } else {
            return null;
        }
    }

    public void alert(long serial) {
        Map<String, String> exts = new HashMap<String, String>();
        exts.put("amnet_lib_version", "old_lib");
        // A null error text is reported as "nothing".
        owner.linkage.sorry(serial, this.errSorry, this.infSorry == null ? "nothing" : this.infSorry, exts);
    }

    /**
     * Drops the current link when no network data has arrived within the heartbeat silence time.
     */
    public void alert() {
        if (owner.trigger(2, false)) {
            owner.useShort();
        }

        if (this.current != null) {
            // Client.timestamp() counts nanoseconds, so this gives whole seconds, truncated. For
            // example, 59.9 s becomes 59, which is compared with the silence setting in seconds.
            long elapse = (Client.timestamp() - this.stampAct) / 1000000000;
            if (elapse >= getHbCfg().silence) {
                // TCP info is reported while the link is still current, before panic and murder
                // drop it.
                reportTcpInfo(this.current);

                this.reason = 6;
                owner.record(2, "-AMNET-ACTIVITY", "It's too long to wait for some network data.");

                panic(this.current, -1, "It's too long to wait for some network data.");

                this.actLink = LNK_ACT_ACTIVE;
                murder(true, true);
            }
        }
    }

    public void retry() {
        if (owner.trigger(4, false)) {
            owner.useShort();
        }

        if (this.current != null) {
            int i = this.current.getNettype();
            reportTcpInfo(this.current);
            // The value is -1 until computed, then cached for each network type. The type indexes
            // an array of 6, so it must lie in 0..5.
            int limit = maxCfm[i];
            if (limit == -1) {
                limit = cfgRsndMax(AmnetUtil.networkCfgName(i));
                maxCfm[i] = limit;
            }
            // The limit is converted from seconds to milliseconds before estimating QoE for this
            // network.
            qoeEstimate(AmnetUtil.sToMs(limit), mdlQoe[i], this.current.getNetname());
            
            this.actLink = LNK_ACT_ACTIVE;
            this.reason = 6;

            // The error code and text are filled in before murder, so the separating report
            // carries them.
            Linkage.Separating srt = (this.current).getSeparatingRpt();
            srt.codeErr = -1;
            srt.infErr = "A data-package can not be confirmed in time.";

            murder(true, true);
        }
    }

    public void reportTcpInfo(Link link) {
      if (link != null) {
        // An fd of zero or less means there is no socket to report on.
        if (link.getFd() <= 0) {
          return;
        }

        Linkage.Touching pk = link.getTouchingRpt();
        if (pk == null) {
          return;
        }

        TcpInfoManager.reportTcpInfoAsync(link.getFd(), pk.ipRemote, pk.portServer, pk.ipLocal, pk.portLocal, pk.network, pk.netname, null);
      }
    }

    public void clean() {
        clear(this.atrophied);
        owner.putInt("/link/count", 0, false, true);
    }

    public void shiftNet() {
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;

        // probing starts true, so the first network change only clears it. Later changes reconnect
        // only while the network is active.
        if (this.probing) {
            this.probing = false;

        } else {
            if (this.owner.network.active()) {
                this.renewed = true;

                this.actLink = LNK_ACT_ACTIVE;
                this.reason = 2;

                this.netChange = true;
                
                // Loading a stored link is tried before preparing a new one.
                boolean ret = load(true);
                if (ret == false) {
                    prepare();
                }
            }
        }
    }

    public void shiftGnd(boolean audio, boolean video) {
        boolean sgn = shift(audio, video);
        // When the ground shift fails, the link is dropped with reason 99.
        if (sgn == false) {
            this.actLink = LNK_ACT_ACTIVE;
            this.reason = 99;

            murder(true, false);
        }
    }

    /**
     * @param status "login" or "logout"; anything else is ignored
     * @param nickid the user description, split by parse
     * @param extend extra fields sent with the user status
     */
    public void shiftUser(String status, String nickid, Map<Byte, byte[]> extend) {
        if (this.current == null) {
            return;
        }

        boolean posted = false;
        boolean login = false;
        // A null status throws NullPointerException. Any status other than login or logout is
        // ignored.
        if (status.compareToIgnoreCase("login") == 0) {
            login = true;
            posted = true;

        } else if (status.compareToIgnoreCase("logout") == 0) {
            login = false;
            posted = true;
        }

        if (posted) {
            owner.record(1, "-AMNET-ALT-USER",
                "The user acts " + ((login == true) ? "login" : "logout") + ".");
            
            String[] temp = parse(nickid);
            // The user status is sent only while the resend-init timer is not running. Otherwise
            // it is dropped, not queued.
            if (this.tmrResendInit.closed()) {
                boolean sgn = this.current.postUserStatusReq(login, temp[0], temp[1], extend);
                // A failed send drops the link with reason 99.
                if (sgn == false) {
                    this.actLink = LNK_ACT_ACTIVE;
                    this.reason = 99;

                    murder(true, false);
                }

            } else {
                owner.record(2, "-AMNET-CONSTRAIN", "The user action is ignored.");
            }
        }
    }

    /**
     * @param act "static" or "dynamic"; anything else is ignored
     */
    public void shiftHb(String act) {
        boolean on = false;
        boolean sgn = false;

        if (act.compareToIgnoreCase("static") == 0) {
            sgn = true;
            on = true;

        } else if (act.compareToIgnoreCase("dynamic") == 0) {
            sgn = false;
            on = true;
        }

        if (on) {
            // Only a change is acted on. The current link is switched only when it is sendable,
            // allowed and getHuawei() is false. Otherwise just the flag changes.
            if (sgn != aptotic) {
                owner.record(1, "-AMNET-ALT-HEARTBEAT",
                    "The heartbeat should be " + (sgn ? "static" : "dynamic") + ".");
                this.aptotic = sgn;

                if (this.current != null) {
                    if (this.sendable && this.allowed && this.current.getHuawei() == false) {
                        shiftHbFun(sgn);
                    }
                }
            }
        }
    }

    /**
     * @param act "instant" or "delayed"; anything else is ignored
     */
    public void shiftSsl(String act) {
        if (act.compareToIgnoreCase("instant") == 0) {
            owner.record(1, "-AMNET-ALT-SSL", "The whole link should be protected.");
            this.delayed = false;

            // Switching to instant protects the current link at once. If that fails, the link is
            // dropped with reason 8.
            if (this.current != null) {
                if (this.current.protect() == false) {
                    this.actLink = LNK_ACT_ACTIVE;
                    this.reason = 8;

                    murder(true, false);
                }
            }
            
        } else if (act.compareToIgnoreCase("delayed") == 0) {
            owner.record(1, "-AMNET-ALT-SSL", "The link should be protected when it is needed.");
            this.delayed = true;
        }
    }

    /**
     * @param act "normal" or "fast"; anything else is ignored
     */
    public void shiftRtt(String act) {
        boolean on = false;
        boolean sgn = true;

        if (act.compareToIgnoreCase("normal") == 0) {
            sgn = false;
            on = true;

        } else if (act.compareToIgnoreCase("fast") == 0) {
            sgn = true;
            on = true;
        }

        if (on) {
            this.hasteful = sgn;
            owner.record(1, "-AMNET-ALT-RTT",
                "The 0-RTT is " + (sgn ? "enabled." : "disabled."));
        }
    }

    /**
     * @return false when the current link could not be protected and was dropped
     */
    public boolean shiftProc() {
        if (this.current != null) {
            if (this.current.protect() == false) {
                this.actLink = LNK_ACT_ACTIVE;
                this.reason = 8;

                murder(true, false);

                return false;
            }
        }

        return true;
    }

    public void shiftSingle(String number) {
        try {
            // A null or non-numeric value is logged and ignored. Zero and negative numbers leave
            // cntSingle unchanged.
            int num = Integer.parseInt(number);
            if (num > 0) {
                cntSingle = num;
            }
        } catch (Exception e) {
            owner.record(2, "-AMNET-ALT", "The \"" + number + "\" is not a valid integer. (" + e.toString() + ")");
        }
    }

    public void shiftHuawei(String act) {
        boolean on = false;

        if (act.compareToIgnoreCase("on") == 0) {
            on = true;
        } else if (act.compareToIgnoreCase("off") == 0) {
            on = false;
        } else {
            // Any value other than on or off leaves huawei unchanged.
            return;
        }
        
        this.huawei = on;
    }
    
    public void shiftScene(String scene, String enable){

        // Any value other than "true", ignoring case, selects scheme 0. A null enable throws
        // NullPointerException.
        if(enable.equalsIgnoreCase("true")){
            owner.curScheme = 1;

        }else{
            owner.curScheme = 0;
        }

        owner.record(1, "-AMNET-ALT", "The Scheme is change to "+owner.curScheme);
    }
}
