/*
 * Keeps one long server connection for AmnetObj. load() opens Link objects into the temporary
 * group, and native callbacks come back as events run on owner.handler. A link that finishes
 * connecting becomes current through dominate() and flush(), or waits in the candidate group.
 * murder() retires current and parks a verified link in the atrophied group for 60 seconds so late
 * replies still arrive. It then restarts from a candidate or lets prepare() schedule a reconnect.
 * Heartbeats run in static or intelligent mode, settings are cached per network type and
 * persisted, and stored link statistics are replayed by repair() after a restart.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TcpInfoManager;
import com.alipay.mobile.common.transportext.mnet.Client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Most state here is read and written from runnables posted to owner.handler. NoticeSizeEvent and
 * NoticeResponseDataEvent run on NetworkAsyncTaskExecutor instead when enableMultiThread is set,
 * which is why their cancel() calls are posted back to the handler.
 */
public class AmnetLongLink {
    private static final long MOCK_BG = 300 * 1000000000L;

    /**
     * Connection settings: the addresses that load() rotates through, the fallback host, the ssl
     * value folded by security() and stepped by safety(), and the CA and certificate passed to the
     * handshake.
     */
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();

    /**
     * Timeouts for the six network types, indexed by owner.network.typeOfNet(). An entry stays
     * null until getTimeOutCfg() or a pushed configuration builds it from defaults and stored
     * overrides.
     */
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];

    /**
     * Measures whether a newly dominated link survives valBrk.holding milliseconds. murder()
     * treats the unverified drop of a link whose holding timer is still open as a flash
     * connection.
     */
    private class HoldingTmr extends Timer {
        public HoldingTmr() {
            super("link-holding");
        }

        @Override
        protected void asyncTimeOut(long serial) {
            // Timeouts arrive on the timer's own thread, so they are posted to owner.handler.
            // There HoldingTmrEvent compares its serial with the timer's identification and
            // ignores stale expiries.
            owner.handler.post(new HoldingTmrEvent(serial));
        }
    }

    /**
     * Guards connection setup. load() arms it with the TCP connect timeout, and Link.protect()
     * re-arms it with the handshake timeout when SSL starts on a link that is not an fc link.
     */
    private class LinkTmr extends Timer {
        public LinkTmr() {
            super("connect");
        }

        /**
         * Starts the timer with the handshake timeout when parm is true, otherwise with the connect timeout.
         */
        public boolean reset(boolean parm) {
            // The timeout is reread for the present network type on every reset, so a network
            // change between attempts picks up that type's values.
            valTm = getTimeOutCfg();

            // conn records which phase is being timed. LinkTmrEvent receives it as its tcp flag,
            // which is true for the connect phase.
            conn = parm == false;

            // Values are in seconds. For network type 1 with default settings, reset(false) waits
            // 5000 ms and reset(true) waits 10000 ms.
            return begin(parm ? AmnetUtil.sToMs(valTm.handshake) : AmnetUtil.sToMs(valTm.connect), null);
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new LinkTmrEvent(serial, conn));
        }

        private Configuration.TimeOut valTm = null;

        private boolean conn = false;
    }

    /**
     * Opens a window of valBrk.period seconds in which flash drops are counted. When the window
     * expires, PeriodTmrEvent clears cntFlash.
     */
    private class PeriodTmr extends Timer {
        public PeriodTmr() {
            super("period");
        }

        @Override
        protected void asyncTimeOut(long serial) {
            owner.handler.post(new PeriodTmrEvent(serial));
        }
    }

    /**
     * Static heartbeat settings per network type for the foreground. getHbCfg() picks this array
     * or hbBack according to owner.foreground() and fills entries lazily.
     */
    private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];

    private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];

    /**
     * One RTT estimator per network type. retry() feeds it the maximum resend time as a
     * pessimistic sample, and getResendCfg() turns its rtt_o into a resend interval.
     */
    private AmnetUtil.QoeModel[] mdlQoe = new AmnetUtil.QoeModel[6];
    
    /**
     * Reconnect delays in seconds used by prepare(). curWait walks through the array and stays on
     * the last entry once it gets there.
     */
    private int[] tmWait = null;

    /**
     * Resend values pushed by the server per network type. Each entry stays -1 until a value
     * arrives through putResendCfg().
     */
    private int[] tmCfrm = null;

    /**
     * Lower bound of the resend interval per network type, in seconds. -1 means not yet read;
     * getResendCfg() then loads the value from storage and caches it on first use.
     */
    private int[] minCfm = null;
    
    /**
     * Upper bound of the resend interval per network type, with the same lazy -1 convention as
     * minCfm. retry() reads it too.
     */
    private int[] maxCfm = null;

    /**
     * Frequent-connect intervals, indexed first by owner.curScheme (putFreqConnCfg maps 0 to
     * normal, 1 to fast and 2 to slow) and then by network type.
     */
    private Configuration.FreqConn[][] freqConn = new Configuration.FreqConn[3][6];

    /**
     * Text fields of the init request per channel, as last gathered by collect(). postInitReq()
     * sends them, possibly reduced against initBak1.
     */
    private Map<Byte, Map<String, String>> initCur1 = null;

    /**
     * Text fields of the last init request that was sent, used as the base for an incremental
     * request. getInitBak() clears it.
     */
    private Map<Byte, Map<String, String>> initBak1 = null;

    /**
     * Binary fields of the init request per channel, gathered together with initCur1.
     */
    private Map<Byte, byte[]> initCur2 = null;

    /**
     * Binary fields of the last init request that was sent; the base for an incremental request.
     */
    private Map<Byte, byte[]> initBak2 = null;

    private PeriodTmr tmrPeriod = new PeriodTmr();

    private LinkTmr tmrLink = new LinkTmr();

    private HoldingTmr tmrHolding = new HoldingTmr();

    private RetryTmr tmrRetry = new RetryTmr();

    private ResendInitTmr tmrResendInit = new ResendInitTmr();

    private FreqConnTmr tmrFreqConn = new FreqConnTmr();
    
    /**
     * Address taken from the first entry of the most recent load(). fcLoad() reuses it to open an
     * extra link to the same server.
     */
    private Configuration.Address fcAddr = new Configuration.Address();

    /**
     * While a connection attempt is still pending, fires after each configured interval and starts
     * one more link to fcAddr through fcLoad().
     */
    private class FreqConnTmr extends Timer {
        private Configuration.FreqConn val = null;

        public FreqConnTmr() {
            super("freqconn-interval");
        }

        /**
         * Starts the timer with the configured interval; returns false when nothing is configured.
         */
        public boolean reset() {
            // The interval is looked up by current scheme and network type on every reset, so a
            // scheme change made through shiftScene takes effect at the next reset.
            val = getFreqConnCfg();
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

    /**
     * Link-action codes sent as {LINK-ACTION} in the init request. Elsewhere the same values are
     * assigned as string literals, and "4" (a server-imposed wait) also stops wake() and fgWake()
     * from cutting the retry short.
     */
    private static final String LNK_ACT_UNKNOWN = "0";
    
    private static final String LNK_ACT_INIT = "1";

    private static final String LNK_ACT_ACTIVE = "2";

    private static final String LNK_ACT_PASSIVE = "3";

    private static final String LNK_ACT_LIMIT = "4";

    /**
     * The link that carries traffic, or null while nothing is connected. It is assigned only in
     * dominate() and cleared only in murder(boolean).
     */
    private Link current = null;

    /**
     * Retired links kept open to receive late responses. append() starts a 60-second life timer
     * for each, after which treatLife() erases it. Slots fill from the front, and the trailing
     * slots are null.
     */
    private Link[] atrophied = new Link[1];

    /**
     * Links that connected while another link was current. pick() takes them from the end and
     * drops any that connected more than 30 seconds earlier.
     */
    private Link[] candidate = new Link[1];

    /**
     * Links still connecting. A link leaves this group through remove() when NoticeLinkedEvent or
     * NoticeProxyEvent reports it connected, or through cancel() when it fails.
     */
    private Link[] temporary = new Link[1];

    /**
     * Client.timestamp() of the latest network activity on current or an atrophied link, in
     * nanoseconds. alert() compares it with the heartbeat silence, and saveAll() derives the
     * stored lifetime from it.
     */
    private long stampAct = 0;

    /**
     * Timestamp of the first load() in the present series of attempts. renewed makes load() set it
     * once; it yields the attempt duration in dominate() and the first-frame time in the init
     * response.
     */
    private long stampNew = 0;

    /**
     * Wall-clock milliseconds of the last intelligent-heartbeat configuration change. Any stored
     * heartbeat state stamped earlier is treated as unstable by unstable().
     */
    private long stampCfg = 0;
    
    /**
     * Time of the last retrench report. dominate() sets it 300 seconds in the past so that the
     * first switch to the foreground reports immediately.
     */
    private long stampRpt = 0;
    
    /**
     * Wall-clock milliseconds at which compression was downgraded. Zero means no downgrade is in
     * force.
     */
    private long stampDGC = 0;
    
    /**
     * Storage key suffixes for link reports. Most methods here spell the same keys as literals, so
     * a renamed key must be changed in both places.
     */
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

    /**
     * Flash drops counted since the period timer started. When it reaches valBrk.count it is
     * reset, and in the background the reconnect delay jumps to the longest one.
     */
    private int cntFlash = 0;

    /**
     * Flash thresholds: period is the counting window in seconds, count is the number of quick
     * drops that triggers the back-off, and holding is the minimum life in milliseconds.
     */
    private Configuration.Flash valBrk = new Configuration.Flash();

    /**
     * Number of load() calls since the last dominate(), reported as the attempt count.
     */
    private int cntLoad = 0;

    /**
     * Index into tmWait for the next delay. -1 makes the next prepare() connect immediately, and a
     * first init response on a link puts it back to -1.
     */
    private int curWait = -1;

    private static final int IH_MIN = 20;

    /**
     * Per-entry state of the intelligent heartbeat.
     */
    private static class IntelligentHb {
        /**
         * Limits for this state: minimum, maximum, step, timeout and validity period in
         * milliseconds. cfgIh(String) replaces them with the configuration of the present network
         * type.
         */
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();

        /**
         * Phase counter. A positive value counts short 20-second beats still to send, 0 marks the
         * first long beat, -1 means the trying interval is being confirmed, and -2 means the
         * interval is settled.
         */
        public int nKeep = -1;

        /**
         * Lost long beats still tolerated before reduce() lowers the interval. update() refills it
         * from the configuration after each healthy response.
         */
        public int nFail = 0;

        /**
         * Interval in seconds believed to keep the connection alive. It is -1 until a stored value
         * in [minHb, maxHb] is loaded or getIhCfg() seeds it with minHb.
         */
        public int using = -1;

        /**
         * Interval in seconds being probed at the moment. update() raises it by step while the
         * state is unstable.
         */
        public int trying = 0;

        /**
         * Wall-clock milliseconds when using was last confirmed. unstable() treats stamps older
         * than stampCfg, or older than timeInvalid, as expired.
         */
        public long stamp = -cfgHb.timeInvalid;

        IntelligentHb()
        {
            cfgHb = new Configuration.IntelligentHb();

            nKeep = -1;
            nFail = 0;

            using = -1;
            trying = 0;
            // The stamp starts one timeInvalid before zero.
            // Starting at -timeInvalid makes any non-negative time minus stamp at least
            // timeInvalid.
            stamp = -cfgHb.timeInvalid;
        }
    }

    /**
     * Intelligent heartbeat state per prefixIh() key, which combines ground, network type and
     * network name, so each network keeps its own learned interval.
     */
    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();
    
    /**
     * Intelligent heartbeat limits per network type, built lazily and updated in place by pushed
     * configuration.
     */
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];

    /**
     * Version stamped on every link of one load() call. load() increments it once at its end, and
     * fcLoad() once per extra link it starts.
     */
    private int curVer = Integer.MIN_VALUE;
    
    /**
     * Foreground address index, and the number of loads made with it. load() tries each address
     * three times before moving on.
     */
    private int curIndex = 0;

    private int curNum = 0;

    /**
     * Background counterparts of curIndex and curNum, so the foreground and background rotations
     * do not disturb each other.
     */
    private int curIndexBg = 0;
    
    private int curNumBg = 0;

    /**
     * Loads made since the last success, per ground. Once more loads than cntSingle have been
     * made, load() opens several addresses in parallel.
     */
    private int cntLnkFg = 1;
    
    private int cntLnkBg = 1;
    
    /**
     * Number of loads that use a single address before load() starts widening. The aslc and
     * am_bslc switches read in load() replace it when they return a positive value.
     */
    private int cntSingle = 1;
    
    /**
     * Set by flush() on current and cleared by dominate(). post() refuses data while it is false.
     */
    private boolean sendable = false;

    /**
     * Set from the init response. When true, postInitReq() may send only the fields that differ
     * from the backup; each successful send clears it again.
     */
    private boolean incremental = false;

    /**
     * Set from the init response. When true, flush() sends the compensation list collected from
     * the owner.
     */
    private boolean compensative = false;

    private boolean huawei = false;

    /**
     * When true, SSL is started only when a request needs it. When false, flush() protects the
     * link before it sends init.
     */
    private boolean delayed = true;

    /**
     * Zero-round-trip handshake allowed. security() returns 0 when it is off, and safety() rotates
     * ssl only when it is on.
     */
    private boolean hasteful = true;

    /**
     * When true, the next load() records stampNew. dominate() and destroy() raise it again, so
     * each attempt series is timed from its first load.
     */
    private boolean renewed = true;

    /**
     * True until the first shiftNet() call, which only clears it. Later network changes trigger a
     * fresh load.
     */
    private boolean probing = true;

    /**
     * True for the static heartbeat, false for the intelligent heartbeat; shiftHb() switches it.
     */
    private boolean aptotic = true;

    /**
     * Keep-alive allowed. control(1) clears it and stops the heartbeats, control(2) sets it and
     * restarts them. While it is false, create() and clog() return at once.
     */
    private boolean allowed = true;

    /**
     * Set by shiftNet() before it reloads. load() consumes it and marks the new links, so
     * useNewLink() can move traffic to them.
     */
    private boolean netChange = false;

    /**
     * When set, a background prepare() that is idle on an active network draws its delay at random
     * from the am_bci switch range through bgConnInterval().
     */
    private boolean scatter = false;

    private boolean enableMultiThread = false ;
    
    private static final int ALARM_RECONNECT = 20140225;

    private static final int ALARM_HB_INTERVAL = 72224;

    private static final int ALARM_HB_SILENCE = 77271;
    
    /**
     * Last error reported through sorry() and replayed by alert(long). A first init response
     * resets it to -1 with a generic text.
     */
    private int errSorry = -1;

    private String infSorry = null;

    /**
     * Reason code copied onto each link created by load() or fcLoad().
     */
    private int reason = 0;
    
    /**
     * Resend bounds last used by getResendCfg(); report() attaches them to the next link report.
     */
    private int qoeMin = -1 ;
    
    private int qoeMax = -1 ;
    
    private AmnetObj owner = null;

    private String actLink = LNK_ACT_UNKNOWN;

    /**
     * Device id received in an init response. It is stored under /mmtp-did and sent back as
     * {MMTP-DID}.
     */
    private String didMmtp = null;
    
    /**
     * cfgDictId comes from configuration and serverDictId from the last init response.
     * cntDownloadDict counts dictionary pulls still awaited; pullDictionary() sends nothing while
     * it is 1 or more.
     */
    private String cfgDictId = null;
    private String serverDictId = null ;
    private int cntDownloadDict = 0 ;
    
    /**
     * Highest compression type still allowed, 4 by default. downgradeCompression() lowers it to 1
     * or 0, and isDowngradePeriod() restores 4 once the period ends.
     */
    private int curZipType = 4;
    /**
     * Ten failed zstd requests, or five links dropped shortly after a zstd send, trigger a
     * downgrade. Both counters are cleared by the downgrade.
     */
    private volatile int cntFailedRpcZstd = 0;
    private int cntFailedLinkZstd = 0 ;
    private static final int MAX_FAILED_RPC_ZSTD = 10;
    private static final int MAX_FAILED_LINK_ZSTD = 5;
    private static final int MAX_PULL_DICT_NUM = 1 ;
    
    private static final int FG_RECONN_INTERVAL = 1 ;
    
    /**
     * When true, repair() deletes each stored report key after reading it. initialize() reads it
     * from the am_rrk switch.
     */
    private boolean removeRepair = true;
    // open zstd switch will read it define.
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
        // A null or one-element array keeps the defaults, and a parse failure in either element
        // restores both defaults.
        if (connInterMinMax != null && connInterMinMax.length >= 2) {
            try {
                min = Integer.parseInt(connInterMinMax[0]);
                max = Integer.parseInt(connInterMinMax[1]);
            } catch (Throwable e) {
                min = 5;
                max = 20;
            }
        }
        int temp = 0;
        // Swapped bounds are accepted, so {"20","5"} behaves like {"5","20"}.
        if (min > max) {
            temp = min;
            min = max;
            max = temp;
        }
        // Checked after the swap, so any negative bound falls back to 5 and 20.
        if (min < 0) {
            min = 5;
            max = 20;
        }
        // Math.random() is below 1, so the product stays below max - min + 1 and the cast
        // truncates it. With 5 and 20 the result is an integer from 5 to 20 inclusive.
        return (int)(min + Math.random() * (max - min + 1));
    }

    public AmnetLongLink(AmnetObj owner) {
        this.owner = owner;
    }

    /**
     * Must run before create(). It loads the reconnect table that prepare() indexes, the flash
     * limits, the resend caches and the QoE models, then reports links that were still alive when
     * the process ended.
     */
    public void initialize() {
        didMmtp = owner.getStr(KEY_MMTP_DID, false);

        // Clears the init backups so the first init request after a start is complete.
        getInitBak();
        Long big = owner.getBig("/cfg-heartbeat", false);
        // Without a stored stamp Long.MIN_VALUE is used, so no stored heartbeat state counts as
        // older than the configuration.
        stampCfg = big == null ? Long.MIN_VALUE : big.longValue();
        owner.record(1, "-AMNET-CFG", "stampCfg initialize. stampCfg="+stampCfg);

        // Stored flash values are accepted only inside 1..10000 for holding, 1..100 for count and
        // 1..1000 for period. Anything else keeps the defaults of valBrk.
        Integer temp = owner.getInt("/flash/holding", true);
        if (temp != null) {
            int flash = temp.intValue();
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

        // Leaves tmWait set and curWait at -1, so the first prepare() connects at once.
        cfgReconnect();

        // Gives alert() a baseline, so silence is measured from start-up until the first data
        // arrives.
        stampAct = Client.timestamp();

        tmCfrm = new int[6];
        minCfm = new int[6];
        maxCfm = new int[6];
        // -1 marks each network type as not yet loaded; retry() and getResendCfg() fill the
        // entries on demand.
        for (int i = 0; i < tmCfrm.length; i++) {
            tmCfrm[i] = -1;
            minCfm[i] = -1;
            maxCfm[i] = -1;
        }
        for (int i = 0; i < mdlQoe.length; i++) {
            mdlQoe[i] = new AmnetUtil.QoeModel();
        }
        
        // Must be read before the repair calls, because it decides whether they remove the keys
        // they read.
        this.removeRepair = owner.swchmng.pullSwitch("am_rrk", true);

        // Repair the links counted in the stored link count, then reset the count.
        Integer i = null;
        // Entries live under /link/0, /link/1 and so on. After them, repair(-1) replays the link
        // saved directly under /link by dominate().
        i = owner.getInt("/link/count", false);
        if (i != null) {
            int orig = i.intValue();
            if (orig > 0) {
                owner.record(1, "-AMNET-CFG", "link-count="+orig);
                for (int idx = 0; idx < orig; idx++) {
                    repair(idx);
                }
            }
            owner.putInt("/link/count", 0, false, true);
        }
        repair(-1);
    }

    /**
     * Drops the incremental-init state so the next postInitReq() sends every field.
     */
    public void getInitBak() {
        incremental = false;
        initBak1 = null;
        initBak2 = null;
    }

    /**
     * @param now true to prepare a new link at once, false to try loading one first
     */
    public void create(boolean now) {
        // The silent state set by control(1) blocks reconnecting until control(2) or destroy()
        // raises allowed again.
        if (this.allowed == false) {
            return;
        }

        // A fresh start forgets earlier rotation and attempt counts, so the first address is tried
        // first and the single-link phase starts over.
        this.cntLnkFg = 1;
        this.cntLnkBg = 1;
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;
        // Reason 1 is stamped on the links of this attempt.
        this.reason = 1;

        if (now) {
            // With now, the random background delay is enabled before prepare() runs. Otherwise
            // load() is tried directly, and prepare() only steps in when no link could be started.
            this.setScatter(true);
            prepare();

        } else {
            if (load(false) == false) {
                prepare();
            }
        }
    }

    /**
     * Stops every link and timer through unload(true), then restores the flags a later create()
     * expects. actLink becomes "1", so the next init request reports that action.
     */
    public void destroy() {
        this.setScatter(false);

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
     * Acts only in the background, with no current link, keep-alive allowed and the owner idle. It
     * replaces any pending retry with one 1800 seconds away plus the matching alarm; if that timer
     * cannot start, prepare() reconnects instead.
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

        // Alarm and retry timer are cancelled together, so only the new long delay remains armed.
        owner.linkage.cancelAlarmTimer(ALARM_RECONNECT);
        tmrRetry.end(); 

        long final_retry_ms = AmnetUtil.sToMs(1800);
        if (tmrRetry.begin(final_retry_ms, null)) {
            owner.linkage.startAlarmTimer(ALARM_RECONNECT, final_retry_ms);
        } else {
            prepare();
        }
    }

    /**
     * Sends one data request on current and returns the link as the handle for it, or null.
     * Without a sendable link it wakes the connection instead. A failed protection or send drops
     * current and restarts, so the caller has to retry later.
     */
    public Object post(long serial, long geo, boolean secret, boolean gzip, boolean supportZstd, byte sfc, String auth, String flag, Map<String, String> header, byte[] body, Map<String, String> params) {
    	if (this.current == null || this.sendable == false) {
            noLinkWake();

            return null;
        }

        // A geo of -1 is rejected without touching the link.
        if (geo == -1) {
            return null;
        }

        // Requests marked secret need SSL first. protect() starts it once per link, and a failure
        // means this link cannot carry the request.
        if (secret) {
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
     * Replays a stored request on current. The caller must know current is set: this overload
     * neither checks sendable nor wakes a link, and a failure returns null without dropping the
     * link.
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
    
    /**
     * Sends a report message. Without a sendable link it wakes a load only when no link exists in
     * current, candidate or temporary, so a connection already on its way is not duplicated.
     */
    public Object postReportMsg(AmnetObj.Data d) {
        if (this.current == null || this.sendable == false) {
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

    /**
     * Hands the last error recorded by sorry() to the owner for the request identified by serial.
     * The info is "nothing" before any error was recorded.
     */
    public void alert(long serial) {
        Map<String, String> exts = new HashMap<String, String>();
        exts.put("amnet_lib_version", "old_lib");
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
            // Elapsed whole seconds since the last activity. With a silence of 10, a link quiet
            // for 10.9 seconds gives 10 and is dropped.
            long elapse = (Client.timestamp() - this.stampAct) / 1000000000;
            if (elapse >= getHbCfg().silence) {
                reportTcpInfo(this.current);

                this.reason = 6;
                owner.record(2, "-AMNET-ACTIVITY", "It's too long to wait for some network data.");

                // panic() stores the error on the link report before murder() closes the link, so
                // the report sent by stop() carries the reason.
                panic(this.current, -1, "It's too long to wait for some network data.");

                this.actLink = LNK_ACT_ACTIVE;
                // verified=true parks the link in atrophied instead of counting it as a flash
                // drop, and restart then promotes a candidate or schedules a reconnect.
                murder(true, true);
            }
        }
    }

    /**
     * Called when a data package is not confirmed in time. It feeds the maximum resend time into
     * the QoE model of the link's network, so later resend intervals grow, and then replaces the
     * link.
     */
    public void retry() {
        if (owner.trigger(4, false)) {
            owner.useShort();
        }

        if (this.current != null) {
            int i = this.current.getNettype();
            reportTcpInfo(this.current);
            // A cached -1 means the limit was never read. With no stored value cfgRsndMax gives
            // 20, which enters the model as a 20000 ms sample.
            int limit = maxCfm[i];
            if (limit == -1) {
                limit = cfgRsndMax(AmnetUtil.networkCfgName(i));
                maxCfm[i] = limit;
            }
            qoeEstimate(AmnetUtil.sToMs(limit), mdlQoe[i], this.current.getNetname());
            
            this.actLink = LNK_ACT_ACTIVE;
            this.reason = 6;

            // The error goes straight into the separating report without sorry(), so alert(long)
            // keeps reporting the previous error.
            Linkage.Separating srt = (this.current).getSeparatingRpt();
            srt.codeErr = -1;
            srt.infErr = "A data-package can not be confirmed in time.";

            murder(true, true);
        }
    }

    /**
     * Asks TcpInfoManager for socket statistics of a link before it is dropped. Links without a
     * positive fd or without a touching report are skipped.
     */
    public void reportTcpInfo(Link link) {
      if (link != null) {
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

    /**
     * Stops every atrophied link and resets the stored count, so repair() will not replay them.
     */
    public void clean() {
        clear(this.atrophied);
        owner.putInt("/link/count", 0, false, true);
    }

    /**
     * Restarts address rotation for the new network. The first call only clears probing; later
     * calls reload at once when a network is active, falling back to prepare() if no link starts.
     */
    public void shiftNet() {
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;

        if (this.probing) {
            this.probing = false;

        } else {
            if (this.owner.network.active()) {
                this.renewed = true;

                // Reason 2 and netChange mark the new links, so that once connected, useNewLink()
                // moves traffic to them even though current still works.
                this.actLink = LNK_ACT_ACTIVE;
                this.reason = 2;

                this.netChange = true;
                
                boolean ret = load(true);
                if (ret == false) {
                    prepare();
                }
            }
        }
    }

    /**
     * shift() returns false when the heartbeat cannot be restarted or the ground status cannot be
     * posted. The link is then replaced with reason 99.
     */
    public void shiftGnd(boolean audio, boolean video) {
        boolean sgn = shift(audio, video);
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
            
            // parse() splits the text at its first comma: "u1,k2" gives the user "u1" and the
            // extra key "k2".
            String[] temp = parse(nickid);
            // While the resend-init timer runs the server is restricting this client, so status
            // changes are dropped rather than queued.
            if (this.tmrResendInit.closed()) {
                boolean sgn = this.current.postUserStatusReq(login, temp[0], temp[1], extend);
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
            // Only an actual change is acted on. The running link swaps heartbeat timers only when
            // it is sendable, keep-alive is allowed and its hwhb flag is off; otherwise the new
            // mode applies from the next beatHeart().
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
            // Turning delayed off protects current at once and drops it with reason 8 if SSL
            // cannot start. Later links are protected inside flush().
            this.delayed = false;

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
            // security() reads the flag at the next protect(); a link already protected keeps its
            // handshake.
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

    /**
     * Only positive integers replace cntSingle; zero, negatives and text leave it unchanged.
     */
    public void shiftSingle(String number) {
        try {
            int num = Integer.parseInt(number);
            if (num > 0) {
                cntSingle = num;
            }
        } catch (Exception e) {
            owner.record(2, "-AMNET-ALT", "The \"" + number + "\" is not a valid integer. (" + e.toString() + ")");
        }
    }

    /**
     * Only "on" and "off" are accepted, case-insensitively; anything else returns without change.
     */
    public void shiftHuawei(String act) {
        boolean on = false;

        if (act.compareToIgnoreCase("on") == 0) {
            on = true;
        } else if (act.compareToIgnoreCase("off") == 0) {
            on = false;
        } else {
            return;
        }
        
        this.huawei = on;
    }
    
    /**
     * Any enable value other than "true" selects scheme 0. The scheme picks the row of freqConn
     * read by getFreqConnCfg().
     */
    public void shiftScene(String scene, String enable){

        if(enable.equalsIgnoreCase("true")){
            owner.curScheme = 1;

        }else{
            owner.curScheme = 0;
        }

        owner.record(1, "-AMNET-ALT", "The Scheme is change to "+owner.curScheme);
    }

    /**
     * Resend the init request on the current link.
     */
    public void alterResendInit() {

        if ( current != null ) {
            owner.record(1, "-AMNET-ALT-RESND_INIT", "alter resend init");
            if (tmrResendInit.closed()) {
                // collect() must run first, because postInitReq() adds the link fields to the
                // channel-0 map that collect() creates.
                collect();
                if (!current.postInitReq()) {
                    actLink = "2";// alter resend init.
                    // A failed resend drops current with reason 3 and restarts.
                    reason = 3;
                    murder(true, false);
                }
            } else {
                owner.record(2, "-AMNET-CONSTRAIN", "alter resend init, but constrain, ignore");
            }
        } else {
            owner.record(2, "-AMNET-ALT-RESND_INIT", "alter resend init, but no link, ignore");
        }

    }

    /**
     * Alter current link's sessionid status.
     * @param userid
     * @param sessionid
     */
    public void shiftSessionid(String userid, String sessionid) {
        if (current != null) {
            owner.record(1, "-AMNET-ALT-RESEND_SESSIONID", "userid:" + userid + ",sessionid:" + sessionid + ".");
            // Ignored while the server restriction timer runs, like the other status changes.
            if (tmrResendInit.closed()) {
                if (!current.postSessionidStatusReq(userid, sessionid)) {
                    actLink = "2";// alter resend init.
                    reason = 99;
                    murder(true, false);
                }
            } else {
                owner.record(2, "-AMNET-CONSTRAIN", "The sessionid st is ignored.");
            }
        }
    }

    /**
     * Get the resend interval from config, which is relevant to dynamic QoE.
     * @param lnk
     * @param effective rtt effective rtt.
     * @return
     */
    public int getResendCfg(Object lnk, int[] effective) {

        Link myLink = (Link)lnk;

        int type = myLink.getNettype();
        String net = AmnetUtil.networkCfgName(type);
        // Bounds are cached per network type on first use. With no stored values, min is 5 and max
        // is 20.
        int min = minCfm[type];
        if ( min == -1 ) {
            min = cfgRsndMin(net);
            minCfm[type] = min;
        }
        int max = maxCfm[type];
        if ( max == -1 ) {
            max = cfgRsndMax(net);
            maxCfm[type] = max;
        }
        // rtt_o divided by 1000. For example, rtt_o 12000 gives 12, which lies inside 5..20 and is
        // returned, while 30000 gives 30 and is capped at 20.
        int res = (int)(mdlQoe[type].rtt_o / 1e3);

        // The bounds are kept for the next link report.
        qoeMax = max;
        qoeMin = min;

        // The caller receives the unclamped value in effective[0].
        if ( effective != null ) {
            effective[0] = res;
        }

        owner.record(1, "-AMNET-DATA", "QoE: min=" + min + ", cur=" + res + ", max=" + max);

        if ( res > max ) {
            return max;
        } else if ( res < min ) {
            return min;
        }

        return res;

    }

    /**
     * Converts a nanosecond RTT to milliseconds and feeds it to the model of the link's network
     * type.
     */
    public void qoeEstimate(long ns, Object link) {

        Link myLink = (Link)link;
        int type = myLink.getNettype();
        double rtt = AmnetUtil.nsToMs(ns);

        AmnetUtil.QoeModel model = mdlQoe[type];
        qoeEstimate(rtt, model, myLink.getNetname());
    }

    public void setScatter(boolean isScatter) {
        this.scatter = isScatter;
    }

    public boolean getScatter() {
        return this.scatter;
    }

    public void setEnableMultiThread(boolean enable) {
        this.enableMultiThread = enable;
    }

    /**
     * Deletes a dictionary from the link only when its use count is zero or less. The owner
     * forgets its copy only when the native delete returns 0.
     */
    public void delCLevelDict(Initialization.DictMsg msg) {
        if ( (this.current != null) && (msg != null) && (!TextUtils.isEmpty(msg.dictId)) && (msg.useCnt <= 0) ) {

            if ( this.current.delZstdDict(msg.dictId) == 0 ) {
                this.owner.removeZstdDictMsg(msg.dictId);
            }
        }
    }

    /**
     * CNS:The times which zstd compress failure rpc send.
     */
    void zstdFailedRpcCnt(boolean reset) {
        // A success, or an active downgrade, clears the counter. The tenth consecutive failure
        // outside a downgrade lowers compression, for example from 4 to 1.
        if (reset || isDowngradePeriod()) {
            cntFailedRpcZstd = 0;
            return;
        }
        cntFailedRpcZstd ++;
        owner.record(2, "-AMNET-ZIP", "zstd fail rpc: " + cntFailedRpcZstd);
        if (cntFailedRpcZstd >= 10) {
            cntFailedRpcZstd = 0;
            owner.record(2, "-AMNET-ZIP", "The rpc failed num is overflow(" + 10 + "), I should consider downgrade.");
            downgradeCompression(4);
        }
    }

    /**
     * CNS:The times which zstd compress failure link send.
     */
    void zstdFailedLinkCnt(boolean reset) {
        // Same rule for links dropped within 5 seconds of a zstd send; the fifth such drop
        // triggers the downgrade.
        if (reset || isDowngradePeriod()) {
            cntFailedLinkZstd = 0;
            return;
        }
        cntFailedLinkZstd ++;
        owner.record(2, "-AMNET-ZIP", "zstd fail link: " + cntFailedLinkZstd);
        if (cntFailedLinkZstd >= 5) {
            cntFailedLinkZstd = 0;
            owner.record(2, "-AMNET-ZIP", "The drop-link num is overflow(" + 5 + "), I should consider downgrade.");
            downgradeCompression(4);
        }
    }

    // CLEVEL: config dictId.
    String getCfgZstdId() {
        return cfgDictId;
    }

    // CLEVEL: set config dictId.
    void setCfgZstdId(String dictId) {
        cfgDictId = dictId;
    }

    // CLEVEL: dict status notify.
    void notifyCfgZstd(Initialization.DictMsg dict) {
        // A configured dictionary reaches current only when zstd is enabled and no downgrade runs.
        // setDictionary(dict, true) still refuses it unless the init request announced that same
        // id.
        if ( (current != null) && owner.zstdSwEnable() && !isDowngradePeriod() ) {
            current.setDictionary(dict, true);
        }
    }

    void setStampDGC(long stamp) {
        stampDGC = stamp;
        return;
    }

    /**
     * Answers whether the downgrade period still runs and, as a side effect, ends an expired one.
     * curZipType returns to 4, the stored stamp is cleared, and the first such call asks the owner
     * to load the configured dictionary.
     */
    boolean isDowngradePeriod() {

        boolean isDG = false, willSave = false;
        if (stampDGC > 0) {

            willSave = true;
            long now = System.currentTimeMillis();
            long zipDown = owner.swchmng.downgradePeriod();

            // Whole seconds since the downgrade, compared with the period. With a period of 3600,
            // the downgrade still holds after 1800 s and ends at 3600 s.
            if ( (now - stampDGC) / 1000 < zipDown ) {

                isDG = true;
            }
        }

        if ( !isDG ) {

            // Outside a downgrade, the full compression level is restored on every call.
            curZipType = 4;

            if (willSave) {

                stampDGC = 0;
                owner.putBig("/zip/dgTime", stampDGC, true, true);
            }

            if ( !getHasReadCfgZstd() ) {

                setHasReadCfgZstd(true);
                owner.cfgZstdDict();
            }
        }

        return isDG;
    }

    boolean getHasReadCfgZstd() {
        return hasReadCfgZstd;
    }

    void setHasReadCfgZstd(boolean hasRead) {
        hasReadCfgZstd = hasRead;
    }

    /**
     * Wakes a load unless hasBackupLink() finds, promotes or waits for a usable link.
     */
    void noLinkWake() {
        if ( !hasBackupLink() ) {

            wake();
        }
    }

    /**
     * downgrade the compression.
     * @param zipType the zip format.
     */
    private void downgradeCompression(int zipType) {

        // 1. check.
        if (zipType > curZipType) {
            return;
        }
        if (zipType == 0) {
            return;
        }
        // Any type above 1 lowers the limit to 1, and type 1 lowers it to 0. A zstd error (4) with
        // curZipType 4 leaves 1; a later gzip error (1) leaves 0. Type 0 and types above the
        // current limit change nothing, so the limit only goes down.
        if ( zipType > 1 ) {
            curZipType = 1;
        } else {
            curZipType = 0;
        }

        // 2. reset the count.
        zstdFailedLinkCnt(true);
        // Both counters restart, so the new level is judged from scratch.
        zstdFailedRpcCnt(true);

        // 3. save the zip timer.
        stampDGC = System.currentTimeMillis();
        // The stamp is persisted so the downgrade outlasts a restart; isDowngradePeriod() ends it
        // when the period is over.
        owner.putBig("/zip/dgTime", stampDGC, true, true);

        // 4. record.
        owner.record(2, "-AMNET-ZIP", "downgrade compression, zipType=" + zipType + ", now is " + curZipType + ", time is " + stampDGC);

        return;
    }

    /**
     * CNC: pull zstd dictionary.
     */
    private void pullDictionary() {

        // 1. server dictionary id exists? go on.
        if (TextUtils.isEmpty(serverDictId)) {
            return;
        }

        // 2. current link exit? go on.
        if (current == null) {
            return;
        }

        // 3. background? go on.
        if (this.owner.foreground()) {
            return;
        }

        // 4. has the same local dictionary? return.
        if (this.owner.hasDictMsg(serverDictId)) {

            return;
        }

        // 5. current network is wifi? go on.
        boolean connected = this.owner.network.active();
        if ( !connected ) {
            return;
        }

        if ( current.nettype != 1 ) {
            return;
        }

        // 6. a link try request dictionary just once, lest to start a infinite progress.
        if ((cntDownloadDict >= 1) || current.getHasSentDictReq()) {
            this.owner.record(2, "-AMNET-ZIP", "cnt more than 1, do not pull dict.");
            return;
        }

        // 7. amnet switch enable? go on.
        if ( !this.owner.zstdSwEnable() ) {

            return;
        }

        // 8. in downgrade period? go on.
        if (isDowngradePeriod()) {

            return;
        }

        // 9. local config dictionary id equals the server dictionary, do not pull.
        if ( !TextUtils.isEmpty(getCfgZstdId()) && getCfgZstdId().equals(serverDictId) ) {

            this.owner.record(2, "-AMNET-ZIP", "equal cfg dict id, do not pull dict");
            return;
        }

        // 10. in initialize restrict? go on.
        if ( !tmrResendInit.closed() ) {
            this.owner.record(2, "-AMNET-ZIP", "in init restrict, do not pull dict");
            return;
        }

        // 11. send request.
        Initialization.DictMsg msg = new Initialization.DictMsg();
        msg.zipType = 4;
        msg.dictId = serverDictId;

        // A non-zero return means the request was not sent. No counter changes, so a later call
        // can try again.
        if ( current.requestDict(msg) != 0 ) {// send fail.

            return;
        }

        // The pulled id lets NoticeResponseDictEvent accept only the dictionary this link asked
        // for. The counters come down when that response arrives or in stop().
        current.setPullDictId(msg.dictId);
        cntDownloadDict++;
        current.cntPullDict++;
        current.setHasSentDictReq();
        this.owner.record(1, "-AMNET-ZIP", "pull dictionary: " + serverDictId);

        return;
    }

    /**
     * Whether to use a new link to send the request, when the interface changed.
     * @param lnk the link to check.
     * @return
     */
    private boolean useNewLink(Link lnk) {

        if ( (lnk != null) && (current != null) ) {

            // Only a link loaded because of a network change qualifies, and only if it came from a
            // different load() than current; links from one load() share one stampLoad.
            if ( (lnk.reason != 2) || !lnk.getUseLink() || (lnk.getStampLoad() == current.getStampLoad()) ) {

                return false;
            }

            // The am_ncl switch can still veto the move.
            Boolean newLink = owner.swchmng.pullSwitch("am_ncl", true);
            owner.record(1, "-AMNET-LINK", "netChange, use new link " + newLink);
            if ( !newLink ) {

                return false;
            }
        }

        // A null link or a null current also returns true, and callers then replace current.
        return true;

    }

    /**
     * Opens one extra link to the address of the last load() while the connection attempt lasts.
     * It acts only in the foreground with the SFC switch on, and returns true once the address is
     * valid, even if the link could not start.
     */
    private boolean fcLoad() {

        // bg holds the foreground flag.
        boolean bg = owner.foreground();
        boolean response = owner.swchmng.isEnableSFC();
        owner.record(1, "-AMNET-LINK", "fc load. " + fcAddr.ip + ":" + fcAddr.port + ". foreground=" + bg + ". sw=" + response);
        if ( !bg || !response ) {

            return false;
        }

        String rip = fcAddr.ip;
        int rport = fcAddr.port;

        if (rip == null) {

            return false;// save cpu.
        }

        if (rport <= 0) {

            return false;// save cpu.
        }

        // make a single link.
        long now = System.nanoTime();

        Link fc = new Link();
        // The link takes the reason of the pending attempt and is marked as an fc link, so its own
        // FCLinkTmr times it instead of tmrLink.
        fc.setReason(reason);// give a reason.

        fc.putFc();
        fc.setStampLoad(now);
        boolean start = fc.start(rip, String.valueOf(rport));
        if ( start ) {

            int newVer = curVer;
            fc.putVer(newVer);
            // Each fc link takes the current version and then moves curVer on.
            curVer++;
            temporary = append(temporary, fc);
            // reset(false) arms the connect timeout of this link only.
            fc.tmrFCLink.reset(false);
        }

        return true;

    }

    /**
     * Assign a link, based on config and network.
     * @return
     */
    private boolean load(boolean isFast) {

        // Returns true when at least one link was started. The links connect asynchronously and
        // come back through NoticeLinkedEvent or NoticeProxyEvent.
        boolean response = false;
        Link detect = null;

        // query the net flag.
        boolean old = netChange;

        // This load consumes the network-change flag; the links it creates carry it as
        // useThisLink.
        netChange = false;

        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("load");
        owner.diagnoseUpdate("netChange=" + old);
        owner.diagnoseFinal("amnet_event");

        // The random background delay applies only to the scheduling that led here, so it is
        // cleared.
        setScatter(false);
        // 1. if necessary.
        checkNet();
        boolean connected = owner.network.active();
        // Without a network the attempt is given up only when no RPC is waiting; with waiting
        // requests links are started anyway.
        if ( !connected && owner.rpcIdle()) {

            owner.record(2, "-AMNET-LINK", "The network is unavailable and idle, do not to connect.");
            owner.diagnoseInit(null, null);
            owner.diagnoseUpdate("no-net");
            owner.diagnoseFinal("amnet_give_up");
            return response;
        }

        owner.record(1, "-AMNET-LINK", "It's time to make some connection.");

        // 2. Determine vip-server.
        int linkCount = 0;
        Configuration.Address[] configAddrs;
        // Without configured addresses, one slot is left null and filled with the default host
        // below.
        if ( (cfgLnk.addr == null) || (cfgLnk.addr.length <= 0) ) {

            configAddrs = new Configuration.Address[1];
            configAddrs[0] = null;// address fill later.
        } else {
            boolean fg = owner.foreground();
            {// single link rate control.
                // Loads are counted per ground, and a positive aslc or am_bslc switch (default
                // 1000000) replaces cntSingle. With cntSingle 3, counters start at 1, so the first
                // three loads use one address, the fourth uses 2 addresses and the fifth uses 3.
                int count;
                if ( fg ) {

                    // switch to make always single link.
                    count = owner.swchmng.pullSwitch("aslc", 1000000).intValue();

                    cntLnkFg++;
                    if ( count > 0 ) {

                        // Modify the single link switch trick_num.
                        cntSingle = count;
                    }
                    count = cntLnkFg - 1;// loads made before this one.
                } else {

                    count = owner.swchmng.pullSwitch("am_bslc", 1000000).intValue();

                    cntLnkBg ++;
                    if ( count > 0 ) {

                        cntSingle = count;
                    }
                    count = cntLnkBg - 1;// loads made before this one.
                }

                if ( count <= cntSingle ) {

                    linkCount = 1;
                } else {

                    linkCount = (count - cntSingle) + 1;
                }
            }
            if (linkCount == 1) {
                // 1. get the index of host ip.
                int indexAddrIp = 0;
                // a config address and the default host, unless narrowed below.
                int addrCount = 2;
                // Each address index serves three consecutive loads (curNum 1..3) before the index
                // advances.
                if ( fg ) {

                    curNum++;
                    if ( curNum > 3 ) {

                        curIndex++;
                        curNum = 1;
                    }
                    indexAddrIp = curIndex;
                } else {

                    curNumBg++;
                    if ( curNumBg > 3 ) {

                        curIndexBg++;
                        curNumBg = 1;
                    }
                    indexAddrIp = curIndexBg;
                }

                // 2. the index of ip and the ip that be requested.

                // 2-1. the ip that be requested.. index = [0, cfgLnk.addr.length].
                if ( indexAddrIp >= cfgLnk.addr.length ) {

                    // An index equal to the address count stands for the default host. With two
                    // addresses the rotation is index 0 three times, index 1 three times, then one
                    // load with address 0 plus the default host; that load resets the index to 0
                    // for the two remaining loads of its round.
                    indexAddrIp = indexAddrIp % (cfgLnk.addr.length + 1);
                    if ( indexAddrIp == cfgLnk.addr.length ) {

                        indexAddrIp = 0;

                        // 3. reset the index of host ip.
                        if ( fg ) {

                            curIndex = indexAddrIp;// increase lazily.
                        } else {

                            curIndexBg = indexAddrIp;// increase lazily.
                        }
                    } else {

                        // A wrapped index below the count uses that address alone.
                        addrCount = 1;
                    }
                } else {

                    // An index inside the list uses only that address and skips the detection step
                    // below.
                    isFast = false;
                    addrCount = 1;
                }

                configAddrs = new Configuration.Address[addrCount];

                if ( indexAddrIp != cfgLnk.addr.length ) {

                    Configuration.Address addr = cfgLnk.addr[indexAddrIp];
                    Configuration.Address my = new Configuration.Address();
                    my.ip = addr.ip;
                    my.port = addr.port;
                    configAddrs[0] = my;
                }
            } else {

                // When more links are wanted than addresses exist, every address is opened and the
                // default host takes the extra last slot.
                if (linkCount > cfgLnk.addr.length) {

                    linkCount = cfgLnk.addr.length + 1; // last is the default host.
                    configAddrs = new Configuration.Address[linkCount];
                    int halfLinkCount = cfgLnk.addr.length;
                    for ( int i = 0; i < halfLinkCount; i++ ) {

                        Configuration.Address addr = cfgLnk.addr[i];
                        Configuration.Address my = new Configuration.Address();
                        my.ip = addr.ip;
                        my.port = addr.port;
                        configAddrs[i] = my;
                    }
                } else {

                    // Otherwise the first linkCount addresses are opened, without the default
                    // host, and detection is skipped.
                    isFast = false;
                    configAddrs = new Configuration.Address[linkCount];
                    for ( int i = 0; i < linkCount; i++ ) {

                        Configuration.Address addr = cfgLnk.addr[i];
                        Configuration.Address my = new Configuration.Address();
                        my.ip = addr.ip;
                        my.port = addr.port;
                        configAddrs[i] = my;
                    }
                }
            }

            String text = "single-link-count=" + cntSingle + "; current-link-count=" + linkCount + "; all-address=" + AmnetObj.format(cfgLnk.addr);
            owner.record(1, "-AMNET-LINK", text);
        }

        // 2-3. the default host ip.
        if ( configAddrs[configAddrs.length - 1] == null ) {// host, always in last.

            // The default host is copied, so filling in its port below does not change
            // cfgLnk.host.
            Configuration.Address addr = cfgLnk.host;
            Configuration.Address my = new Configuration.Address();
            my.ip = addr.ip;
            my.port = addr.port;
            configAddrs[configAddrs.length - 1] = my;
        }

        // 3. init configuration address.

        // 3-1. current rpc ssl.
        boolean ssl = (cfgLnk.ssl != -1) ? true : false;

        String groupText = "";
        // 3-2. default port.
        for ( int i = 0; i < configAddrs.length; i++ ) {
            if ( configAddrs[i].port == -1 ) {

                // A stored port of -1 means unset and takes the default port, the SSL one when
                // cfgLnk.ssl is not -1.
                configAddrs[i].port = AmnetUtil.defaultPort(ssl);
            }
            if ( i != 0 ) {

                groupText += "_";
            }
            // groupText lists every address of this load, for example "a:443_b:443", and goes into
            // each link report.
            groupText += configAddrs[i].ip + ":" + configAddrs[i].port;
        }

        // When the system has a proxy, each address also gets a second link through it, with the
        // real address kept as that link's peer.
        Configuration.Address proxy = AmnetUtil.sysProxy(cfgLnk.host, ssl);

        // 4. action.
        if ((isFast == true) && (curWait != -1)) {

            // The detector runs only for loads that kept isFast, and only after curWait has left
            // -1.
            owner.detect.execute(proxy);// step all.
        }

        cntLoad++;

        // 4-1. update load stamp.
        if ( renewed ) {// 4-1-1. once.

            // stampNew marks the start of an attempt series; it is set once until renewed is
            // raised again.
            renewed = false;
            stampNew = Client.timestamp();
        }

        // 5. trend.
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate(owner.network.nameForLink());
        String interest = owner.network.nameOfNet();
        if ( interest == null ) {// updated with change notice.

            interest = "";
        }
        owner.diagnoseUpdate(interest);

        long stampLoad = System.nanoTime();
        String recordTrend = "{ ";
        for ( int i = 0; i < configAddrs.length; i++ ) {
            // Create link object.
            Configuration.Address go = configAddrs[i];
            Link my = new Link();
            my.setReason(reason);// give a reason.

            if ( i != 0 ) {
                recordTrend += ", ";
            }
            String p = String.valueOf(go.port);
            recordTrend += go.ip + ":" + p;
            // The first address becomes the target of fc links, and the frequent-connect interval
            // timer starts.
            if ( i == 0 ) {// fast colse-conn link.
                fcAddr.ip = go.ip;
                fcAddr.port = go.port;
                tmrFreqConn.reset();
            }

            // Start link.
            boolean start = my.start(go.ip, p);// grouply assign.
            if ( start ) {

                // All links of one load share the version and the load stamp; useNewLink()
                // compares load stamps to tell loads apart.
                int newVer = curVer;
                my.setStampLoad(stampLoad);
                my.setUseLink(old);
                my.putVer(newVer);
                my.getTouchingRpt().group = groupText;
                temporary = append(temporary, my);
                response = true;
            }

            if (proxy != null) {
                String pp = String.valueOf(proxy.port);
                recordTrend += ", (" + proxy.ip + ":" + pp + ")";

                my = new Link();
                my.setReason(reason);// give a reason.
                my.setStampLoad(stampLoad);
                my.setUseLink(old);
                my.putPeer(go);// valid config address.
                start = my.start(proxy.ip, pp);
                if ( start ) {

                    my.putVer(curVer);
                    my.getTouchingRpt().group = groupText;
                    temporary = append(temporary, my);
                    response = true;
                }
            }
        }
        recordTrend += " }";
        owner.diagnoseUpdate(recordTrend);
        owner.diagnoseFinal("amnet_connecting");

        // 6. fast sequences select.
        collect();
        // collect() refreshes the init fields before any flush() below sends them. With no current
        // link, a candidate that connected earlier is tried first; each one whose flush() fails is
        // dropped unverified and the next is tried.
        if ( current == null ) {

            while (true) {

                detect = pick();
                change(1);
                if ( detect == null ) {// no object yet.

                    // With no candidate, the flash window starts if it is not running, the connect
                    // timeout is armed, and the links just opened are awaited.
                    if (tmrPeriod.closed()) {// duration of init.

                        tmrPeriod.begin(AmnetUtil.sToMs(valBrk.period), null);
                    }

                    tmrLink.reset(false);
                    break;
                }

                dominate(detect);
                if ( flush() ) {

                    break;
                }

                murder(false);
            }
        }

        // Moves the version on, so the next load's links differ from these.
        curVer++;

        return response;

    }

    private void checkNet() {
        // Refreshes the owner's network view from the linkage when it returns at least a type and
        // a name.
        String[] s = owner.linkage.network();

        if ( s != null ) {
            if ( s.length > 1 ) {

                owner.network.shift(s[0], s[1]);
            }
        }

        return;
    }

    /**
     * Unassign current link. Once used, get rid from Amnet Link object.
     */
    private void unload(boolean response) {

        // 1. Remove report.
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("unload");
        owner.diagnoseFinal("amnet_event");

        // 1-1. Cancel TMNET timer.
        owner.linkage.cancelAlarmTimer(20140225);
        // 1-2. remove RetryTmr timer.
        tmrRetry.end();

        // 2. Cancel `current'
        if (current != null) {
            // current is dropped without being parked and without a restart. Other groups are kept
            // unless response is set.
            murder(false, false);
        }

        // 3. Cancel other object.
        if ( response ) {

            // 3-1. Remove atrophied.
            drop();
            // 3-2. Remove other objects.
            clear(candidate);
            clear(temporary);
            // 3-3. Remove tmrLink.
            tmrLink.end();
            tmrFreqConn.end();
        }

    }

    private void drop() {

        // 1. Remove atrophied.
        for (int i = 0; i < atrophied.length; i++) {
            Link go = atrophied[i];
            if ( go != null ) {

                // The group is cleared first, so later remove() calls on this link return without
                // touching the array.
                go.putGroup(null, false);
                atrophied[i] = null;
                drop(go);
            }
        }

        // No atrophied link is left to replay, so the stored count becomes zero.
        owner.putInt("/link/count", 0, false, true);

    }

    /**
     * Collect atrophied link.
     * @param drop
     */
    private void drop(Link drop) {

        // 1. Get last object life report.
        if ( drop.getReady() ) {

            // Only links that received an init response report a lifetime, measured from the link
            // stamp to now.
            Linkage.Separating s = drop.getSeparatingRpt();
            s.msLife = AmnetUtil.nsToMs(Client.timestamp() - drop.getLnkStamp());

            owner.linkage.report("link life", s.msLife);
            owner.diagnoseInit(String.valueOf(drop.getCid()), null);
            owner.diagnoseUpdate(String.valueOf(s.msLife));
            owner.diagnoseUpdate(String.valueOf(s.codeErr));
            owner.diagnoseUpdate(s.infErr);
            owner.diagnoseFinal("amnet_conn_close");
        }

        // 2. Do stop.
        drop.stop();

    }

    /**
     * Remove atrophied link.
     * @param erase
     */
    private void erase(Link erase) {

        // The index must be read before remove() shifts the later links down.
        int index = pick(erase);
        remove(erase);

        // 1. Shift the stored indexes of the links after the removed one.
        for ( ; (index < atrophied.length) && (atrophied[index] != null); index++ ) {
            Link go = atrophied[index];
            go.saveAll(index);
        }

        // The stored count becomes the number of remaining atrophied links. Removing B from [A, B,
        // C] rewrites C's report under index 1 and stores 2.
        owner.putInt("/link/count", index, false, true);

        // 2. Collect atrphy.
        drop(erase);

    }

    /**
     * Awake AMNET from halt state.
     */
    private void wake() {

        // reset is true when no retry is pending. A pending retry is cancelled unless a server
        // sleep request set it (actLink "4"), in which case wake() leaves it alone.
        boolean reset = tmrRetry.closed();
        boolean response = false;

        // There will be suspended object in ANMNET when an assai reloading is called, tmrWait hasn't timed out yet.
        // Of course wakeup it now.
        if ( !reset ) {// deep controller.
            if ( actLink != "4" ) {

                // Wake up link.
                owner.linkage.cancelAlarmTimer(20140225);
                tmrRetry.end();

                reset = true;
            }
        }

        // Reset trip on fast load.
        if ( reset ) {

            // curWait 0 makes any fallback prepare() start from the first delay in tmWait.
            curWait = 0;
        }

        // One direct load. Otherwise will wait for response and reload.
        if ( reset ) {

            response = load(true);
            if ( !response ) {

                prepare();
            }
        }

    }

    /**
     * Removes and stops a link that is not current. When it was the last link in every group, the
     * connection timers stop, the state returns to 0 and a reconnect is scheduled.
     */
    private void cancel(Link drop) {

        remove(drop);
        drop.stop();

        if ((current == null) && (candidate[0] == null) && (temporary[0] == null)) {

            tmrLink.end();
            tmrFreqConn.end();
            tmrPeriod.end();

            change(0);
            prepare();
        }

    }

    /**
     * Makes link current. It gets a connection id, its touching report is completed and sent, and
     * the holding timer starts. sendable stays false until flush() runs.
     */
    private void dominate(Link link) {

        link.setCid(owner.createCid());

        long timestamp = Client.timestamp();
        Linkage.Touching touchingRpt = link.getTouchingRpt();
        touchingRpt.yesLnk = true;
        // Attempt time runs from the first load of the series. A first load at t with the link
        // ready at t + 1.5 s reports 1500 ms.
        touchingRpt.msAttempt = AmnetUtil.nsToMs(timestamp - stampNew);
        touchingRpt.cntAttempt = cntLoad;
        touchingRpt.freqConn = link.getFc();
        touchingRpt.reason = link.getReason();
        touchingRpt.cid = link.getCid();

        owner.linkage.report("attempt duration", touchingRpt.msAttempt);
        owner.linkage.report("attempt count", cntLoad);
        owner.linkage.touch(touchingRpt);
        owner.diagnoseInit(String.valueOf(link.getCid()), null);
        owner.diagnoseUpdate(String.valueOf(touchingRpt.msDns));
        owner.diagnoseUpdate(String.valueOf(touchingRpt.msTcp));
        owner.diagnoseUpdate(String.valueOf(touchingRpt.proxy));
        owner.diagnoseUpdate(touchingRpt.ipLocal + ":" + touchingRpt.portLocal);
        owner.diagnoseUpdate(touchingRpt.ipRemote + ":" + touchingRpt.portRemote);
        owner.diagnoseUpdate(String.valueOf(touchingRpt.cntAttempt));
        owner.diagnoseUpdate(String.valueOf(touchingRpt.msAttempt));
        owner.diagnoseUpdate(String.valueOf(touchingRpt.freqConn));
        owner.diagnoseUpdate(String.valueOf(touchingRpt.reason));
        owner.diagnoseFinal("amnet_conn_ok");

        // -1 writes the report directly under /link, the slot that repair(-1) reads after a
        // restart.
        link.saveTcp(-1);
        // Setting the last report 300 s back lets the next switch to the foreground send a
        // retrench report at once.
        stampRpt = timestamp - 300000000000L;
        sendable = false;
        current = link;
        // The next attempt series starts its own timing, and cntLoad restarts at zero for the same
        // reason.
        renewed = true;
        cntLoad = 0;
        change(2);
        // Hand the latest zstd dictionary to the new link.
        if (owner.zstdSwEnable() && !isDowngradePeriod()) {
            Initialization.DictMsg dict = owner.getLatestDictMsg();
            if (dict != null) {
                link.setDictionary(dict, false);
            }
        }
        link.putLnkStamp(timestamp);
        // valBrk.holding is passed as milliseconds. If the link is dropped unverified before the
        // timer fires, the drop counts as a flash.
        tmrHolding.begin(valBrk.holding, null);
    }

    /**
     * Drops current and, when restart is set, promotes candidates until one flushes; if none does,
     * prepare() schedules the next load. Several callers pass necessary() as restart, so a silent,
     * idle client does not reconnect.
     */
    private void murder(boolean restart, boolean verified) {

        murder(verified);
        if (!restart) return;

        for (; ; ) {
            Link link = pick();
            if (link == null) break;

            change(1);
            dominate(link);

            if (flush()) return;

            murder(false);
        }

        // State 1 is kept while links from an earlier load are still connecting.
        if (temporary[0] != null) change(1);
        prepare();
    }

    /**
     * Clears current. A verified link stays in atrophied and is saved under its index so late
     * traffic still reaches it. An unverified link is stopped at once and its stored yes-tcp is
     * cleared.
     */
    private void murder(boolean verified) {

        Link link = current;

        // An open holding timer means the link lived for less than valBrk.holding.
        if (!tmrHolding.closed()) {
            tmrHolding.end();

            if (!verified) {
                owner.record(2, "-AMNET-FLASH", "It's too short to keep the connection.");

                // With count 3, the third quick unverified drop within the period resets the
                // counter and stops the window. In the background it also moves curWait to the
                // last tmWait entry, so the next delay is the longest one.
                if (++cntFlash >= valBrk.count) {
                    owner.diagnoseInit(null, null);
                    owner.diagnoseUpdate("too many flash");
                    owner.diagnoseFinal("amnet_event");
                    tmrPeriod.end();
                    if (owner.trigger(3, false) && owner.foreground())
                        owner.useShort();
                    cntFlash = 0;
                    if (!owner.foreground()) curWait = tmWait.length - 1;
                }
            }
        }

        // Timers tied to current stop before it is released, so none of them fires against the
        // next link.
        tmrResendInit.end();
        tmrLink.end();
        tmrFreqConn.end();
        change(0);

        current = null;
        if (verified) {
            atrophied = append(atrophied, link);
            int index = pick(link);
            link.saveAll(index);
            // The count is index + 1 because atrophied fills from the front.
            owner.putInt("/link/count", index + 1, false, true);
        } else {
            drop(link);
            owner.putInt("/link/yes-tcp", 0, false, true);
        }
    }

    /**
     * Schedules the next load, looping until load() starts a link or the retry timer is armed. The
     * delay is 0 after curWait was -1, 1 second in the foreground, and the next tmWait entry while
     * a network is active or RPCs wait. Otherwise it is 720 seconds.
     */
    private void prepare() {
        for (; ; ) {
            int delay, curBgConnInteval;
            boolean useBgConnInterval = false;
            if (curWait < 0) delay = curWait = 0;
            else if (owner.foreground()) delay = 1;
            else if (owner.network.active() || !owner.rpcIdle()) {
                delay = tmWait[curWait];
                // curWait stops at the last entry. With the built-in table the delays run 2, 3, 5,
                // ... 97 and then stay at 97.
                if (curWait < tmWait.length - 1) ++curWait;
            } else delay = 720;
            //如果开关获取有bgconninterval的值, 改用BgConn解析
            if (!owner.foreground()
                    && curWait < 1
                    && AmnetLongLink.this.getScatter()
                    && owner.idle()
                    && owner.network.active()) {
                // curWait has already advanced above, so in practice this random delay replaces
                // only the delay that came from curWait -1, for example after create(true) or a
                // broken link set scatter.
                String[] BgConnInterval = new String[2];
                BgConnInterval = owner.swchmng.pullSwitch("am_bci", BgConnInterval);
                curBgConnInteval = AmnetLongLink.bgConnInterval(BgConnInterval);
                useBgConnInterval = true;
                delay = curBgConnInteval;
            }

            // A delay of 0 tries at once. If no link starts, the loop runs again with curWait now
            // 0, so the next round waits tmWait[0].
            if (delay == 0) {
                owner.diagnoseInit(null, null);
                owner.diagnoseUpdate("connect immediately");
                owner.diagnoseFinal("amnet_event");
                if (load(true)) return;
                continue;
            }

            long ms = AmnetUtil.sToMs(delay);

            owner.diagnoseInit(null, null);
            owner.diagnoseUpdate("connect after " + ms + "ms, bgConnInt=" + useBgConnInterval);
            owner.diagnoseFinal("amnet_event");
            // The alarm is armed with the same delay as the retry timer. If the timer cannot
            // start, the load happens now instead.
            if (tmrRetry.begin(ms, null)) {
                owner.linkage.startAlarmTimer(20140225, ms);
                return;
            }

            if (load(true)) return;
        }
    }

    /**
     * Values used in this class: 0 when nothing is linked, 1 while connecting, 2 after dominate(),
     * 3 when SSL starts and 4 after the handshake.
     */
    private void change(int newState) {
        owner.curState = newState;
        owner.linkage.change(newState);
    }

    /**
     * Gathers fresh init fields from the linkage into new maps, so the backups of the last sent
     * request stay untouched.
     */
    private void collect() {
        initCur1 = new TreeMap<Byte, Map<String, String>>();
        initCur2 = new TreeMap<Byte, byte[]>();

        owner.linkage.collect(initCur1);
        owner.linkage.gather(initCur2);

        // Channel 0 must exist, because collect(String, long, Link) writes the link fields into
        // it.
        Map<String, String> db = initCur1.get(Byte.valueOf((byte) 0));
        if (db == null) {
            db = new TreeMap<String, String>();
            initCur1.put(Byte.valueOf((byte) 0), db);
        }
    }

    /**
     * Adds the owner's fields, link action, connection id, device id and dictionary id to channel
     * 0, then logs the result. The dictionary id is the newest stored dictionary, else the
     * configured one. It is also recorded on the link so setDictionary() can match it later.
     */
    private void collect(String linkAction, long lnkID, Link link) {

        Map<String, String> db = initCur1.get(Byte.valueOf((byte) 0));

        String msg = "added:" + owner.collect(db, linkAction);
        String key = "{LINK-ACTION}";
        db.put(key, actLink);
        msg += " link-action=" + actLink;

        key = "{LINK-ID}";
        String val = String.valueOf(lnkID);
        db.put(key, val);
        msg += " link-ID=" + val;

        if (didMmtp != null) {
            key = "{MMTP-DID}";
            val = didMmtp;
            db.put(key, val);
            msg += " MMTP-DID=\"" + val + "\"";
        }

        Initialization.DictMsg dicM = owner.getLatestDictMsg();
        if (dicM != null) {
            val = dicM.dictId;
        } else {
            val = getCfgZstdId();
        }

        if (val != null && !val.isEmpty()) {
            key = "{ZSTD-DICT-ID}";
            if (link != null) {
                link.setInitDictId(val);
            }
            db.put(key, val);
            msg += " ZSTD-DICT-ID=\"" + val + "\"";
        } else {
            msg += " ZSTD-DICT-ID=\"\"";
        }

        show(msg, initCur1, initCur2, String.valueOf(lnkID));
    }

    /**
     * Collects the requests waiting for compensation and logs them under the given connection id.
     */
    private List<LongLink.Compensating> collect(long stamp) {
        List<LongLink.Compensating> homeless;
        homeless = new LinkedList<LongLink.Compensating>();
        String logCom = owner.collect(homeless);
        owner.record(1, "-AMNET-COMPENSATE", logCom);
        logCom = logCom.isEmpty() ? logCom : "{ " + logCom + " }";
        owner.diagnoseInit(String.valueOf(stamp), null);
        owner.diagnoseUpdate(logCom);
        owner.diagnoseFinal("amnet_compensate_req");
        return homeless;
    }

    /**
     * Builds one diagnostic line. Each text channel appends its pairs to the growing text, and
     * each binary channel appends its bytes decoded with the platform charset. Null keys and
     * values are skipped.
     */
    private void show(String logInit, Map<Byte, Map<String, String>> textCh
            , Map<Byte, byte[]> binCh, String lnkID) {
        String logCh, text;
        boolean mark;

        Iterator<Map.Entry<Byte, Map<String, String>>>
                iter = textCh.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Byte, Map<String, String>> entry = iter.next();
            Byte key = entry.getKey();
            Map<String, String> db = entry.getValue();

            if (key == null || db == null) {
                continue;
            }

            mark = false;
            logCh = logInit + ' ' + "channel[" + key.intValue() + "] = {";

            Iterator<Map.Entry<String, String>>
                    it = db.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                String k = e.getKey();
                String v = e.getValue();
                if (k == null || v == null) continue;
                if (mark) logCh += ',';
                else mark = true;
                logCh += " \"" + k + "\"=\"" + v + "\"";
            }
            logCh += " }";
            logInit = logCh;
        }
        if (binCh == null) {
            logInit += ' ' + ",byte[]:null.";
        } else {
            Iterator<Map.Entry<Byte, byte[]>> binIter = binCh.entrySet().iterator();
            while (binIter.hasNext()) {
                Map.Entry<Byte, byte[]> entry = binIter.next();
                Byte key = entry.getKey();
                byte[] db = entry.getValue();

                if (key == null || db == null) continue;

                logCh = logInit + ' ' + "," + "byte[]:" + " channel[" + key.intValue() + "] = {";

                text = new String(db);
                logCh += text + '}';
                logInit = logCh;
            }
        }
        owner.diagnoseInit(lnkID, null);
        owner.diagnoseUpdate(logInit);
        owner.diagnoseFinal("amnet_init_req");
    }

    /**
     * Applies a server-pushed configuration to current. Each section present is stored and cached,
     * and storage is committed once at the end.
     */
    private void configure(Configuration cfg) {

        boolean imp = false;

        if (cfg.duration != null) {
            putTimeOutCfg(cfg.duration);
        }

        if (cfg.hbFore != null) {
            putHbCfg(hbFore, cfg.hbFore, "/foreground");
            // imp records whether a changed heartbeat set belongs to the ground the app is in now,
            // since only that set needs the running timers refreshed.
            if (owner.foreground()) imp = true;
        }
        if (cfg.hbBack != null) {
            putHbCfg(hbBack, cfg.hbBack, "/background");
            if (!owner.foreground()) imp = true;
        }

        // Only the static heartbeat is restarted here; the intelligent heartbeat is not.
        if (imp && allowed && !current.getHuawei() && aptotic) {
            Configuration.Heartbeat cfgHb = getHbCfg();
            if (!current.openHeartbeat(cfgHb.interval, cfgHb.silence)) {
                owner.record(2, "-AMNET-HB", "Can not refresh heartbeat. (interval=" + cfgHb.interval + ", " + cfgHb.silence + ")");
            }
        }

        if (cfg.itHb != null) {
            // A new stamp makes every stored intelligent heartbeat state older than this change
            // unstable, so the intervals are relearned.
            stampCfg = System.currentTimeMillis();
            owner.putBig("/cfg-heartbeat", stampCfg, false, false);
            putIhCfg(cIh, cfg.itHb);
        }

        if (cfg.reconnect != null) {
            putReconnectCfg(cfg.reconnect);
        }

        if (cfg.flash != null) {
            putFlashCfg(cfg.flash);
        }

        if (cfg.misc != null) {
            owner.putMiscCfg(cfg.misc);
            // Compression changes are pushed to the live link at once.
            if (cfg.misc.compress != -1) current.changeCompressMethod(owner.curCompress);
            if (cfg.misc.zip != -1) current.changeCompressLimit(owner.curZip);
        }

        if (cfg.detect != null) {
            owner.detect.configure(cfg.detect);
        }

        if (cfg.resend != null) {
            putResendCfg(cfg.resend);
        }

        if (cfg.resend_min != null) {
            putRsndMinCfg(cfg.resend_min);
        }

        if (cfg.resend_max != null) {
            putRsndMaxCfg(cfg.resend_max);
        }

        if (cfg.freqConn != null) {
            putFreqConnCfg(cfg.freqConn);
        }


        if (cfg.linkCtrl != null) {
            owner.putLinkCtrlCfg(cfg.linkCtrl);
        }
        // A negative version means the server sent none.
        if (cfg.version >= 0) {
            owner.record(1, "-AMNET-CFG", "cfg.version=" + cfg.version);
            owner.putInt("/version", cfg.version, true, false);
        }

        owner.storage.putCommit();
    }

    /**
     * Records an error on the link's separating report, tagged with the server mtag when one is
     * known, and reports it as the last error.
     */
    private void panic(Link link, int code, String info) {

        if (!TextUtils.isEmpty(link.getMtag())) info += "_" + link.getMtag();

        Linkage.Separating separatingRpt = link.getSeparatingRpt();
        separatingRpt.yesErr = true;
        separatingRpt.codeErr = code;
        separatingRpt.infErr = info;
        sorry(code, info);
    }

    /**
     * Takes the newest candidate first and removes each examined link from the array. A link that
     * connected more than 30 seconds ago is stopped instead of used. Returns null when nothing
     * usable remains.
     */
    private Link pick() {

        Link link;
        String msg;

        if (candidate[0] != null) {
            Link[] group = candidate;
            for (int i = group.length; i-- != 0; ) {
                if ((link = group[i]) == null) continue;
                link.putGroup(null, false);
                group[i] = null;
                // 30000000000 ns is 30 s. A candidate linked 40 s ago is dropped and the next
                // older one is examined.
                if (Client.timestamp() - link.getLnkStamp() <= 30000000000L) {
                    owner.record(1, "-AMNET-PICK", "A ready link is picked.");
                    return link;
                }
                drop(link);
            }
            msg = "There is no suitable link.";
        } else msg = "There is no ready link.";

        owner.record(1, "-AMNET-PICK", msg);
        return null;
    }

    /**
     * Position of the link in atrophied, or -1. The position is also the storage index of the
     * link's saved report.
     */
    private int pick(Link link) {
        for (int i = 0; i < atrophied.length; ++i)
            if (atrophied[i] == link) return i;
        return -1;
    }

    /**
     * Handles a ground change. Returns false only when restarting the heartbeat or posting the
     * ground status fails; callers then replace the link.
     */
    private boolean shift(boolean oldFore, boolean newFore) {

        if (newFore != oldFore) {
            owner.record(1, "-AMNET-ALT", "The application is switched to "
                    + (newFore ? "foreground" : "background") + ".");
            // Heartbeat intervals differ per ground, so they are restarted on a real change.
            if (current != null && allowed && !current.getHuawei() && !beatHeart())
                return false;
        }

        long stamp;
        Link link = current;
        if (link == null) {
            // Without a link, only the retrench notice and a possible wake happen.
            if (newFore && !oldFore)
                owner.linkage.retrench(null);

            fgWake(oldFore, newFore);

        } else {
            stamp = Client.timestamp();
            if (newFore && !oldFore) {
                // At most one retrench report every 300 seconds. Each report is counted in the
                // link's report and stored for repair().
                if (stamp - stampRpt >= 300000000000L) {
                    Linkage.Separating separatingRpt = link.getSeparatingRpt();
                    owner.linkage.retrench(link.getTouchingRpt());
                    ++separatingRpt.cntRetrench;
                    owner.putInt("/link/count-retrench", separatingRpt.cntRetrench, false, true);
                    stampRpt = stamp;
                }
            }
            if (!sendable) return true;
            if (newFore == oldFore) return true;

            // During a server restriction the ground switch is not sent.
            if (!tmrResendInit.closed()) {
                owner.record(0, "-AMNET-CONSTRAIN", "The application-ground-switch is ignored.");
                return true;
            }

            // newFore doubles as the request for a response, so going to the foreground arms a
            // status response timer.
            boolean result = link.postGroundStatusReq(newFore);

            // After moving to the background, the link may pull the server's dictionary.
            if (!isDowngradePeriod() && !newFore) {
                pullDictionary();
            }
            return result;
        }
        return true;
    }

    /**
     * Wakes a load when no link exists anywhere and the app is in the foreground or keep-alive is
     * needed. With the am_cnl switch on, a pending 1-second retry is restarted on a switch to the
     * foreground, and noLinkWake() may promote a candidate.
     */
    private void fgWake(Boolean oldFore, boolean newFore) {
        boolean woke = false;
        if (current == null && candidate[0] == null && temporary[0] == null) {
            if (newFore || necessary()) {
                wake();
                woke = true;
            }
        }
        // With am_cnl off, only the wake above can happen.
        Boolean keepAlaive = owner.swchmng.pullSwitch("am_cnl", true);
        if (keepAlaive) {
            if (woke) return;
            if (newFore && !oldFore) {
                if (!tmrRetry.closed() && tmrRetry.delayTime() == 1 && actLink != "4") {
                    tmrRetry.end();
                    tmrRetry.begin(AmnetUtil.sToMs(1), null);
                }
            }
            if (newFore || necessary()) {
                noLinkWake();
            }
        }
    }

    /**
     * True when current exists or a replacement can be expected. With am_cnl on, it promotes a
     * candidate, or else waits for the newest connecting link if that link started less than
     * am_tvt seconds ago. With the switch off, any candidate or connecting link counts.
     */
    private boolean hasBackupLink() {
        Link link = current;
        if (link == null) {
            if (candidate[0] == null && temporary[0] == null) {
                return false;
            } else {
                Boolean keepAlive = owner.swchmng.pullSwitch("am_cnl", true);
                if (keepAlive) {
                    link = pick();
                    if (link != null) {
                        dominate(link);
                        if (flush()) return true;
                        murder(false);
                    }
                    if (temporary[0] != null) {
                        long stamp = System.nanoTime();
                        Link[] group = temporary;
                        int limit = 3; // 3 second
                        limit = owner.swchmng.pullSwitch("am_tvt", limit);
                        // Only the last non-null entry, the most recently started link, is
                        // examined. With am_tvt 3, a link started 2 s ago returns true and one
                        // started 5 s ago returns false.
                        for (int i = group.length; i-- != 0; ) {
                            if ((link = group[i]) == null) continue;
                            return stamp - link.getStampLoad() < limit * 1000L * 1000 * 1000;
                        }
                        // Every slot was null.
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Prepares a newly dominated link to carry traffic: compression settings, optional SSL with a
     * barrier around the init and compensation requests, the heartbeat, then the owner's own
     * flush. The first failing step returns false; callers then drop the link and try another.
     */
    private boolean flush() {

        boolean protect;
        owner.flushTh();
        // sendable is raised before the owner's flush hooks run.
        sendable = true;
        current.changeCompressMethod(owner.curCompress);
        current.changeCompressLimit(owner.curZip);
        // Protection happens now when delayed SSL is off or the owner reports it necessary.
        protect = !delayed || owner.necessary();
        if (protect) {
            if (!current.openBarrier()) return false;
            if (!current.protect()) return false;
        }
        if (!current.postInitReq()) return false;
        if (!current.postCompensateReq()) return false;
        if (protect) if (!current.closeBarrier()) return false;
        if (allowed && !beatHeart()) return false;

        return owner.flushBh();
    }

    /**
     * Applies a link control state from the server: 0 drops the link at once, 1 silences
     * keep-alive, 2 restores it, and any other value changes nothing. Returns false when stopping
     * or starting a heartbeat fails.
     */
    private boolean control(int method) {

        switch (method) {
            case 0:
                owner.record(1, "-AMNET-CTL", "I shall break the link at once.");
                actLink = "3";
                reason = 9;
                murder(false, false);
                break;
            case 1:
                owner.record(1, "-AMNET-CTL", "I shall keep silent.");
                if (allowed) {
                    if (current.getHuawei()) {
                        if (!current.closeHuawei()) return false;
                    } else if (aptotic) {
                        if (!current.closeHeartbeat()) return false;
                    } else {
                        if (!current.closeIntelligentHb()) return false;
                    }
                    // allowed=false also stops create() and clog() from reconnecting.
                    allowed = false;
                }
                break;
            case 2:
                owner.record(1, "-AMNET-CTL", "I shall keep alive.");
                if (allowed == false) {
                    allowed = true;
                    if (!beatHeart()) return false;
                }
                break;
        }

        return true;
    }

    /**
     * Chooses the protection value for protect(): -1 means no SSL, 0 when 0-RTT is off, and a
     * value of 0 or more is used as configured. Values below -1 fold by parity: -5 folds to -3 and
     * gives 1, -6 folds to -2 and gives 0.
     */
    private int security() {

        int ssl = cfgLnk.ssl;
        if (ssl == -1) return -1;

        if (!hasteful) return 0;

        if (ssl >= -1) return ssl;

        // Fold the stepped value down to -2 or -3.
        ssl += (-1 - ssl - 1) / 2 * 2;
        switch (ssl) {
            case -2:
                return 0;
            case -3:
                ssl = 1;
                break;
        }
        return ssl;
    }

    /**
     * After an SSL failure, moves a negative ssl value along the cycle -2, -4, -3, -5, -2.
     * security() then returns 0, 0, 1, 1 and repeats, so each protection value gets two failures
     * before the other is tried. It applies only while 0-RTT is enabled.
     */
    private void safety() {

        int ssl = cfgLnk.ssl;
        if (ssl < -1) {
            if (hasteful) {
                int step = (-1 - ssl - 1) / 2 + 1;
                int next = -2;
                if (step < 2) {
                    next = ssl - 2;
                } else {
                    --step;
                    if (ssl + step * 2 != -3) next = -3;
                }
                cfgLnk.ssl = next;
            }
        }
    }

    /**
     * Reports the error to the linkage and keeps it for alert(long); a null info is stored as
     * "unknown".
     */
    private void sorry(int error, String info) {
        owner.linkage.panic(error, info);
        errSorry = error;
        infSorry = info != null ? info : "unknown";
    }

    /**
     * True when keep-alive is allowed or the owner is busy. It decides whether several drop paths
     * reconnect.
     */
    private boolean necessary() {
        return allowed || !owner.idle();
    }

    /**
     * Both stamps are wall-clock milliseconds. With timeInvalid set to 7 days, a state confirmed 8
     * days ago is unstable, as is any state confirmed before the last configuration change.
     */
    private boolean unstable(IntelligentHb hb, long stamp) {
        return hb.stamp < stampCfg || stamp - hb.stamp >= hb.cfgHb.timeInvalid;
    }

    /**
     * Falls back to "..." when the network has no name for links.
     */
    private String network() {
        String str = owner.network.nameForLink();
        return str == null ? "..." : str;
    }

    /**
     * Rebuilds the connect and close reports of a link saved before the process ended, from the
     * keys under /link or /link/<scheme>. A required key that is missing or unparsable stops
     * further reading, so only complete records are reported. yes-tcp is cleared at the end in
     * every case.
     */
    private void repair(int scheme)
    {
        String key = "/link";
        if (scheme >= 0)
            key += "/" + scheme;

        Linkage.Touching
                t = new Linkage.Touching();
        Linkage.Separating
                s = new Linkage.Separating();

        // yes-tcp is set to 1 only once a link is ready, so links that never got an init response
        // are not replayed.
        Integer iv = owner.getInt(key + "/yes-tcp", false);
        if (iv != null && iv != 0)
            t.yesLnk = true;

        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/foreground", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                t.foreground = iv != 0;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/foreground");
            }
        }
        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/proxy", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                t.proxy = iv != 0;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/proxy");
            }
        }

        String
                sv;
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/network", false);
            // An empty stored string counts as present but leaves the report field unset.
            if (sv == null)
                t.yesLnk = false;
            else if (!sv.isEmpty())
            {
                t.network = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/network");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/netname", false);
            if (sv == null)
                t.yesLnk = false;
            else if (!sv.isEmpty())
            {
                t.netname = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/netname");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/group", false);
            if (sv == null)
                t.yesLnk = false;
            else if (!sv.isEmpty())
            {
                t.group = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/group");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ip-local", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.ipLocal = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ip-local");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ip-remote", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.ipRemote = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ip-remote");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ip-server", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.ipServer = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ip-server");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/port-local", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.portLocal = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/port-local");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/port-remote", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.portRemote = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/port-remote");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/port-server", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                t.portServer = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/port-server");
            }
        }

        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ms-dns", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                try
                {
                    t.msDns = Double.parseDouble(sv);
                    if (removeRepair)
                        owner.storage.removeCommon(key + "/ms-dns");
                }
                catch (Throwable e)
                {
                    t.yesLnk = false;
                }
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ms-tcp", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                try
                {
                    t.msTcp = Double.parseDouble(sv);
                    if (removeRepair)
                        owner.storage.removeCommon(key + "/ms-tcp");
                }
                catch (Throwable e)
                {
                    t.yesLnk = false;
                }
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ms-attempt", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                try
                {
                    t.msAttempt = Double.parseDouble(sv);
                    if (removeRepair)
                        owner.storage.removeCommon(key + "/ms-attempt");
                }
                catch (Throwable e)
                {
                    t.yesLnk = false;
                }
            }
        }
        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/count-attempt", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                t.cntAttempt = iv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/count-attempt");
            }
        }
        if (t.yesLnk)
        {
            Long lv = owner.getBig(key + "/cid", false);
            if (lv == null)
                t.yesLnk = false;
            else
            {
                t.cid = lv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/cid");
            }
        }
        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/conn-reason", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                t.reason = iv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/conn-reason");
            }
        }

        Long lm;
        if (t.yesLnk)
        {
            lm = owner.getBig(key + "/ns-life", false);
            if (lm == null)
                t.yesLnk = false;
            else
            {
                s.msLife = AmnetUtil.nsToMs(lm);

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ns-life");
            }
        }
        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/count-retrench", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                s.cntRetrench = iv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/count-retrench");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/ms-first", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                try
                {
                    s.msFirst = Double.parseDouble(sv);
                    if (removeRepair)
                        owner.storage.removeCommon(key + "/ms-first");
                }
                catch (Throwable e)
                {
                    t.yesLnk = false;
                }
            }
        }

        // The SSL fields are read only when the link recorded an SSL handshake; yes-ssl and sfc
        // themselves are optional.
        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/yes-ssl", false);
            if (iv != null)
            {
                /*
                 * A missing value does not stop the repair here.
                 */
                s.yesSsl = iv != 0;
                if (removeRepair)
                    owner.storage.removeCommon(key + "/yes-ssl");
            }
        }

        if (t.yesLnk)
        {
            iv = owner.getInt(key + "/sfc", false);
            if (iv != null)
            {
                /*
                 * A missing value does not stop the repair here.
                 */
                t.freqConn = iv != 0;
                if (removeRepair)
                    owner.storage.removeCommon(key + "/sfc");
            }
        }

        if (t.yesLnk && s.yesSsl)
        {
            sv = owner.getStr(key + "/ms-ssl", false);
            if (sv == null)
                t.yesLnk = false;
            else
            {
                try
                {
                    s.msSsl = Double.parseDouble(sv);

                    if (removeRepair)
                        owner.storage.removeCommon(key + "/ms-ssl");
                }
                catch (Throwable e)
                {
                    t.yesLnk = false;
                }
            }
        }

        if (t.yesLnk && s.yesSsl)
        {
            iv = owner.getInt(key + "/ssl-fast", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                s.fast = iv != 0;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ssl-fast");
            }
        }
        if (t.yesLnk && s.yesSsl)
        {
            iv = owner.getInt(key + "/ssl-ticket", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                s.ticket = iv != 0;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ssl-ticket");
            }
        }
        if (t.yesLnk && s.yesSsl)
        {
            iv = owner.getInt(key + "/ssl-standard", false);
            if (iv == null)
                t.yesLnk = false;
            else
            {
                s.standard = iv != 0;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/ssl-standard");
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/errInf", false);
            // The error code is read only together with a non-empty error text, and the text is
            // discarded when no code was saved.
            if (!TextUtils.isEmpty(sv))
            {
                s.infErr = sv;
                owner.storage.removeCommon(key + "/errInf");

                iv = owner.getInt(key + "/errCode", false);
                if (iv == null)
                    s.infErr = null;
                else
                {
                    s.codeErr = iv;

                    if (removeRepair)
                        owner.storage.removeCommon(key + "/errCode");
                }
            }
        }
        if (t.yesLnk)
        {
            sv = owner.getStr(key + "/mtag", false);
            if (!TextUtils.isEmpty(sv))
            {
                s.mtag = sv;

                if (removeRepair)
                    owner.storage.removeCommon(key + "/mtag");
            }
        }

        if (t.yesLnk)
        {
            // A replayed link is reported as ended with an error. Without saved error text, it is
            // given code 4 and the text about the process being killed.
            s.yesErr = true;
            if (TextUtils.isEmpty(s.infErr))
            {
                s.codeErr = 4;
                s.infErr = "The process is used to be killed.";
            }

            report(t, s);

            owner.diagnoseInit(String.valueOf(t.cid), null);
            owner.diagnoseUpdate(String.valueOf(s.yesErr));
            owner.diagnoseUpdate(String.valueOf(s.codeErr));
            owner.diagnoseUpdate(s.infErr);
            owner.diagnoseUpdate(t.ipLocal + ":" + t.portLocal);
            owner.diagnoseUpdate(t.ipRemote + ":" + t.portRemote);
            owner.diagnoseUpdate(String.valueOf(s.msLife));
            owner.diagnoseFinal("amnet_supplement");
        }

        owner.putInt(key + "/yes-tcp", 0, false, true);
    }

    /**
     * Logs the connect and close reports and hands both to the linkage. The QoE bounds of the last
     * getResendCfg() call are attached first.
     */
    private void report(Linkage.Touching t, Linkage.Separating s)
    {
        String str = "linkage report:";
        if (t.yesLnk)
        {
            str += "" + " local=" + t.ipLocal + ":" + t.portLocal;
            str += ", remote=" + t.ipRemote + ":" + t.portRemote;
            if (t.proxy)
                str += ", server=" + t.ipServer + ":" + t.portServer;
            str += ", ground=" + (t.foreground ? "fore" : "back");
            if (t.network != null && t.network.length() != 0)
                str += ", net-type=\"" + t.network + "\"";
            if (t.netname != null && t.netname.length() != 0)
                str += ", net-name=\"" + t.netname + "\"";
            if (t.group != null && t.group.length() != 0)
                str += ", group=\"" + t.group + "\"";
            str += ", DNS-time=" + t.msDns + "ms";
            str += ", TCP-time=" + t.msTcp + "ms";
            str += ", Attempt-time=" + t.msAttempt + "ms";
            str += ", Attempt-count=" + t.cntAttempt;
            str += ", TCP-life=" + s.msLife + "ms";
            if (s.yesSsl)
            {
                str += ", SSL-time=" + s.msSsl + "ms";
                str += ", SSL-RTT=" + (s.fast ? "zero" : "normal");
                str += ", SSL-ticket=" + (s.ticket ? "yes" : "no");
                str += ", SSL-type=" + (s.standard ? "standard" : "MTLS");
            }
            str += ", first-frame-time=" + s.msFirst + "ms";
            str += ", switch-to-foreground-count=" + s.cntRetrench;
        }
        s.qoeMax = qoeMax;
        s.qoeMin = qoeMin;
        str += ", qoeMin=" + qoeMin + ", qoeMax=" + qoeMax + ", sfc=" + t.freqConn;
        if (s.yesErr)
        {
            if (t.yesLnk)
                str += ",";
            String info = s.infErr;
            str += " error-code=" + s.codeErr;
            if (info != null && info.length() != 0)
                str += ", error-phrase=\"" + info + "\"";
        }

        owner.record(1, "-AMNET-LINK", str);

        owner.linkage.separate(t, s);
    }

    /**
     * Feeds one RTT sample in milliseconds to the model and logs the smoothed outputs.
     */
    public void qoeEstimate(double rtt, AmnetUtil.QoeModel qoeModel,
                            String network)
    {
        String str = network == null ? "" : ("network=" + network + "; ");
        qoeModel.estimate(rtt);
        str += "input:" + " rtt=" + rtt;
        str += "; output:";
        str += " rtt_o=" + qoeModel.rtt_o;
        str += ", rtt_s=" + qoeModel.rtt_s;
        str += ", rtt_d=" + qoeModel.rtt_d;

        owner.record(1, "-AMNET-QOE", str);
    }

    /**
     * Starts the keep-alive that matches the current flags: the hwhb mode, the static heartbeat
     * with per-ground settings, or the intelligent heartbeat.
     */
    private boolean beatHeart()
    {
        if (current.getHuawei())
        {
            if (!current.openHuawei())
                return false;
        }
        else if (aptotic)
        {
            Configuration.Heartbeat cfg = getHbCfg();
            if (!current.openHeartbeat(cfg.interval, cfg.silence))
                return false;
        }
        else
        {
            if (!current.openIntelligentHb())
                return false;
        }

        return true;
    }

    /**
     * Switches current between heartbeat modes by closing one and opening the other. Any failure
     * replaces the link with reason 99.
     */
    private void shiftHbFun(boolean toHb)
    {
        if (toHb)
        {
            Configuration.Heartbeat cfg = getHbCfg();
            if (!current.closeIntelligentHb() || !current.openHeartbeat(cfg.interval, cfg.silence))
            {
                actLink = "2";
                reason = 99;
                murder(true, false);
                return;
            }
        }
        else
        {
            if (!current.closeHeartbeat() || !current.openIntelligentHb())
            {
                actLink = "2";
                reason = 99;
                murder(true, false);
            }
        }
    }

    /**
     * Storage key for the intelligent heartbeat state of the present ground, network type and
     * network name. "/unknown" is used when the name is missing or empty.
     */
    private String prefixIh(boolean fore)
    {
        String
                network = owner.network.nameOfNet();
        return "/ih" + (fore ? "/foreground" : "/background") + AmnetUtil.networkCfgName(owner.network.typeOfNet()) + (network == null || network.isEmpty() ? "/unknown" : ("/" + network));
    }

    /**
     * Protection value 1 keeps its session ticket under a separate key from the other values.
     */
    private String keySession()
    {
        if (current.getSsl() == 1)
            return "/mtls-session";
        return "/std-session";
    }

    /**
     * Timeouts for the present network type, built and cached on first use.
     */
    private Configuration.TimeOut getTimeOutCfg()
    {
        int type = owner.network.typeOfNet();
        Configuration.TimeOut
                ret = tmLink[type];
        if (ret == null)
        {
            ret = cfgTimeOut(AmnetUtil.networkCfgName(type), type);
            tmLink[type] = ret;
        }

        return ret;
    }

    /**
     * Static heartbeat settings for the present ground and network type, built on first use from
     * defaults and stored values.
     */
    private Configuration.Heartbeat getHbCfg()
    {
        int type = owner.network.typeOfNet();
        Configuration.Heartbeat[]
                hbs = owner.foreground() ? hbFore : hbBack;
        Configuration.Heartbeat
                ret = hbs[type];
        if (ret == null)
        {
            ret = cfgHb((owner.foreground() ? "/heartbeat/foreground" : "/heartbeat/background")
                                    + AmnetUtil.networkCfgName(type), type);
            hbs[type] = ret;
        }
        return ret;
    }

    /*
     * @param waits[]
     * 		Configurated reconnect delay sequence; when empty, a default sequence is used.
     */
    private void getReconnectCfg(int[] waits)
    {
        String choice;

        // Resetting curWait makes the next prepare() connect at once under the new table.
        curWait = -1;
        if (waits.length == 0)
        {
            choice = "default";
            // The built-in table holds 25 delays from 2 to 97 seconds.
            waits = new int[] { 2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47,
                    53, 59, 61, 67, 71, 73, 79, 83, 89, 97 };
        }
        else choice = "configurated";

        choice = "The " + choice;
        choice += " reconnect-configuration count is " + waits.length + ":";
        for (int index = 0; index < waits.length; index++)
        {
            if (index != 0)
                choice += ",";
            choice += " " + waits[index];
        }
        choice += ".";

        this.tmWait = waits;

        owner.record(1, "-AMNET-RECONNECT", choice);
    }

    /**
     * State for the present ground and network. A state with using -1 (nothing valid stored)
     * starts at minHb with an expired stamp and the configured short-beat and failure counts.
     */
    private IntelligentHb getIhCfg()
    {
        String
                key = prefixIh(owner.foreground());
        IntelligentHb ret = cfgIh.get(key);
        if (ret == null)
        {
            ret = cfgIh(key);
            cfgIh.put(key, ret);
        }

        if (ret.using == -1)
        {
            ret.using = ret.cfgHb.minHb;
            ret.stamp = -ret.cfgHb.timeInvalid;
            ret.nKeep = ret.cfgHb.nKeep;
            ret.nFail = ret.cfgHb.nFail;
        }

        return ret;
    }

    /**
     * Frequent-connect interval for the present scheme and network type, built on first use.
     */
    private Configuration.FreqConn getFreqConnCfg()
    {
        int type = owner.network.typeOfNet();
        Configuration.FreqConn
                ret = freqConn[owner.curScheme][type];
        if (ret == null)
        {
            ret = cfgFreqConn(AmnetUtil.getSchemeName(owner.curScheme), AmnetUtil.networkCfgName(type), type);
            freqConn[owner.curScheme][type] = ret;
        }

        return ret;
    }

    /**
     * Applies pushed timeouts for each of the six network types; types missing from the map are
     * left alone.
     */
    private void putTimeOutCfg(Map<Integer, Configuration.TimeOut> tos)
    {
        cfgTimeOut(tos, "/unknown", 0);
        cfgTimeOut(tos, "/wifi", 1);
        cfgTimeOut(tos, "/2g-wap", 2);
        cfgTimeOut(tos, "/2g-net", 3);
        cfgTimeOut(tos, "/3g", 4);
        cfgTimeOut(tos, "/4g", 5);
    }

    /**
     * ground is "/foreground" or "/background" and selects the storage prefix; the caller passes
     * the matching cache array.
     */
    private void putHbCfg(Configuration.Heartbeat[] hbs,
                          Map<Integer, Configuration.Heartbeat> hbFunHbs,
                          String ground)
    {
        String prefix = "/heartbeat" + ground;

        cfgHb(hbs, hbFunHbs, prefix, "/unknown", 0);
        cfgHb(hbs, hbFunHbs, prefix, "/wifi", 1);
        cfgHb(hbs, hbFunHbs, prefix, "/2g-wap", 2);
        cfgHb(hbs, hbFunHbs, prefix, "/2g-net", 3);
        cfgHb(hbs, hbFunHbs, prefix, "/3g", 4);
        cfgHb(hbs, hbFunHbs, prefix, "/4g", 5);
    }

    private void putIhCfg(Configuration.IntelligentHb[] ihs,
                          Map<Integer, Configuration.IntelligentHb> ihFunHbs)
    {
        String
                prefix = "/ih";

        cfgIh(ihs, ihFunHbs, prefix, "/unknown", 0);
        cfgIh(ihs, ihFunHbs, prefix, "/wifi", 1);
        cfgIh(ihs, ihFunHbs, prefix, "/2g-wap", 2);
        cfgIh(ihs, ihFunHbs, prefix, "/2g-net", 3);
        cfgIh(ihs, ihFunHbs, prefix, "/3g", 4);
        cfgIh(ihs, ihFunHbs, prefix, "/4g", 5);
    }

    /**
     * Stores the pushed delays and their count, then installs them at once. The 0..1000 filter
     * applies only when cfgReconnect() reloads them, and an empty array selects the built-in
     * table.
     */
    private void putReconnectCfg(int[] tmWait)
    {
        for (int i = 0; i < tmWait.length; ++i)
        {
            String path = "/reconnect/" + i;
            this.owner.putInt(path, (int)tmWait[i], true, false);
        }
        this.owner.putInt("/reconnect", (int)tmWait.length, true, false);
        this.owner.storage.putCommit();
        this.getReconnectCfg(tmWait);
    }

    /**
     * -1 leaves a field unchanged. New values take effect immediately and are range-checked only
     * when initialize() reloads them.
     */
    private void putFlashCfg(Configuration.Flash flash)
    {
        if (flash.period != -1)
        {
            this.valBrk.period = flash.period;
            this.owner.putInt("/flash/period", flash.period, true, false);
        }
        if (flash.count != -1)
        {
            this.valBrk.count = flash.count;
            this.owner.putInt("/flash/count", flash.count, true, false);
        }
        if (flash.holding != -1)
        {
            this.valBrk.holding = flash.holding;
            this.owner.putInt("/flash/holding", flash.holding, true, false);
        }
        this.owner.storage.putCommit();
        this.owner.record(1, "-AMNET-CFG",
            "flash cfg. period=" + this.valBrk.period + ", count=" + this.valBrk.count + ", holding=" + this.valBrk.holding);
    }

    private void putResendCfg(Map<Integer, Integer> resend)
    {
        this.cfgResend(resend, "/unknown", 0);
        this.cfgResend(resend, "/wifi", 1);
        this.cfgResend(resend, "/2g-wap", 2);
        this.cfgResend(resend, "/2g-net", 3);
        this.cfgResend(resend, "/3g", 4);
        this.cfgResend(resend, "/4g", 5);
    }

    private void putRsndMinCfg(Map<Integer, Integer> resend)
    {
        this.cfgRsndMin(resend, "/unknown", 0);
        this.cfgRsndMin(resend, "/wifi", 1);
        this.cfgRsndMin(resend, "/2g-wap", 2);
        this.cfgRsndMin(resend, "/2g-net", 3);
        this.cfgRsndMin(resend, "/3g", 4);
        this.cfgRsndMin(resend, "/4g", 5);
    }

    private void putRsndMaxCfg(Map<Integer, Integer> resend)
    {
        this.cfgRsndMax(resend, "/unknown", 0);
        this.cfgRsndMax(resend, "/wifi", 1);
        this.cfgRsndMax(resend, "/2g-wap", 2);
        this.cfgRsndMax(resend, "/2g-net", 3);
        this.cfgRsndMax(resend, "/3g", 4);
        this.cfgRsndMax(resend, "/4g", 5);
    }

    // Scheme keys: 0 = normal, 1 = fast, 2 = slow
    private void putFreqConnCfg(Map<Integer, Map<Integer, Configuration.FreqConn>> cfgs)
    {
        if (cfgs == null)
        {
            return;
        }
        Map<Integer, Configuration.FreqConn> smap = cfgs.get(0);
        if (smap != null)
        {
            this.cfgFreqConnCfg(smap, "normal");
        }
        smap = cfgs.get(1);
        if (smap != null)
        {
            this.cfgFreqConnCfg(smap, "fast");
        }
        smap = cfgs.get(2);
        if (smap != null)
        {
            this.cfgFreqConnCfg(smap, "slow");
        }
    }

    /**
     * Persists a learned interval, plus its confirmation stamp when saveStamp is set, under a
     * prefixIh() key. cfgIh(String) reads both back.
     */
    private void putIhCfg(String type, IntelligentHb ih, boolean saveStamp)
    {
        owner.putInt(type + "/using", ih.using, true, false);
        if (saveStamp)
        {
            owner.putBig(type + "/stamp", ih.stamp, true, false);
            owner.record(1, "-AMNET-IH-PUT", type + " = { " + ih.using + ", " + ih.stamp + " }");
        }
        else
        {
            owner.record(1, "-AMNET-IH-PUT", type + "/using" + " = " + ih.using);
        }
        this.owner.storage.putCommit();
    }

    /**
     * Built-in timeouts in seconds per network type, each replaced by a stored value in 1..100. A
     * stored connect of 0 or 150 keeps the default.
     */
    private Configuration.TimeOut cfgTimeOut(String type, int network)
    {
        Configuration.TimeOut tm = new Configuration.TimeOut();
        switch (network)
        {
            case 1:
            {
                tm.connect = 5;
                tm.handshake = 10;
                tm.init = 4;
                tm.status = 3;
                break;
            }

            case 2:
            case 3:
            {
                tm.connect = 15;
                tm.handshake = 30;
                tm.init = 7;
                tm.status = 5;
                break;
            }

            case 4:
            {
                tm.connect = 5;
                tm.handshake = 10;
                tm.init = 5;
                tm.status = 4;
                break;
            }

            case 5:
            {
                tm.connect = 5;
                tm.handshake = 10;
                tm.init = 4;
                tm.status = 2;
                break;
            }

            default:
            {
                tm.connect = 15;
                tm.handshake = 30;
                tm.init = 5;
                tm.status = 4;
                break;
            }
        }
        String path = "/time-out" + type;
        Integer conn = owner.getInt(path + "/connect", true);
        Integer hll = owner.getInt(path + "/handshake", true);
        Integer init = owner.getInt(path + "/init", true);
        Integer stat = owner.getInt(path + "/status", true);
        if (conn != null)
        {
            if (conn >= 1 && conn <= 100)
            {
                tm.connect = conn;
            }
        }
        if (hll != null)
        {
            if (hll >= 1 && hll <= 100)
            {
                tm.handshake = hll;
            }
        }
        if (init != null)
        {
            if (init >= 1 && init <= 100)
            {
                tm.init = init;
            }
        }
        if (stat != null)
        {
            if (stat >= 1 && stat <= 100)
            {
                tm.status = stat;
            }
        }
        this.owner.record(1, "AMNET-TO-GET",
            "timeout: " + type + " . conn=" + tm.connect + ", ssl=" + tm.handshake + ", init=" + tm.init + ", st=" + tm.status);
        return tm;
    }

    /**
     * Applies one network type's pushed timeouts. -1 fields keep their value, and the cache is
     * built first so untouched fields keep their stored values.
     */
    private void cfgTimeOut(Map<Integer, Configuration.TimeOut> tmCfg, String type, int netid)
    {
        Configuration.TimeOut tm = tmCfg.get(netid);
        if (tm == null)
        {
            return;
        }
        if (tm.connect == -1 && tm.handshake == -1 && tm.init == -1 && tm.status == -1)
        {
            return;
        }
        if (this.tmLink[netid] == null)
        {
            this.tmLink[netid] = this.cfgTimeOut(type, netid);
        }
        String path = "/time-out" + type;
        if (tm.connect != -1)
        {
            this.owner.putInt(path + "/connect", (int)tm.connect, true, false);
            this.tmLink[netid].connect = tm.connect;
        }
        if (tm.handshake != -1)
        {
            this.owner.putInt(path + "/handshake", (int)tm.handshake, true, false);
            this.tmLink[netid].handshake = tm.handshake;
        }
        if (tm.init != -1)
        {
            this.owner.putInt(path + "/init", (int)tm.init, true, false);
            this.tmLink[netid].init = tm.init;
        }
        if (tm.status != -1)
        {
            this.owner.putInt(path + "/status", (int)tm.status, true, false);
            this.tmLink[netid].status = tm.status;
        }
        this.owner.storage.putCommit();
        this.owner.record(1, "AMNET-TO-PUT",
            "timeout: " + type + " . conn=" + this.tmLink[netid].connect + ", ssl=" + this.tmLink[netid].handshake + ", init="
            + this.tmLink[netid].init + ", st=" + this.tmLink[netid].status);
    }

    /**
     * Defaults are an interval of 29 s everywhere and a silence of 10 s or 15 s by network type.
     * Stored overrides count only inside 10..660 for the interval and 1..100 for the silence.
     * openHeartbeat() still uses 20 s in the foreground.
     */
    private Configuration.Heartbeat cfgHb(String path, int networkid)
    {
        Configuration.Heartbeat rt = new Configuration.Heartbeat();
        switch (networkid)
        {
            case 1:
            {
                rt.interval = 29;
                rt.silence = 10;
                break;
            }

            case 2:
            case 3:
            {
                rt.interval = 29;
                rt.silence = 15;
                break;
            }

            case 4:
            {
                rt.interval = 29;
                rt.silence = 10;
                break;
            }

            case 5:
            {
                rt.interval = 29;
                rt.silence = 10;
                break;
            }

            default:
            {
                rt.interval = 29;
                rt.silence = 15;
                break;
            }
        }
        Integer hbv = owner.getInt(path + "/interval", true);
        Integer hbs = owner.getInt(path + "/silence", true);
        if (hbv != null)
        {
            if (hbv >= 10 && hbv <= 660)
            {
                rt.interval = hbv;
            }
        }
        if (hbs != null)
        {
            if (hbs >= 1 && hbs <= 100)
            {
                rt.silence = hbs;
            }
        }
        this.owner.record(1, "-AMNET-HB-GET", path + " = { " + rt.interval + ", " + rt.silence + " }");
        return rt;
    }

    /**
     * Applies one pushed heartbeat entry. -1 leaves a field unchanged, and an entry with both
     * fields -1 is ignored.
     */
    private void cfgHb(
        Configuration.Heartbeat[] hbs,
        Map<Integer, Configuration.Heartbeat> cfg,
        String type,
        String seg,
        int netid)
    {
        Configuration.Heartbeat hb = cfg.get(netid);
        if (hb == null)
        {
            return;
        }
        if (hb.interval != -1 || hb.silence != -1)
        {
            String path = type + seg;
            if (hbs[netid] == null)
            {
                hbs[netid] = this.cfgHb(path, netid);
            }
            if (hb.interval != -1)
            {
                owner.putInt(path + "/interval", hb.interval, true, false);
                hbs[netid].interval = hb.interval;
            }
            if (hb.silence != -1)
            {
                owner.putInt(path + "/silence", hb.silence, true, false);
                hbs[netid].silence = hb.silence;
            }
            this.owner.storage.putCommit();
            this.owner.record(1, "-AMNET-HB-PUT", path + " = { " + hbs[netid].interval + ", " + hbs[netid].silence + " }");
        }
    }

    /**
     * Builds intelligent heartbeat limits: maximum 1200 s, step 60 s, three short beats, three
     * tolerated failures, a minimum of 270 s or 80 s and a timeout of 10 s or 15 s by network
     * type. Each value may be replaced from storage.
     */
    private Configuration.IntelligentHb cfgIh(String cfg, int netid)
    {
        Configuration.IntelligentHb rt = new Configuration.IntelligentHb();
        rt.maxHb = 1200;
        rt.step = 60;
        rt.nKeep = 3;
        rt.nFail = 3;
        rt.upAptotic = false;
        switch (netid)
        {
            case 1:
            {
                rt.minHb = 270;
                rt.timeout = 10;
                break;
            }

            case 2:
            case 3:
            {
                rt.minHb = 80;
                rt.timeout = 15;
                break;
            }

            case 4:
            {
                rt.minHb = 80;
                rt.timeout = 10;
                break;
            }

            case 5:
            {
                rt.minHb = 270;
                rt.timeout = 10;
                break;
            }

            default:
            {
                rt.minHb = 270;
                rt.timeout = 15;
                break;
            }
        }
        Integer maxHb = owner.getInt(cfg + "/ihmax", true);
        Integer minHb = owner.getInt(cfg + "/ihmin", true);
        Integer timeout = owner.getInt(cfg + "/ihto", true);
        Integer step = owner.getInt(cfg + "/ihstep", true);
        Integer nKeep = owner.getInt(cfg + "/ihkeep", true);
        Integer nFail = owner.getInt(cfg + "/ihfail", true);
        Integer valid = owner.getInt(cfg + "/ihvalid", true);
        Integer upAptotic = owner.getInt(cfg + "/upaptotic", true);

        rt.maxHb = AmnetUtil.getInt(maxHb, rt.maxHb, true);
        rt.minHb = AmnetUtil.getInt(minHb, rt.minHb, true);
        rt.timeout = AmnetUtil.getInt(timeout, rt.timeout, true);
        rt.step = AmnetUtil.getInt(step, rt.step, true);
        rt.nKeep = AmnetUtil.getInt(nKeep, rt.nKeep, true);
        rt.nFail = AmnetUtil.getInt(nFail, rt.nFail, true);
        if (AmnetUtil.getInt(upAptotic, 0, true) == 1)
        {
            rt.upAptotic = true;
        }
        else
        {
            rt.upAptotic = false;
        }
        // stored in days, kept in milliseconds
        rt.timeInvalid = (int)AmnetUtil.getInt(valid, (int)7, true);
        // The default of 7 days becomes 604800000 ms.
        rt.timeInvalid *= 24 * 3600 * 1000;

        this.owner.record(1, "-AMNET-IH-GET",
            cfg + " = { " + rt.maxHb + ", " + rt.minHb + ", " + rt.timeout + ", " + rt.step + ", " + rt.nKeep + ", " + rt.nFail
            + ", " + rt.timeInvalid + ", " + rt.upAptotic + " }");
        return rt;
    }

    /**
     * Applies pushed limits for one network type. Positive values replace maximum, minimum,
     * timeout, step and validity, non-negative values replace the counts, and upAptotic is always
     * written.
     */
    private void cfgIh(
        Configuration.IntelligentHb[] ihs,
        Map<Integer, Configuration.IntelligentHb> cfg,
        String type,
        String seg,
        int netid)
    {
        Configuration.IntelligentHb ih = cfg.get(netid);
        if (ih == null)
        {
            return;
        }
        String path = type + seg;
        if (ihs[netid] == null)
        {
            ihs[netid] = this.cfgIh(path, netid);
        }
        if (ih.maxHb > 0)
        {
            owner.putInt(path + "/ihmax", ih.maxHb, true, false);
            ihs[netid].maxHb = ih.maxHb;
        }
        if (ih.minHb > 0)
        {
            owner.putInt(path + "/ihmin", ih.minHb, true, false);
            ihs[netid].minHb = ih.minHb;
        }
        if (ih.timeout > 0)
        {
            owner.putInt(path + "/ihto", ih.timeout, true, false);
            ihs[netid].timeout = ih.timeout;
        }
        if (ih.step > 0)
        {
            owner.putInt(path + "/ihstep", ih.step, true, false);
            ihs[netid].step = ih.step;
        }
        if (ih.nKeep >= 0)
        {
            owner.putInt(path + "/ihkeep", ih.nKeep, true, false);
            ihs[netid].nKeep = ih.nKeep;
        }
        if (ih.nFail >= 0)
        {
            owner.putInt(path + "/ihfail", ih.nFail, true, false);
            ihs[netid].nFail = ih.nFail;
        }
        if (ih.timeInvalid > 0)
        {
            owner.putInt(path + "/ihvalid", (int)ih.timeInvalid, true, false);
            ihs[netid].timeInvalid = ih.timeInvalid;
            // Stored in days, cached in milliseconds.
            ihs[netid].timeInvalid *= 24 * 3600 * 1000;
        }
        owner.putInt(path + "/upaptotic", ih.upAptotic ? 1 : 0, true, false);
        ihs[netid].upAptotic = ih.upAptotic;
        this.owner.storage.putCommit();
        this.owner.record(1, "-AMNET-IH-PUT",
            path + " = { " + ihs[netid].maxHb + ", " + ihs[netid].minHb + ", " + ihs[netid].timeout + ", " + ihs[netid].step
            + ", " + ihs[netid].nKeep + ", " + ihs[netid].nFail + ", " + ihs[netid].timeInvalid + ", "
            + ihs[netid].upAptotic + " }");
    }

    /**
     * Loads the stored reconnect table, keeps only entries in 0..1000 and closes the gaps. A count
     * of 3 with 5, 2000 and 8 yields {5, 8}. If nothing valid remains, the empty result selects
     * the built-in table.
     */
    private void cfgReconnect()
    {
        Integer s = owner.getInt("/reconnect", true);
        int count = 0;
        if (s != null && s >= 0)
        {
            count = s;
        }
        int[] tm = new int[count];
        int len = 0;
        for (int i = 0; i < tm.length; ++i)
        {
            String key = "/reconnect/" + i;
            s = owner.getInt(key, true);
            if (s != null && s >= 0 && s <= 1000)
            {
                tm[i] = s;
                ++len;
            }
            else
            {
                tm[i] = -1;
            }
        }
        if (tm.length > 0)
        {
            int[] tms = new int[len];
            int pos = 0;
            for (int i = 0; i < tm.length; ++i)
            {
                if (tm[i] != -1)
                {
                    tms[pos++] = tm[i];
                }
            }
            this.getReconnectCfg(tms);
        }
        else
        {
            this.getReconnectCfg(tm);
        }
    }

    /**
     * Reads one resend setting in seconds. Values outside 1..45 fall back to the given default.
     */
    private int cfgRsnd(String parent, String child, String log, int defv)
    {
        String cfg_resend = parent + child;
        Integer rs = this.owner.getInt(cfg_resend, true);
        int rsi = defv;
        if (rs != null)
        {
            if (rs >= 1 && rs <= 45)
            {
                rsi = rs;
            }
        }
        this.owner.record(1, log, cfg_resend + "=" + rsi);
        return rsi;
    }

    private int cfgResend(String netid)
    {
        return this.cfgRsnd("/resending", netid, "-AMNET-RSND-GET", 10);
    }

    private int cfgRsndMin(String netid)
    {
        return this.cfgRsnd("/resend-min", netid, "-AMNET-RSND-MIN-GET", 5);
    }

    private int cfgRsndMax(String netid)
    {
        return this.cfgRsnd("/resend-max", netid, "-AMNET-RSND-MAX-GET", 20);
    }

    /**
     * Stores a pushed resend value for one network type and updates the given cache, without a
     * range check.
     */
    private void cfgRsnd(Map<Integer, Integer> cfg, int[] resend, String parent, String child, String log, int netid)
    {
        Integer i = cfg.get(netid);
        if (i != null)
        {
            int val = (int)i;
            String path = parent + child;
            this.owner.putInt(path, val, true, true);
            resend[netid] = val;
            this.owner.record(1, log, path + "=" + val);
        }
    }

    private void cfgResend(Map<Integer, Integer> cfg, String netid, int networkid)
    {
        this.cfgRsnd(cfg, this.tmCfrm, "/resending", netid, "-AMNET-RSND-PUT", networkid);
    }

    private void cfgRsndMin(Map<Integer, Integer> cfg, String netid, int networkid)
    {
        this.cfgRsnd(cfg, this.minCfm, "/resend-min", netid, "-AMNET-RSND-MIN-PUT", networkid);
    }

    private void cfgRsndMax(Map<Integer, Integer> cfg, String netid, int networkid)
    {
        this.cfgRsnd(cfg, this.maxCfm, "/resend-max", netid, "-AMNET-RSND-MAX-PUT", networkid);
    }

    /**
     * Builds the frequent-connect interval: 3 s, 5 s or 8 s by network type, the same for all
     * three schemes, replaced by a stored value in 1..1000. An unknown scheme name keeps the
     * default of Configuration.FreqConn.
     */
    private Configuration.FreqConn cfgFreqConn(String cfg, String key, int netid)
    {
        if (cfg == null)
        {
            return null;
        }
        if (key == null)
        {
            return null;
        }
        Configuration.FreqConn rt = new Configuration.FreqConn();
        if (cfg.equals("normal"))
        {
            switch (netid)
            {
                case 1:
                {
                    rt.interval = 3;
                    break;
                }

                case 2:
                case 3:
                {
                    rt.interval = 8;
                    break;
                }

                case 4:
                {
                    rt.interval = 5;
                    break;
                }

                case 5:
                {
                    rt.interval = 3;
                    break;
                }

                default:
                {
                    rt.interval = 8;
                    break;
                }
            }
        }
        else if (cfg.equals("fast"))
        {
            switch (netid)
            {
                case 1:
                {
                    rt.interval = 3;
                    break;
                }

                case 2:
                case 3:
                {
                    rt.interval = 8;
                    break;
                }

                case 4:
                {
                    rt.interval = 5;
                    break;
                }

                case 5:
                {
                    rt.interval = 3;
                    break;
                }

                default:
                {
                    rt.interval = 8;
                    break;
                }
            }
        }
        else if (cfg.equals("slow"))
        {
            switch (netid)
            {
                case 1:
                {
                    rt.interval = 3;
                    break;
                }

                case 2:
                case 3:
                {
                    rt.interval = 8;
                    break;
                }

                case 4:
                {
                    rt.interval = 5;
                    break;
                }

                case 5:
                {
                    rt.interval = 3;
                    break;
                }

                default:
                {
                    rt.interval = 8;
                    break;
                }
            }
        }
        String path = "/freq-conn/" + cfg + key;
        Integer fcIntvl = owner.getInt(path + "/fcintvl", true);
        if (fcIntvl != null)
        {
            if (fcIntvl >= 1 && fcIntvl <= 1000)
            {
                rt.interval = fcIntvl;
            }
        }
        this.owner.record(1, "-AMNET-FC-GET", path + " = " + rt.interval);
        return rt;
    }

    private void cfgFreqConnCfg(Map<Integer, Configuration.FreqConn> cfg, String type)
    {
        if (cfg == null)
        {
            return;
        }
        if (type == null)
        {
            return;
        }
        this.cfgFreqConn(cfg, type, "/unknown", 0);
        this.cfgFreqConn(cfg, type, "/wifi", 1);
        this.cfgFreqConn(cfg, type, "/2g-wap", 2);
        this.cfgFreqConn(cfg, type, "/2g-net", 3);
        this.cfgFreqConn(cfg, type, "/3g", 4);
        this.cfgFreqConn(cfg, type, "/4g", 5);
    }

    /**
     * Applies one pushed interval. Unknown scheme names, missing entries and -1 are ignored, and
     * the cache is built first so it exists to receive the value.
     */
    private void cfgFreqConn(Map<Integer, Configuration.FreqConn> cfg, String type, String netid, int networkid)
    {
        if (cfg == null)
        {
            return;
        }
        if (type == null)
        {
            return;
        }
        if (netid == null)
        {
            return;
        }
        int scheme = AmnetUtil.getSchemeindex(type);
        if (scheme < 0)
        {
            return;
        }
        Configuration.FreqConn fconn = cfg.get(networkid);
        if (fconn == null)
        {
            return;
        }
        if (fconn.interval == -1)
        {
            return;
        }
        if (this.freqConn[scheme][networkid] == null)
        {
            this.freqConn[scheme][networkid] = this.cfgFreqConn(type, netid, networkid);
        }
        String path = "/freq-conn/" + type + netid;
        if (fconn.interval != -1)
        {
            this.owner.putInt(path + "/fcintvl", fconn.interval, true, true);
            this.freqConn[scheme][networkid].interval = fconn.interval;
        }
        this.owner.record(1, "-AMNET-FC-PUT", path + " = " + fconn.interval);
    }

    /**
     * Timing of one ground-status request. tmRes is the wall-clock send time, msRsp is the
     * measured response time or -1, msCfg is the allowed wait, and timeout says whether that wait
     * expired.
     */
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
     * Loads a learned intelligent heartbeat state. The stored interval is kept only inside [minHb,
     * maxHb] of the present network type; the stored stamp is taken as it is.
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
        if (ih != null && ih.intValue() >= result.cfgHb.minHb && ih.intValue() <= result.cfgHb.maxHb) {
            result.using = ih.intValue();
        }
        if (st != null)
            result.stamp = st.longValue();
        owner.record(1, "-AMNET-IH-GET", pref + " = { " + result.using + ", " + result.stamp + " }" + ", upAptotic=" + result.cfgHb.upAptotic);
        return result;
    }

    /**
     * Puts link into the first free slot, or grows the array by one when the last slot is taken,
     * and returns the array now holding it, so callers must store the result. Only links added to
     * atrophied start the 60-second life timer; links moved into a grown array keep their running
     * timers.
     */
    private Link[] append(Link[] table, Link link) {
        boolean has = false;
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
     * Takes a link out of the array it belongs to, shifts the following links down and nulls the
     * freed slot. [A, B, C, null] without B becomes [A, C, null, null].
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

    /**
     * Stops every link in the array, starting from the end, and empties its slots.
     */
    private static void clear(Link[] table) {
        if (table == null)
            return;
        for (int i = table.length - 1; i >= 0; --i) {
            Link link = table[i];
            if (link != null) {
                table[i] = null;
                link.stop();
            }
        }
    }

    /**
     * Splits "user,extra" at the first comma and trims both halves; an empty half becomes null.
     * "u1" gives {"u1", null} and ",k" gives {null, "k"}.
     */
    private static String[] parse(String conf) {
        String[] result = new String[2];
        if (conf == null)
            return result;
        int pos = conf.indexOf(',');
        if (pos == -1) {
            result[0] = conf.trim();
        } else {
            result[0] = conf.substring(0, pos).trim();
            result[1] = conf.substring(pos + 1).trim();
        }
        if (result[0].length() == 0)
            result[0] = null;
        if (result[1] != null && result[1].length() == 0)
            result[1] = null;
        return result;
    }

    private boolean allowHuawei() {

        boolean ok = owner.swchmng.pullSwitch("am_hhg", false).booleanValue() && owner.swchmng.pullSwitch("am_hhb", true).booleanValue();
        owner.record(1, "AMNET-SW", "huawei switch is " + ok + ", but new version do not use huawei hb");

        return false;
    }

    /**
     * Sends the timing of one ground-status request to event tracking. Without a measured
     * response, the time elapsed since sending is used.
     */
    private void reportStRspMsg(long cid, StatusRspMsg msg) {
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

    /**
     * One native long connection, with its timers, reports and compression state. Its native
     * callbacks are turned into events and posted instead of acting directly.
     */
    private class Link extends LongLink {

        /**
         * The group array this link sits in (temporary, candidate or atrophied), or null. remove()
         * uses it to find the link.
         */
        private Link[] group;

        /**
         * Real server address when the link goes through a proxy; null for direct links.
         */
        private Configuration.Address peer;

        private int version;

        /**
         * Client.timestamp() values in nanoseconds: open started, connection came up, SSL started,
         * last heartbeat, last intelligent wait started, and the load stamp shared by one load's
         * links.
         */
        private long stampTcp;

        private long stampLnk;

        private long stampSsl;

        private long stampHb;

        private long stampIh;

        private long stampLoad;

        /**
         * Wall-clock milliseconds of the last ns-life write, which limits those writes to one
         * every 5 seconds.
         */
        private long stampLastAct;

        /**
         * Wall-clock milliseconds of the last zstd-compressed send. stop() uses it to count links
         * that die soon after one.
         */
        private volatile long stampLastZstd;

        /**
         * Seconds of the pending intelligent heartbeat wait.
         */
        private int interval;

        private Linkage.Touching rptTouch;

        /**
         * True once protect() has finished the handshake or found SSL unnecessary.
         */
        private boolean safe;

        private Linkage.Separating rptSeparate;

        /**
         * sent stays true while heartbeats run and an answer is awaited. mark records that the
         * interval expired during the wait, so the next beat goes out when the answer comes.
         */
        private boolean sent;

        private boolean mark;

        private boolean hwhb;

        /**
         * True after the first init response. Only ready links are replayed by repair() and report
         * a lifetime.
         */
        private boolean init;

        private boolean isFc;

        /**
         * Value from security() used for the handshake; -1 before protect().
         */
        private int protection;

        private int nettype;

        /**
         * sWant is the intelligent wait asked for, and sReal the whole seconds that actually
         * passed when it fired. update() learns from sReal being larger.
         */
        private int sWant;

        private int sReal;

        private long cid;

        private String netname;

        private String mtag;

        /**
         * Dictionary installed on this link; empty until setDictionary() succeeds.
         */
        private String dictId;

        private String clientIp;

        private int reason;

        /**
         * Set on links created by a network-change load.
         */
        private boolean useThisLink;

        /**
         * spannerDictId is the dictionary the server reports, initDictId the one announced in this
         * link's init request, and pullDictId the one this link requested.
         */
        private String spannerDictId;

        private String initDictId;

        private String pullDictId;

        /**
         * Dictionary pulls still awaited by this link; stop() returns them to cntDownloadDict.
         */
        private int cntPullDict;

        private boolean hasSentDictReq;

        /**
         * Last zstd values passed to the native side, so setKeyValue() is called only when they
         * change.
         */
        private boolean cZstdSwitch;

        private boolean clientSuppZstd;

        /**
         * Compression type of each sent request, keyed by sequence and removed when its response
         * is matched.
         */
        private Map<Long, Integer> monopolization;

        /**
         * Socket descriptor reported when the connection came up; -1 before that.
         */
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
         * Fills the touching report and opens the connection. A non-zero open result records error
         * 5 for result 3 and error 4 otherwise, and start() returns false.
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
                panic(this, (ok == 3 ? 5 : 4), "Can not open the long-connection.");
                return false;
            }
            return true;
        }

        /**
         * Releases everything the link holds: timers, pending status timings (reported when
         * answered or timed out), heartbeats, dictionary use and pull counts. It then closes the
         * connection and sends the link's report.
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
                    if (tmrStRsp.stRspMsg.msRsp > 0 || tmrStRsp.stRspMsg.timeout) {
                        reportStRspMsg(cid, tmrStRsp.stRspMsg);
                    }
                }
            }
            closeIntelligentHb();
            closeHeartbeat();
            if (owner.subUseDictCnt(dictId)) {
                delZstdDict(dictId);
            }
            if (cntPullDict > 0) {
                // Pulls this link still awaited are taken off the shared count, which does not go
                // below zero.
                cntDownloadDict = cntDownloadDict - cntPullDict;
                if (cntDownloadDict < 0) {
                    cntDownloadDict = 0;
                }
            }
            cntPullDict = 0;
            // A link closed within 5 s of a zstd send while the network is up counts as a zstd
            // link failure; a link whose last zstd send is older clears the counter.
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
                    // Return 3 and other non-zero returns are remembered separately, to choose
                    // between error 5 and error 4 if all 100 attempts fail.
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

        /**
         * life starts the 60-second timer, after which treatLife() erases the link.
         */
        public void putGroup(Link[] table, boolean life) {
            group = table;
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

        /**
         * Writes the touching report under /link, or under /link/<index> for a non-negative index.
         * ns-life is reset to 0 until activity or saveAll() updates it.
         */
        public void saveTcp(int ms) {
            String pref = "/link";
            if (ms >= 0)
                pref = (pref + "/" + ms);
            String network = rptTouch.network;
            String netname = rptTouch.netname;
            String group = rptTouch.group;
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

        /**
         * Adds the SSL, lifetime, first-frame, retrench and error fields to what saveTcp() writes.
         * yes-tcp is written only for ready links, so repair() ignores the others.
         */
        public void saveAll(int standby) {
            String pref = "/link";
            if (standby >= 0)
                pref = (pref + "/" + standby);
            saveTcp(standby);
            if (init)
                owner.putInt((pref + "/yes-tcp"), 1, false, false);
            owner.putInt((pref + "/yes-ssl"), (rptSeparate.yesSsl ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-fast"), (rptSeparate.fast ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-ticket"), (rptSeparate.ticket ? 1 : 0), false, false);
            owner.putInt((pref + "/ssl-standard"), (rptSeparate.standard ? 1 : 0), false, false);
            owner.putStr((pref + "/ms-ssl"), String.valueOf(rptSeparate.msSsl), false, false);
            // Lifetime in ns, from the connection stamp to the latest activity seen on any link.
            owner.putBig((pref + "/ns-life"), (stampAct - stampLnk), false, false);
            owner.putStr((pref + "/ms-first"), String.valueOf(rptSeparate.msFirst), false, false);
            owner.putInt((pref + "/count-retrench"), rptSeparate.cntRetrench, false, false);
            owner.putInt((pref + "/errCode"), rptSeparate.codeErr, false, false);
            owner.putStr((pref + "/errInf"), rptSeparate.infErr, false, false);
            owner.putStr((pref + "/mtag"), rptSeparate.mtag, false, false);
            owner.storage.putCommit();
        }

        /**
         * Waits value seconds for a heartbeat answer. It starts and stops together with the
         * silence alarm.
         */
        private class HbSilenceTmr extends Timer {

            private int value;

            public HbSilenceTmr() {
                super("heartbeat-silence");
                value = 1;
            }

            public void update(int val) {
                value = val;
            }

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
                owner.linkage.cancelAlarmTimer(77271);
                end();
            }

            protected void asyncTimeOut(long stamp) {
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

        /**
         * Fires 60 s after a link joins atrophied.
         */
        private class LifeTmr extends Timer {

            public LifeTmr() {
                super("long-link-life");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new LifeTmrEvent(Link.this, stamp));
            }
        }

        private LifeTmr tmrLife;

        /**
         * Connection timeout of an fc link, separate from tmrLink so extra links do not disturb
         * the main attempt. conn is true while the TCP phase is timed.
         */
        private class FCLinkTmr extends Timer {

            private Configuration.TimeOut valTm;

            private boolean conn;

            public FCLinkTmr() {
                super("freq-conn-timeout");
                valTm = new Configuration.TimeOut();
                conn = false;
            }

            /**
             * isConnect selects the handshake timeout, mirroring LinkTmr.reset(); conn is its
             * negation.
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

        /**
         * Waits cfg.init seconds after an init request; InitRspTmrEvent replaces the link if no
         * response came.
         */
        private class InitRspTmr extends Timer {

            public InitRspTmr() {
                super("init-rsp-timeout");
            }

            protected void asyncTimeOut(long stamp) {
                owner.handler.post(new InitRspTmrEvent(Link.this, stamp));
            }
        }

        private InitRspTmr tmrInitRsp;

        /**
         * One per ground-status request that expects a response, kept in tmrStRspList in send
         * order.
         */
        private class StatusRspTmr extends Timer {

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

        /**
         * Starts SSL once per link. A protection value of -1 marks the link safe without a
         * handshake. Otherwise the stored session ticket (and, for value 1, the stored cache) goes
         * to the handshake; on success the handshake timeout is armed and the state becomes 3.
         */
        public                       boolean                        protect() {
            if (safe == false) {
                stampSsl = Client.timestamp();
                protection = AmnetLongLink.this.security();
                if (protection == -1) {
                    safe = true;
                } else {
                    rptSeparate.yesSsl = true;
                    // Every protection value other than 1 is reported as standard.
                    rptSeparate.standard = (protection != 1);
                    AmnetLongLink.this.owner.putInt("/link/ssl-standard", rptSeparate.standard ? 1 : 0, false, false);
                    byte[] session = AmnetLongLink.this.owner.storage.getSecure(rptSeparate.standard ? "/std-session" : "/mtls-session");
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
                        // fc links time the handshake with their own timer; other links use
                        // tmrLink.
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

                                     /**
                                      * Refreshes curZipType, then caps the requested type at it.
                                      * During a downgrade to 1, a request for 4 becomes 1.
                                      */
                                     public  boolean                        changeCompressMethod(int type) {
            AmnetLongLink.this.isDowngradePeriod();
            if (type > AmnetLongLink.this.curZipType) {
                type = AmnetLongLink.this.curZipType;
            }
            return judge(changeBodyCode(type), "change compress-method on " + type);
        }

                                     public  boolean                        changeCompressLimit(int size) {
            return judge(changeZipLimit(size), "change compress-limit on");
        }

                                     /**
                                      * Logs the gap since the previous heartbeat before sending.
                                      */
                                     public  boolean                        postHeartbeatReq() {
            long stampNow = Client.timestamp();         // 纳秒单位
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetLongLink.this.aptotic));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(stampNow - stampHb)));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_hb_req");
            stampHb = stampNow;
            return judge(requestHeartbeat(), "send heartbeat-request through");
        }

                                     /**
                                      * Sends the init request. When the server allowed increments,
                                      * the device id is known and the merge switch is on, only
                                      * fields that differ from the last sent request go out. On
                                      * success the sent fields become the new backup, incremental
                                      * is cleared and the init response timer starts.
                                      */
                                     public  boolean                        postInitReq() {
            TreeMap<Byte, Map<String, String>> initial1 = new TreeMap<Byte, Map<String, String>>();
            AmnetLongLink.this.collect(getNetname(), cid, this);
            boolean   blank = Initialization.initValEmpty("{MMTP-DID}", AmnetLongLink.this.initCur1);
            checkInitMsg();
            boolean unlock = AmnetLongLink.this.owner.swchmng.isEnableInitMergeSync();
            boolean adding = (blank == false && AmnetLongLink.this.incremental == true && unlock == true);
            Initialization.reduceReqInit(adding ? AmnetLongLink.this.initBak1 : null, AmnetLongLink.this.initCur1, initial1);
                String remark = "Increment=" + AmnetLongLink.this.incremental + ", mmtpdidNull=" + blank + ", initMergeSync=" + unlock + ". The final init-request:";
            Map<Byte, byte[]> initial2 = Initialization.reduceReqInit(adding ? AmnetLongLink.this.initBak2 : null, AmnetLongLink.this.initCur2);
                AmnetLongLink.this.show(remark, initial1, initial2, String.valueOf(cid));
            if (judge(requestInit(initial1, initial2), "send init-request through")) {
                AmnetLongLink.this.incremental = false;
                AmnetLongLink.this.owner.putInt("/increment", AmnetLongLink.this.incremental ? 1 : 0, false, true);
                // The sent fields are stored under /init-fir and /init-sec, and the backups are
                // rebuilt from those bytes.
                byte[] array = AmnetUtil.serialize(AmnetLongLink.this.initCur1);
                AmnetLongLink.this.owner.putByte("/init-fir", array, false, true);
                        Map<Byte, Map<String, String>> extra1 = (Map<Byte, Map<String, String>>)AmnetUtil.unSerialize(array);
                if (extra1 != null) {
                    AmnetLongLink.this.initBak1 = extra1;
                } else {
                    AmnetLongLink.this.initBak1 = null;
                }
                array = AmnetUtil.serialize(AmnetLongLink.this.initCur2);
                AmnetLongLink.this.owner.putByte("/init-sec", array, false, true);
                AmnetLongLink.this.initBak2 = null;
                if (array != null && array.length > 0) {
                            Map<Byte, byte[]> extra2 = (Map<Byte, byte[]>)AmnetUtil.unSerialize(array);
                    if (extra2 != null) {
                        AmnetLongLink.this.initBak2 = extra2;
                    }
                }
                Configuration.TimeOut cfg = AmnetLongLink.this.getTimeOutCfg();
                tmrInitRsp.begin(AmnetUtil.sToMs(cfg.init), this);
                return true;
            } else {
                return false;
            }
        }

                                     /**
                                      * Sends the compensation list only when the server asked for
                                      * it and the list is not empty; SSL is started first.
                                      */
                                     public  boolean                        postCompensateReq() {
            if (AmnetLongLink.this.compensative == true) {
                    List<Compensating> list = AmnetLongLink.this.collect(cid);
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

                                     /**
                                      * tiny asks for zstd. When the link may use it, the request
                                      * gets the mmtp-ext-echo-c header and type 4; otherwise any
                                      * such header is removed and -1 is passed.
                                      */
                                     public  boolean                        postDataReq(long id, long session, boolean cache, boolean tiny, byte path, String serviceId, String operationType, Map<String, String> head, byte[] data, Map<String, String> api) {
            int zstd = -1;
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

                                     /**
                                      * With the am_rms switch off, the report counts as sent
                                      * without reaching the link.
                                      */
                                     public  boolean                        postReportMsgReq(boolean with, byte type, byte[] msgKey) {
            boolean canRms = AmnetLongLink.this.owner.swchmng.pullSwitch("am_rms", true).booleanValue();
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(with));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(type));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msgKey == null ? 0 : msgKey.length));
                AmnetLongLink.this.owner.diagnoseUpdate("sw=" + canRms);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_report_up");
            if (canRms == false) {
                return true;
            }
                return judge(requestReport(with, type, msgKey), "send report-request through");
        }

                                     /**
                                      * When a response is wanted and the request went out, a
                                      * status timer of cfg.status seconds is queued.
                                      */
                                     public  boolean                        postGroundStatusReq(boolean getResponse) {
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate("postGroundStatusReq");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(getResponse));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                boolean result = judge(requestGroundStatus(getResponse), "send ground-status-request through");
            if (getResponse && result) {
                    Configuration.TimeOut cfg = AmnetLongLink.this.getTimeOutCfg();
                StatusRspMsg msg = new StatusRspMsg();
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

                                     /**
                                      * In the foreground the interval is 20 s whatever is
                                      * configured. The silence timer is reset and the interval
                                      * timer started.
                                      */
                                     public  boolean                        openHeartbeat(int interval, int timeout) {
            if (AmnetLongLink.this.owner.foreground() == true) {
                interval = 20;
            }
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

                                     /**
                                      * Called on traffic. Restarts the silence timer if an answer
                                      * is awaited and the interval timer if it runs, so each
                                      * activity pushes the next heartbeat back by a full interval.
                                      * Returns false when a timer cannot start.
                                      */
                                     public  boolean                        delayHeartbeat() {
            boolean result = true;
            if (tmrHbSilence.closed() || (result = tmrHbSilence.on())) {
                if (result == true && tmrHbInterval.closed() == false) {
                    result = tmrHbInterval.on("delayed");
                }
            }
            return result;
        }

                                     /**
                                      * Called when a heartbeat answer arrives. If the interval
                                      * expired while waiting, the next beat is sent now; otherwise
                                      * the silence timer stops.
                                      */
                                     public  boolean                        keepHeartbeat() {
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

                                     /**
                                      * Expiries of other timers are ignored by comparing ids. With
                                      * no answer outstanding the beat is sent now; otherwise it
                                      * waits for the answer through mark.
                                      */
                                     public    void                         treatHbInterval(long id) {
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

                                     /**
                                      * No answer came in time: error 11 is recorded and the link
                                      * is replaced as verified, so it stays in atrophied for late
                                      * data.
                                      */
                                     public    void                         treatHbSilence(long id) {
            if (id == tmrHbSilence.identification()) {
                AmnetLongLink.this.owner.record(2, "-AMNET-TMR-HB", "I'm the timer for receiving heartbeat.");
                AmnetLongLink.this.panic(this, 11, "A heartbeat is lost.");
                if (AmnetLongLink.this.owner.trigger(1, false) == true) {
                    if (AmnetLongLink.this.owner.foreground()) {
                        AmnetLongLink.this.owner.useShort();
                    }
                }
                reset(true);
            }
        }

                                     /**
                                      * Starts the intelligent heartbeat. Short beats are planned
                                      * (without limit in the foreground), trying starts at using,
                                      * earlier keep records are flushed, and the first wait is 20
                                      * s while short beats remain.
                                      */
                                     public  boolean                        openIntelligentHb() {
            IntelligentHb data = AmnetLongLink.this.getIhCfg();
            data.nKeep = countIhKeep(data);
            data.trying = data.using;
            if (rptSeparate.infHb == null) {
                rptSeparate.infHb = new Linkage.Keeping[10];
                rptSeparate.cntHb = 0;
            } else if (rptSeparate.cntHb != 0) {
                AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                rptSeparate.cntHb = 0;
            }
            return hibernate((data.nKeep <= 0 ? data.using : 20), "first");
        }

                                     /**
                                      * Stops both timers and alarms, and sends any keep records
                                      * not yet reported.
                                      */
                                     public  boolean                        closeIntelligentHb() {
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
                if (hibernate((data.nKeep <= 0 ? (tmrIhSilence.closed() ? data.using : data.trying) : 20), "delayed") == false) {
                    return false;
                }
            }
            return result;
        }

                                     public  boolean                        upIntelligentHb(double rtt) {
            if (sent) {
                IntelligentHb data = AmnetLongLink.this.getIhCfg();
                Linkage.Keeping keeping = rptSeparate.infHb[rptSeparate.cntHb];
                if (keeping != null) {
                    keeping.rtt = rtt;
                    if (keeping.interval > 20 || data.cfgHb.upAptotic) {
                        if (++rptSeparate.cntHb == rptSeparate.infHb.length) {
                            AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                            rptSeparate.cntHb = 0;
                        }
                    }
                }
                AmnetLongLink.this.owner.record(1, "-AMNET-IH", "The heart is healthy.");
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

        public void setReason(int rsn) {
            reason = rsn;
        }

        public int getReason() {
            return reason;
        }

        public void setUseLink(boolean useLink) {
            useThisLink = useLink;
        }

        public boolean getUseLink() {
            return useThisLink;
        }

        public String getDictId() {
            return dictId;
        }

        public void setDictionary(Initialization.DictMsg dict, boolean forceSend) {
            if (!TextUtils.isEmpty(this.dictId)) {
                return;
            }
            if (!TextUtils.isEmpty(this.initDictId) && !this.initDictId.equals(dict.dictId)) {
                return;
            }
            if (forceSend && TextUtils.isEmpty(this.initDictId)) {
                return;
            }

            boolean hasDic = dict.dictionary != null && dict.dictionary.length > 0;

            if (judge(setZstdDict(dict.dictId, dict.dictionary), "send setZstdDict through")) {
                this.dictId = dict.dictId;
                // 每个字典使用计数加1
                AmnetLongLink.this.owner.addUseDictCnt(this.dictId);
                if (hasDic) {
                    AmnetLongLink.this.owner.removeZstdDictJavaCache(this.dictId);
                }
                canUseZstd();
            }
        }

        public boolean checkSpannerZstdOk() {
            boolean spannerZstdOk = !TextUtils.isEmpty(this.dictId) && !TextUtils.isEmpty(this.spannerDictId)
                && this.dictId.equals(this.spannerDictId);
            return spannerZstdOk;
        }

        public void noticeSpannerDictId(String dictId) {
            if (TextUtils.isEmpty(dictId)) {
                return;
            }
            this.spannerDictId = dictId;

            if (checkSpannerZstdOk()) {
                canUseZstd();
            }
        }

        public void setHasSentDictReq() {
            this.hasSentDictReq = true;
        }

        public boolean getHasSentDictReq() {
            return this.hasSentDictReq;
        }

        @Override
        protected void asyncErrorSystem(long now, int err, String inf) {
            owner.handler.post(new ErrorSystemEvent(this, now, err, inf));
        }

        @Override
        protected void asyncErrorMemory(long now, String inf) {
            owner.handler.post(new ErrorMemoryEvent(this, now, inf));
        }

        @Override
        protected void asyncNoticeAddr(long now, long rtt, String host, String addr) {
            owner.handler.post(new NoticeAddrEvent(this, now, rtt, host, addr));
        }

        @Override
        protected void asyncNoticeLinked(long now, long rtt, String host, String addr, String ruleName, String ruleUrl,
                int ruleResume) {
            owner.handler.post(new NoticeLinkedEvent(this, now, rtt, host, addr, ruleName, ruleUrl, ruleResume));
        }

        @Override
        protected void asyncNoticeBroken(long now) {
            owner.handler.post(new NoticeBrokenEvent(this, now));
        }

        @Override
        protected void asyncNoticeActivity(long now) {
            owner.handler.post(new NoticeActivityEvent(this, now));
        }

        @Override
        protected void asyncErrorAddress(long now, int err, String inf) {
            owner.handler.post(new ErrorAddressEvent(this, now, err, inf));
        }

        @Override
        protected void asyncErrorLink(long now, int err, String inf) {
            owner.handler.post(new ErrorLinkEvent(this, now, err, inf));
        }

        @Override
        protected void asyncErrorReceive(long now, int err, String inf) {
            owner.handler.post(new ErrorReceiveEvent(this, now, err, inf));
        }

        @Override
        protected void asyncErrorSend(long now, int err, String inf) {
            owner.handler.post(new ErrorSendEvent(this, now, err, inf));
        }

        @Override
        protected void asyncNoticeHandshaked(long now, long rtt, boolean resume, byte[] channel, byte[] ticket) {
            owner.handler.post(new NoticeHandshakedEvent(this, now, rtt, resume, channel, ticket));
        }

        @Override
        protected void asyncNoticeShutdown(long now) {
            owner.handler.post(new NoticeShutdownEvent(this, now));
        }

        @Override
        protected void asyncErrorHandshake(long now, String host, String addr) {
            owner.handler.post(new ErrorHandshakeEvent(this, now, host, addr));
        }

        @Override
        protected void asyncErrorIo(long now, String inf) {
            owner.handler.post(new ErrorIoEvent(this, now, inf));
        }

        @Override
        protected void asyncErrorShutdown(long now, String inf) {
            owner.handler.post(new ErrorShutdownEvent(this, now, inf));
        }

        @Override
        protected void asyncNoticeProxy(long now) {
            owner.handler.post(new NoticeProxyEvent(this, now));
        }

        @Override
        protected void asyncNoticeHuaweiOn(long now) {
            owner.handler.post(new NoticeHuaweiOnEvent(this, now));
        }

        @Override
        protected void asyncNoticeHuaweiOff(long now) {
            owner.handler.post(new NoticeHuaweiOffEvent(this, now));
        }

        @Override
        protected void asyncNoticeRtt(long now, long rtt) {
            owner.handler.post(new NoticeRttEvent(this, now, rtt));
        }

        @Override
        protected void asyncNoticeSize(long now, long seq, byte channel, long size, long receiveSize, int boost,
                int coherence, int compressFrameSize, long frameSize, long frameRtt, long compSize, long byteSize) {
            if (enableMultiThread) {
                NetworkAsyncTaskExecutor.execute(new NoticeSizeEvent(this, now, seq, channel, size, receiveSize, boost,
                    coherence, compressFrameSize, frameSize, frameRtt, compSize, byteSize, true));
            } else {
                owner.handler.post(new NoticeSizeEvent(this, now, seq, channel, size, receiveSize, boost, coherence,
                    compressFrameSize, frameSize, frameRtt, compSize, byteSize, false));
            }
        }

        @Override
        protected void asyncNoticeAck(long now, long seq, long rtt) {
            owner.handler.post(new NoticeAckEvent(this, now, seq, rtt));
        }

        @Override
        protected void asyncNoticeSecret(long now) {
            owner.handler.post(new NoticeSecretEvent(this, now));
        }

        @Override
        protected void asyncNoticeResponseInit(long now, Initialization.RspInit rspInit) {
            owner.handler.post(new NoticeResponseInitEvent(this, now, rspInit));
        }

        @Override
        protected void asyncNoticeResponseData(long now, byte type, Map<String, String> custom, byte[] msg, long token,
                int unitFrameIndex, int unitFrameCount, long queueDelay, int sendSize) {
            if (enableMultiThread) {
                NetworkAsyncTaskExecutor.execute(new NoticeResponseDataEvent(this, now, type, custom, msg, token,
                    unitFrameIndex, unitFrameCount, queueDelay, sendSize, true));
            } else {
                owner.handler.post(new NoticeResponseDataEvent(this, now, type, custom, msg, token, unitFrameIndex,
                    unitFrameCount, queueDelay, sendSize, false));
            }
        }

        @Override
        protected void asyncNoticeRequestStatus(long now, int frame, boolean finish, boolean reusable, long request) {
            owner.handler.post(new NoticeRequestStatusEvent(this, now, frame, finish, reusable, request));
        }

        @Override
        protected void asyncNoticeResponseStatus(long now, int token, boolean finish) {
            owner.handler.post(new NoticeResponseStatusEvent(this, now, token, finish));
        }

        @Override
        protected void asyncNoticeRequestSetting(long now, Configuration setting) {
            owner.handler.post(new NoticeRequestSettingEvent(this, now, setting));
        }

        @Override
        protected void asyncNoticeRequestReconnect(long now, boolean reconnect) {
            owner.handler.post(new NoticeRequestReconnectEvent(this, now, reconnect));
        }

        @Override
        protected void asyncNoticeRequestCmd(long now, int command, List<Linkage.Cmd> params) {
            owner.handler.post(new NoticeRequestCmdEvent(this, now, command, params));
        }

        @Override
        protected void asyncNoticeRequestSleep(long now, int second, String sleepBeginTime) {
            owner.handler.post(new NoticeRequestSleepEvent(this, now, second, sleepBeginTime));
        }

        @Override
        protected void asyncNoticeRequestMissile(long now, long address, boolean ipv6, Configuration.Missile missile) {
            owner.handler.post(new NoticeRequestMissileEvent(this, now, address, ipv6, missile));
        }

        @Override
        protected void asyncNoticeMmtpAlert(long now, int code, long token, int entity) {
            owner.handler.post(new NoticeMmtpAlertEvent(this, now, code, token, entity));
        }

        @Override
        protected void asyncNoticeDictId(long now, byte[] dictId) {
            owner.handler.post(new NoticeDictIdEvent(this, now, dictId));
        }

        @Override
        protected void asyncNoticeResponseDict(long now, Initialization.DictMsg dict) {
            owner.handler.post(new NoticeResponseDictEvent(this, now, dict));
        }

        @Override
        protected void asyncErrorProxy(long now) {
            owner.handler.post(new ErrorProxyEvent(this, now));
        }

        @Override
        protected void asyncErrorHeartbeat(long now) {
            owner.handler.post(new ErrorHeartbeatEvent(this, now));
        }

        @Override
        protected void asyncErrorMmtp(long now, String summary) {
            owner.handler.post(new ErrorMmtpEvent(this, now, summary));
        }

        @Override
        protected void asyncErrorCompression(long now, int level, int type, String summary, boolean concurrent) {
            owner.handler.post(new ErrorCompressionEvent(this, now, level, type, summary, concurrent));
        }

        void setStampLastZstd() {
            this.stampLastZstd = System.currentTimeMillis();
        }

        void setInitDictId(String dictId) {
            this.initDictId = dictId;
        }

        String getInitDictId() {
            return this.initDictId;
        }

        void setPullDictId(String dictId) {
            this.pullDictId = dictId;
        }

        String getPullDictId() {
            return this.pullDictId;
        }

        void acknowledge(long seq, int zipType) {
            if (seq >= 0) {
                monopolization.put(seq, zipType);
            }
        }

        int fetchZipType(long seq) {
            try {
                if (seq >= 0) {
                    Integer type = monopolization.remove(seq);
                    if (type != null) {
                        return type;
                    }
                }
            } catch (Throwable e) {
                owner.record(2, "-AMNET-DATA", "fetchZipType error: " + e.toString());
            }
            return -1;
        }

        private void checkInitMsg() {
            boolean utdidFlag = Initialization.initValEmpty("utdid", initCur1); //check utdid
            boolean productFlag = Initialization.initValEmpty("productID", initCur1); //check productId
            boolean productVersionFlag = Initialization.initValEmpty("productVersion", initCur1);// check productVersion

            if (utdidFlag || productFlag || productVersionFlag) {
                String msg = "[" + (utdidFlag ? "utdid" : "-")
                    + "|" + (productFlag ? "productID" : "-")
                    + "|" + (productVersionFlag ? "productVersion" : "-") + "] is empty";
                owner.linkage.panic(67, msg);
            }
        }

        private boolean judge(int err, String fun) {
            if (err == 0) {
                return true;
            }
            String msg = "Can not " + fun + " long-connection.";
            owner.record(3, "-AMNET-LINK", fun);
            if (err == 3) {
                AmnetLongLink.this.panic(this, 5, msg);
            } else if (err == 4) {
                AmnetLongLink.this.panic(this, 6, msg);
            } else {
                AmnetLongLink.this.panic(this, 4, msg);
            }
            return false;
        }

        private boolean hibernate(int delay, String reason) {
            interval = delay;
            owner.record(1, "-AMNET-IH",
                "The " + reason + " heartbeat will be sent after " + delay + (delay > 1 ? " seconds." : " second."));
            long delayMs = AmnetUtil.sToMs(delay);
            if (tmrIhInterval.begin(delayMs, this)) {
                sWant = interval;
                stampIh = Client.timestamp();
                owner.linkage.startAlarmTimer(72224, delayMs);
            } else {
                return false;
            }
            return true;
        }

        private void update(IntelligentHb manage) {
            long stamp = System.currentTimeMillis();
            boolean preUnstable = false;
            if (unstable(manage, stamp)) {
                preUnstable = true;
            } else {
                preUnstable = false;
            }
            boolean foreGround = owner.foreground();
            int trying = -1;
            if (sReal > sWant) {
                trying = sReal;
                if (sReal > manage.trying) {
                    manage.trying = sReal;
                    if (manage.trying > manage.cfgHb.maxHb) {
                        manage.trying = manage.cfgHb.maxHb;
                    }
                    trying = manage.trying;
                }
            }
            boolean newUnstable = preUnstable;
            if (manage.nKeep == 0) {
                manage.nKeep = preUnstable ? -1 : -2;
                if (manage.nFail == 0) {
                    manage.nFail = manage.cfgHb.nFail;
                }
            } else {
                manage.nFail = manage.cfgHb.nFail;
                if (manage.nKeep == -1) {
                    String fileName = prefixIh(foreGround);
                    if (manage.using == manage.trying) {
                        manage.stamp = stamp;
                        putIhCfg(fileName, manage, true);
                        manage.nKeep = -2;
                        newUnstable = false;
                    } else {
                        if (trying < 0) {
                            putIhCfg(fileName, manage, false);
                            newUnstable = true;
                            manage.using = manage.trying;
                        } else {
                            manage.using = trying;
                            putIhCfg(fileName, manage, false);
                            newUnstable = true;
                            manage.using = manage.trying;
                        }
                    }
                } else {
                    if (preUnstable) {
                        manage.nKeep = -1;
                    }
                }

            }

            if (newUnstable) {
                if (foreGround) {
                    if (manage.trying >= manage.cfgHb.minHb) {
                        return;
                    }
                    manage.trying += manage.cfgHb.step;
                    if (manage.trying <= manage.cfgHb.minHb) {
                        return;
                    }
                    manage.trying = manage.cfgHb.minHb;
                } else {
                    if (manage.trying >= manage.cfgHb.maxHb) {
                        return;
                    }
                    manage.trying += manage.cfgHb.step;
                    if (manage.trying <= manage.cfgHb.maxHb) {
                        return;
                    }
                    manage.trying = manage.cfgHb.maxHb;
                }
            }
        }

        // Sends an intelligent heartbeat and arms its silence timer.
        private boolean pulse(IntelligentHb hb) {
            long now = System.currentTimeMillis();
            if (postHeartbeatReq()) {
                Linkage.Keeping keeping = new Linkage.Keeping();
                keeping.stamp = now;
                keeping.interval = interval;
                keeping.rtt = Double.NaN;
                keeping.sReal = sReal;
                rptSeparate.infHb[rptSeparate.cntHb] = keeping;
                if (hb.nKeep > 0) {
                    hb.nKeep--;
                }
                if (hibernate(hb.nKeep <= 0 ? hb.trying : 20, "next")) {
                    long ms = AmnetUtil.sToMs(hb.cfgHb.timeout);
                    sent = true;
                    if (tmrIhSilence.begin(ms, this)) {
                        AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, ms);
                        return true;
                    }
                }
            }
            return false;
        }

        // Sends a plain heartbeat and arms the interval and silence timers.
        private boolean pulse() {
            if (postHeartbeatReq() && tmrHbInterval.on("next")) {
                sent = true;
                if (tmrHbSilence.on()) {
                    return true;
                }
            }
            return false;
        }

        // Handles a lost intelligent heartbeat by lowering the interval in use.
        private void reduce() {
            IntelligentHb hb = AmnetLongLink.this.getIhCfg();
            if (hb.nKeep >= 0 && (hb.nKeep != 0 || hb.cfgHb.nKeep > 0)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-IH",
                        "The No." + (countIhKeep(hb) - hb.nKeep) + " short heartbeat is lost.");
                return;
            }
            if (hb.nFail > 0) {
                hb.nFail--;
            }
            AmnetLongLink.this.owner.record(2, "-AMNET-IH", hb.nFail + " heartbeat-failure is left.");
            if (hb.nFail == 0) {
                long now = System.currentTimeMillis();
                if (AmnetLongLink.this.owner.foreground()) {
                    hb.using -= hb.cfgHb.step;
                    if (hb.using < 20) {
                        hb.using = 20;
                    }
                    String prefix = AmnetLongLink.this.prefixIh(true);
                    if (AmnetLongLink.this.unstable(hb, now)) {
                        hb.stamp = now;
                        AmnetLongLink.this.putIhCfg(prefix, hb, true);
                        return;
                    }
                    AmnetLongLink.this.putIhCfg(prefix, hb, false);
                    return;
                }
                if (AmnetLongLink.this.unstable(hb, now)) {
                    hb.using -= hb.cfgHb.step;
                    if (hb.using < hb.cfgHb.minHb) {
                        hb.using = hb.cfgHb.minHb;
                    }
                    hb.stamp = now;
                    AmnetLongLink.this.putIhCfg(AmnetLongLink.this.prefixIh(false), hb, true);
                    return;
                }
                hb.using = hb.cfgHb.minHb;
                hb.stamp = -hb.cfgHb.timeInvalid;
            }
        }

        private void reset(boolean shutdown) {
            if (this == AmnetLongLink.this.current) {
                AmnetLongLink.this.reportTcpInfo(AmnetLongLink.this.current);
                AmnetLongLink.this.reason = 5;
                AmnetLongLink.this.actLink = "2";
                AmnetLongLink.this.murder(true, shutdown);
            }
        }

        private int countIhKeep(IntelligentHb hb) {
            if (AmnetLongLink.this.owner.foreground()) {
                return Integer.MAX_VALUE;
            }
            return hb.cfgHb.nKeep;
        }

        private boolean clientSupportZstd() {
            if (TextUtils.isEmpty(dictId)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-ZIP", "no dict, can not use zstd");
                setClientSupportZstdSw(false);
                return false;
            } else if (isDowngradePeriod()) {
                AmnetLongLink.this.owner.record(2, "-AMNET-ZIP", "in zip downgrade period");
                setClientSupportZstdSw(false);
                return false;
            } else if (!AmnetLongLink.this.owner.zstdSwEnable()) {
                setClientSupportZstdSw(false);
                return false;
            } else {
                setClientSupportZstdSw(true);
                return true;
            }
        }

        private void setClientSupportZstdSw(boolean clientSupp) {
            if (clientSupp != clientSuppZstd) {
                clientSuppZstd = clientSupp;
                setKeyValue("zstd_support", clientSuppZstd ? "true" : "false");
            }
        }

        private boolean canUseZstd() {
            if (!clientSupportZstd()) {
                setZstdSwToCCode(false);
                return false;
            } else if(checkSpannerZstdOk()){
                setZstdSwToCCode(true);
                return true;
            } else if(!AmnetLongLink.this.owner.swchmng.needCheckSpannerZstd()){
                setZstdSwToCCode(true);
                return true;
            } else {
                setZstdSwToCCode(false);
                return false;
            }
        }

        private void setZstdSwToCCode(boolean zstdSw) {
            if(zstdSw){
                if(!cZstdSwitch){
                    // "false" --> "true", need set "true"
                    setKeyValue("zstd_sw", "true");
                }
                cZstdSwitch =true;
            }else{
                if(cZstdSwitch){
                    // "true" --> "false", need set "false"
                    setKeyValue("zstd_sw", "false");
                }
                cZstdSwitch =false;
            }
        }

        @Override
        protected void asyncNoticeData(long id, byte[] data) {
        }

        @Override
        protected void asyncNoticePosted(long id, int ret) {
        }

        @Override
        protected void asyncNoticeSent(long id, int ret) {
        }

        private class HbIntervalTmr extends Timer {

            private int value = 1;

            public HbIntervalTmr() {
                super("heartbeat-interval");
            }

            public void update(int second) {
                value = second;
            }

            public boolean on(String msg) {
                AmnetLongLink.this.owner.record(1, "-AMNET-HB",
                        "The " + msg + " heartbeat will be sent after " +
                                value + (value > 1 ? " seconds." : " second."));
                long ms = AmnetUtil.sToMs(value);
                if (begin(ms, Link.this)) {
                    AmnetLongLink.this.owner.linkage.startAlarmTimer(72224, ms);
                    return true;
                }
                return false;
            }

            public void off() {
                AmnetLongLink.this.owner.linkage.cancelAlarmTimer(72224);
                end();
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new HbIntervalTmrEvent(ves));
            }
        }
    }

    private class ErrorMmtpEvent extends ErrExEvent {

        public ErrorMmtpEvent(Link color, long now, String inf) {
            super(color, now, inf, 11, "-AMNET-ERR-MMTP");
        }
    }

    private class NoticeSecretEvent extends Event implements Runnable {

        public NoticeSecretEvent(Link color, long now) {
            super(color, now);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() != link.identification()) {
                return;
            }
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate("NoticeScretEvent");
            owner.diagnoseFinal("amnet_event");
            if (link == current) {
                if (!link.protect()) {
                    actLink = "2";
                    AmnetLongLink.this.reason = 8;
                    murder(true, false);
                }
            } else if (link.getGroup() != atrophied) {
                cancel(link);
            }
        }
    }

    private class ErrorShutdownEvent extends ErrExEvent {

        public ErrorShutdownEvent(Link color, long now, String inf) {
            super(color, now, inf, 9, "-AMNET-ERR-SSL-EXIT");
        }

    }

    private class NoticeShutdownEvent extends Event implements Runnable {

        public NoticeShutdownEvent(Link color, long now) {
            super(color, now);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() != link.identification()) {
                return;
            }
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate("NoticeShutdownEvent");
            owner.diagnoseFinal("amnet_event");
            AmnetLongLink.this.reason = 3;
            if (link == current) {
                actLink = "2";
                murder(necessary(), false);
            } else if (link.getGroup() == atrophied) {
                erase(link);
            } else {
                cancel(link);
            }
        }

    }

    private class ErrorSendEvent extends ErrNoExEvent {

        public ErrorSendEvent(Link color, long now, int err, String inf) {
            super(color, now, err, inf, 3, "-AMNET-ERR-SND");
        }

    }

    private class ErrorReceiveEvent extends ErrNoExEvent {

        public ErrorReceiveEvent(Link color, long now, int err, String inf) {
            super(color, now, err, inf, 2, "-AMNET-ERR-RCV");
        }

    }

    private class ErrorLinkEvent extends ErrNoExEvent {

        public ErrorLinkEvent(Link color, long now, int err, String inf) {
            super(color, now, err, inf, 6, "-AMNET-ERR-LNK");
        }

    }

    private class ErrorAddressEvent extends ErrNoEvent implements Runnable {

        private int err;

        public ErrorAddressEvent(Link color, long now, int err, String inf) {
            super(color, now, err, inf);
            this.err = err;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() != link.identification()) {
                return;
            }
            String inf = information();
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate(String.valueOf(err));
            owner.diagnoseUpdate(inf);
            owner.diagnoseFinal("amnet_dns_failed");
            AmnetLongLink.this.reason = 3;
            owner.record(3, "-AMNET-ERR-DNS", inf);
            panic(link, 1, inf);
            cancel(link);
        }
    }

    private class ErrorSystemEvent extends ErrNoExEvent {

        public ErrorSystemEvent(Link color, long now, int err, String inf) {
            super(color, now, err, inf, 4, "-AMNET-ERR-SYS");
        }

    }

    private class ResendInitTmr extends Timer {

        private int delay;

        public ResendInitTmr() {
            super("resendInit");
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new ResendInitTmrEvent(ves));
        }

        @Override
        public boolean begin(long ms, Link tcp) {
            delay = (int) (AmnetUtil.msToS(ms));
            boolean startStatus = super.begin(ms, tcp);
            if(startStatus){
                Map<String, String> event = new TreeMap<String, String>();
                event.put("CT", String.valueOf(delay));
                event.put("CC", String.valueOf(2));
                event.put("TT", "S");
                owner.linkage.eventTracking("netConstrain", "0.1", event);
            }
            return startStatus;
        }

        @Override
        public void end(){
            if(!closed()){
                Map<String, String> event = new TreeMap<String, String>();
                event.put("CT", String.valueOf(delay));
                event.put("CC", String.valueOf(2));
                event.put("TT", "E");
                owner.linkage.eventTracking("netConstrain", "0.1", event);
            }
            super.end();
        }
    }

    private class RetryTmr extends Timer {

        protected int type = 0;
        private int delay;

        public RetryTmr() {
            super("reconnect");
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new RetryTmrEvent(ves));
        }

        @Override
        public boolean begin(long ms, Link tcp) {
            delay = (int) (AmnetUtil.msToS(ms));
            boolean startStatus = super.begin(ms, tcp);
            if(1 == type && startStatus){
                Map<String, String> event = new TreeMap<String, String>();
                event.put("CT", String.valueOf(delay));
                event.put("CC", String.valueOf(1));
                event.put("TT", "S");
                owner.linkage.eventTracking("netConstrain", "0.1", event);
            }
            return startStatus;
        }
        @Override
        public void end(){
            if(!closed() && 1 == type){
                type = 0;
                Map<String, String> event = new TreeMap<String, String>();
                event.put("CT", String.valueOf(delay));
                event.put("CC", String.valueOf(1));
                event.put("TT", "E");
                owner.linkage.eventTracking("netConstrain", "0.1", event);
            }
            super.end();
        }

        public int delayTime() {
            return delay;
        }
    }

    private class HoldingTmrEvent extends AmnetObj.Event implements Runnable {

        public HoldingTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (identification() != tmrHolding.identification()) {
                return;
            }
            owner.record(1, "-AMNET-TMR-HOLDING",
                    "I'm the timer for measuring flash-connection.");
            tmrHolding.end();
            tmrPeriod.end();
            cntFlash = 0;
        }
    }

    private class FreqConnTmrEvent extends AmnetObj.Event implements Runnable {

        public FreqConnTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (identification() != tmrFreqConn.identification()) {
                return;
            }

            owner.record(1, "-AMNET-TMR-FREQCONN",
                    "I'm the timer for freqconn reconnect. tmrLink.closed()="
                    + tmrLink.closed());

            tmrFreqConn.end();
            if (tmrLink.closed()) {
                return;
            } else {
                fcLoad();
                tmrFreqConn.reset();//每次重连时更新参数FreqConn
            }
        }
    }

    private class LifeTmrEvent extends Event implements Runnable {

        public LifeTmrEvent(Link tcp, long ves) {
            super(tcp, ves);
        }

        public void run() {
            owner.record(1, "-AMNET-TMR-LONG-LINK_LIFE",
            "I'm the timer for breaking a long-link. cid=" + whose().getCid());
            whose().treatLife(identification());
        }
    }

    private class IhSilenceTmrEvent extends AmnetObj.Event implements Runnable {

        public IhSilenceTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (current != null) {
                current.treatIhSilence(identification());
            }
        }
    }

    private class IhIntervalTmrEvent extends AmnetObj.Event implements Runnable {

        public IhIntervalTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (current != null) {
                current.treatIhInterval(identification());
            }
        }
    }

    private class HbSilenceTmrEvent extends AmnetObj.Event implements Runnable {

        public HbSilenceTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (current != null) {
                current.treatHbSilence(identification());
            }
        }
    }

    private class HbIntervalTmrEvent extends AmnetObj.Event implements Runnable {

        public HbIntervalTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (current != null) {
                current.treatHbInterval(identification());
            }
        }
    }

    private class ResendInitTmrEvent extends AmnetObj.Event implements Runnable {

        public ResendInitTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (identification() != tmrResendInit.identification()) {
                return;
            }
            owner.record(1, "-AMNET-TMR-RESENDINIT",
                    "I'm the timer for waiting for resendInit.");
            tmrResendInit.end();

            if (current != null) {
                actLink = "4";
                if(!current.postInitReq()) {
                    actLink = "2";
                    reason = 3;
                    murder(true, false);
                }
            }
        }
    }

    private class RetryTmrEvent extends AmnetObj.Event implements Runnable {

        public RetryTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            if (identification() != tmrRetry.identification()) {
                return;
            }
            owner.record(1, "-AMNET-TMR-RETRY",
                    "I'm the timer for waiting for reconnecting.");
            owner.linkage.cancelAlarmTimer(20140225);
            tmrRetry.end();

            if (!load(true)) {
                prepare();
            }
        }
    }

    private class StatusRspTmrEvent extends Event implements Runnable {

        public StatusRspTmrEvent(Link cur, long ves) {
            super(cur, ves);
        }

        public void run() {
            Link link = whose();
            Link.StatusRspTmr statusRspTmr = null;
            for (Link.StatusRspTmr tmr : link.tmrStRspList) {
                if (tmr != null && identification() == tmr.identification()) {
                    statusRspTmr = tmr;
                    break;
                }
            }
            if (statusRspTmr != null) {
                statusRspTmr.end();
                statusRspTmr.stRspMsg.timeout = true;

                if (link == current && current != null) {
                    reportTcpInfo(current);
                    boolean isEnableST = owner.swchmng.isEnableST();
                    owner.diagnoseInit(String.valueOf(link.getCid()), null);
                    owner.diagnoseUpdate("status rsp time out.");
                    owner.diagnoseUpdate("sw=" + isEnableST);
                    owner.diagnoseFinal("amnet_event");
                    if (isEnableST) {
                        panic(current, -1, "status rsp time out.");
                        actLink = "2";
                        reason = 13;
                        murder(true, true);
                    }
                }
            }
        }
    }

    private static class ErrEvent extends AmnetLongLink.Event {

        private String text;

        public ErrEvent(AmnetLongLink.Link link, long id, String text) {
            super(link, id);
            this.text = text;
        }

        public final String information() {
            return text;
        }

    }

    private static class Event extends AmnetObj.Event {

        private AmnetLongLink.Link connection;

        public Event(AmnetLongLink.Link connection, long id) {
            super(id);
            this.connection = connection;
        }

        public final AmnetLongLink.Link whose() {
            return connection;
        }

    }

    private class ErrorHeartbeatEvent extends AmnetLongLink.ErrEvent
                                                        implements Runnable {

        public ErrorHeartbeatEvent(AmnetLongLink.Link link, long id) {
            super(link, id, "The heart of the remote does not beat.");
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                String errInf = information();
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(11));
                owner.diagnoseUpdate(errInf);
                owner.diagnoseFinal("amnet_link_error");
                reason = 5;
                if (link == current) {
                    owner.record(2, "-AMNET-ERR-HB", errInf);
                    panic(link, 11, errInf);
                    if (owner.trigger(1, false)) {
                        if (owner.foreground())
                            owner.useShort();
                    }
                    actLink = "3";
                    murder(necessary(), true);
                } else if (link.getGroup() != atrophied)
                    cancel(link);
            }
        }

    }

    private class ErrorProxyEvent extends AmnetLongLink.ErrEvent
                                                                implements Runnable {

        public ErrorProxyEvent(AmnetLongLink.Link link, long id) {
            super(link, id, "The proxy can not connect the server.");
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                String errInf = information();
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(11));
                owner.diagnoseUpdate(errInf);
                owner.diagnoseFinal("amnet_link_error");
                reason = 3;
                if (link == current) {
                    owner.record(3, "-AMNET-ERR-PROXY", errInf);
                    panic(link, 11, errInf);
                    actLink = "3";
                    murder(necessary(), false);
                } else if (link.getGroup() == atrophied)
                    erase(link);
                else
                    cancel(link);
            }
        }

    }

    private class PeriodTmrEvent extends AmnetObj.Event implements Runnable {

        public PeriodTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrPeriod.identification()) {
                owner.record(1, "-AMNET-TMR-PERIOD",
                                "I'm the timer for counting flash-disconnecting.");
                tmrPeriod.end();
                cntFlash = 0;
            }
        }

    }

    private class NoticeDictIdEvent extends AmnetLongLink.Event implements Runnable {

        private byte _dictId[];


        public NoticeDictIdEvent(AmnetLongLink.Link link,
                                                         long id, byte dictId[]) {
            super(link, id);
            _dictId  = dictId;
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                String strDictId = AmnetUtil.convert(_dictId);
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeDictIdEvent");
                owner.diagnoseUpdate(strDictId);
                owner.diagnoseFinal("amnet_event");
                if (link == current) {
                    if (strDictId == null || strDictId.isEmpty()) return;
                    link.noticeSpannerDictId(strDictId);
                } else if (link.getGroup() != atrophied)
                    cancel(link);
            }
        }

    }

    private class NoticeResponseDictEvent extends AmnetLongLink.Event implements Runnable {

        private Initialization.DictMsg _dictMsg;


        public NoticeResponseDictEvent(AmnetLongLink.Link link, long id,
                                                                     Initialization.DictMsg dictMsg) {
            super(link, id);
            _dictMsg = dictMsg;
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeResponseDictEvent");
                owner.diagnoseUpdate(String.valueOf(_dictMsg.zipType));
                owner.diagnoseUpdate(_dictMsg.dictId);
                owner.diagnoseUpdate(_dictMsg.serverTime);
                owner.diagnoseUpdate(_dictMsg.expireTime);
                owner.diagnoseUpdate(String.valueOf(_dictMsg.clientTime));
                owner.diagnoseUpdate(_dictMsg.sha256);
                owner.diagnoseUpdate(_dictMsg.dictionary == null ? "null" : _dictMsg.dictionary.length + "");
                owner.diagnoseFinal("amnet_event");
                if (link == current || link.getGroup() == atrophied) {
                    --cntDownloadDict;
                    --link.cntPullDict;

                    String str = "";
                    if (!owner.isDictMsgValid(_dictMsg, true)) {
                        str = "dict msg invalid";
                        owner.record(2, "-AMNET-ZIP", str);
                        return;
                    }
                    String pullId = link.getPullDictId();
                    if (TextUtils.isEmpty(pullId) || !pullId.equals(_dictMsg.dictId)) {
                        str = "This dict is not my pull dict-id";
                        owner.record(2, "-AMNET-ZIP", str);
                        return;
                    }

                    if (!owner.hasDictMsg(_dictMsg.dictId)) {
                        owner.record(1, "-AMNET-ZIP", "save dict");
                        owner.appendZstdDictMsg(_dictMsg, true, false, true);
                    } else {
                        str = "dict msg already have";
                        owner.record(2, "-AMNET-ZIP", str);
                        return;
                    }
                } else
                    cancel(link);
            }
        }

    }

    private class ErrorCompressionEvent extends AmnetLongLink.ErrEvent
                                                                    implements Runnable {

        private int _zipType	= -1;
        private int _errCode;
        private boolean _close	= false;


        public ErrorCompressionEvent(AmnetLongLink.Link link, long id,
                                    int zipType, int errCode, String errInf, boolean close) {
            super(link, id, errInf);
            _zipType = zipType;
            _errCode = errCode;
            _close = close;
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                String errInf = information();
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("ErrorCompressionEvent");
                owner.diagnoseUpdate(String.valueOf(_zipType));
                owner.diagnoseUpdate(String.valueOf(_errCode));
                owner.diagnoseUpdate(errInf);
                owner.diagnoseUpdate(String.valueOf(_close));
                owner.diagnoseFinal("amnet_event");
                if (link == current || link.getGroup() == atrophied) {
                    if (_close) {
                        downgradeCompression(_zipType);
                        if (link == current) {
                            reason = 14;
                            panic(link, _errCode, errInf);
                            actLink = "3";
                            murder(true, false);
                        }
                        else if (link.getGroup() == atrophied)
                            erase(link);
                    } else if (link == current) {
                        owner.linkage.panic(_errCode, errInf);
                    }
                } else
                    cancel(link);
            }
        }

    }

    private class NoticeMmtpAlertEvent extends AmnetLongLink.Event implements Runnable {

        private int _errno	= 0;
        private long _errSeq = 0;
        private int _zipType = 0;


        public NoticeMmtpAlertEvent(AmnetLongLink.Link link, long id,
                                                             int errno, long errSeq, int zipType) {
            super(link, id);
            _errno	= errno;
            _errSeq	= errSeq;
            _zipType = zipType;
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeMmtpAlertEvent");
                owner.diagnoseUpdate(String.valueOf(_errno));
                owner.diagnoseUpdate(String.valueOf(_errSeq));
                owner.diagnoseUpdate(String.valueOf(_zipType));
                owner.diagnoseFinal("amnet_event");
                if (link == current || link.getGroup() == atrophied) {
                    String errInf = "";
                    int errCode		= 76;
                    switch (_errno) {
                        case 1: {
                            if (4 == _zipType) {
                                errInf	 = "spanner zstd decompress error";
                                errCode	= 75;
                            } else if (1 == _zipType) {
                                errInf	 = "spanner gzip decompress error";
                            } else
                                break;
                            downgradeCompression(_zipType);
                            if (link == current) {
                                reason = 14;
                                panic(link, errCode, errInf);
                                actLink = "3";
                                murder(true, false);
                            } else if (link.getGroup() == atrophied)
                                erase(link);
                            break;
                        }
                        case 2:
                            errInf	 = "spanner unknown zip type";
                            errCode	= 74;
                            downgradeCompression(_zipType);
                            if (link == current) {
                                reason = 14;
                                panic(link, errCode, errInf);
                                actLink = "3";
                                murder(true, false);
                            } else if (link.getGroup() == atrophied)
                                erase(link);
                            break;
                        case 3:
                            errInf	 = "spanner zstd unknown dictionary";
                            errCode	= 73;
                            downgradeCompression(_zipType);
                            if (link == current) {
                                reason = 14;
                                panic(link, errCode, errInf);
                                actLink = "3";
                                murder(true, false);
                            } else if (link.getGroup() == atrophied)
                                erase(link);
                            break;
                        case 4:
                            // hpack errors do not downgrade the compression
                            errInf = "spanner hpack decompress error";
                            errCode = 79;
                            if (link == current) {
                                reason = 14;
                                panic(link, errCode, errInf);
                                actLink = "3";
                                murder(true, false);
                            } else if (link.getGroup() == atrophied)
                                erase(link);
                            break;
                    }
                } else
                    cancel(link);
            }
        }

    }

    private class NoticeRequestMissileEvent extends AmnetLongLink.Event implements Runnable {

        private Initialization.ReqMissile missile;


        public NoticeRequestMissileEvent(AmnetLongLink.Link link, long id,
                                                                         long missileId, boolean start,
                                                                         Configuration.Missile cfg) {
            super(link, id);
            missile = new Initialization.ReqMissile();
            missile.id	= missileId;
            missile.on	= start;
            missile.cfg	= cfg;
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeRequestMissileEvent");
                owner.diagnoseUpdate(String.valueOf(missile.id));
                owner.diagnoseUpdate(String.valueOf(missile.on));
                owner.diagnoseFinal("amnet_event");
                if (link == current) {
                    byte ticket[] = owner.storage.getSecure("/mtls-session");
                    byte cache[] = owner.storage.getCommon("/mtls-cache");
                    if (ticket == null)
                        owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS session ticket for missile " + missile.id + '.');
                    if (cache == null)
                        owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS cache for missile " + missile.id + '.');
                    owner.missile.execute(missile.id, missile.on, true, ticket, cache, missile.cfg);
                } else if (link.getGroup() != atrophied)
                    cancel(link);
            }
        }

    }

    private class LinkTmrEvent extends AmnetObj.Event implements Runnable {

        private boolean tcp; // true - tcp, false - ssl


        public LinkTmrEvent(long id, boolean tcp) {
            super(id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            if (identification() == tmrLink.identification()) {
                tmrLink.end();
                tmrFreqConn.end();
                if (owner.trigger(5, false))
                    owner.useShort();
                if (tcp) {
                    reason = 7;
                    owner.diagnoseInit(current == null ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("tcp connecting timeout");
                    owner.diagnoseFinal("amnet_event");
                    sorry(-1, "TCP connecting.");
                    if (current == null || !current.getReady()) {
                        owner.linkage.cancelAlarmTimer(20140225);
                        tmrRetry.end();
                        actLink = "2";
                        prepare();
                    }
                } else {
                    owner.diagnoseInit(current == null ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("ssl handshaking timeout");
                    owner.diagnoseFinal("amnet_event");
                    if (current != null) {
                        panic(current, -1, "SSL handshaking.");
                        actLink = "2";
                        reason = 8;
                        murder(true, true);
                    }
                }
            }
        }

    }

    private class FCLinkTmrEvent extends AmnetLongLink.Event implements Runnable {

        private boolean tcp; // true - tcp, false - ssl


        public FCLinkTmrEvent(AmnetLongLink.Link link, long id, boolean tcp) {
            super(link, id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.tmrFCLink.identification()) {
                link.tmrFCLink.end();
                if (tcp) {
                    reason = 7;
                    sorry(-1, "TCP connecting.");
                    owner.diagnoseInit(current == null ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("tcp connecting timeout by fc");
                    owner.diagnoseUpdate(String.valueOf(link.getFc()));
                    owner.diagnoseFinal("amnet_event");
                } else {
                    reason = 8;
                    owner.diagnoseInit(current == null ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("ssl handshaking timeout by fc");
                    owner.diagnoseUpdate(String.valueOf(link.getFc()));
                    owner.diagnoseFinal("amnet_event");
                    if (current != null) {
                        panic(current, -1, "SSL handshaking.");
                        actLink = "2";
                        reason = 8;
                        murder(true, true);
                    }
                }
            }
        }

    }

    private class InitRspTmrEvent extends AmnetLongLink.Event implements Runnable {

        public InitRspTmrEvent(AmnetLongLink.Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            AmnetLongLink.Link link = whose();
            if (identification() == link.tmrInitRsp.identification()) {
                link.tmrInitRsp.end();
                if (link != current || current == null)
                    return;
                reportTcpInfo(current);
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("Init rsp time out.");
                owner.diagnoseFinal("amnet_event");
                panic(current, -1, "Init rsp time out.");
                actLink = "2";
                reason = 12;
                murder(true, true);
            }
        }

    }

    private class NoticeRequestSleepEvent extends Event implements Runnable {
        private int delay;
        private String json;

        public NoticeRequestSleepEvent (Link connection, long time, int delay, String json) {
            super(connection, time);
            this.delay = delay;
            this.json = json;
        }

        public void run() {
            Link link = this.whose();
            int identification = this.identification();
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestSleepEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.delay));
                AmnetLongLink.this.owner.diagnoseUpdate(this.json);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.reason = 9;
                    AmnetLongLink.this.owner.record(2, "-AMNET-LINK-LIMIT", "I will reconnect after " + this.delay + "-second. Spanner restrict.");
                    AmnetLongLink.this.owner.linkage.restrict(this.delay, this.json);
                    AmnetLongLink.this.actLink = "4";
                    AmnetLongLink.this.murder(false, false);
                    AmnetLongLink.this.tmrRetry.type = 1;

                    long sToMs = AmnetUtil.sToMs(this.delay);
                    if (AmnetLongLink.this.tmrRetry.begin(sToMs, link)) {
                        AmnetLongLink.this.owner.linkage.startAlarmTimer(20140225, sToMs);
                    }
                    else {
                        AmnetLongLink.this.tmrRetry.type = 0;
                        AmnetLongLink.this.prepare();
                    }
                }
                else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private class NoticeRequestCmdEvent extends Event implements Runnable {
        private int val;
        private List<Linkage.Cmd> cmd;

        public NoticeRequestCmdEvent (Link connection, long time, int val, List<Linkage.Cmd> cmd) {
            super(connection, time);
            this.val = val;
            this.cmd = cmd;
        }

        public void run() {
            Link link = this.whose();
            int identification = this.identification();
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestCmdEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.val));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.owner.linkage.command(this.cmd);
                    if (!link.postCmdRsp(this.val)) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                }
                else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private class NoticeRequestReconnectEvent extends Event implements Runnable {
        private boolean rst;

        public NoticeRequestReconnectEvent (Link connection, long time, boolean rst) {
            super(connection, time);
            this.rst = rst;
        }

        public void run() {
            Link link = this.whose();
            int identification = this.identification();
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestReconnectEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.rst));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                link.tmrInitRsp.end();

                if (link == AmnetLongLink.this.current) {
                    if (this.rst) {
                        AmnetLongLink.this.owner.rstSeq();
                    }

                    if (AmnetLongLink.this.owner.necessary() && !AmnetLongLink.this.current.protect() || !link.postInitReq()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                }
                else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private class NoticeRequestSettingEvent extends Event implements Runnable {
        private Configuration setting;

        public NoticeRequestSettingEvent (Link connection, long time, Configuration setting) {
            super(connection, time);
            this.setting = setting;
        }

        public void run() {
            Link link = this.whose();
            int identification = this.identification();
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestSettingEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.configure(this.setting);
                }
                else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private class NoticeResponseStatusEvent extends Event implements Runnable {
        private int state;
        private boolean fg;

        public NoticeResponseStatusEvent (Link connection, long time, int state, boolean fg) {
            super(connection, time);
            this.state = state;
            this.fg = fg;
        }

        public void run() {
            Link lnk = this.whose();
            int identification = this.identification();
            if (identification == lnk.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeResponseStatusEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.state));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.fg));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                if (this.fg) {
                    Iterator iterator = lnk.tmrStRspList.iterator();
                    while (true) {
                        if (!iterator.hasNext()) break;
                        Link.StatusRspTmr tmr = (Link.StatusRspTmr) iterator.next();
                        tmr.end();
                        if (tmr.stRspMsg.msRsp <= 0L) {
                            tmr.stRspMsg.msRsp = System.currentTimeMillis() - tmr.stRspMsg.tmRes;
                            AmnetLongLink.this.reportStRspMsg(lnk.getCid(), tmr.stRspMsg);
                            iterator.remove();
                            break;
                        }
                    }
                }

                if (lnk == AmnetLongLink.this.current) {
                    if (!AmnetLongLink.this.control(this.state)) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 9;
                        AmnetLongLink.this.murder(true, false);
                    }
                }
                else if (lnk.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(lnk);
                }
            }
        }
    }

    private class NoticeRequestStatusEvent extends Event implements Runnable {
        private int state;
        private boolean ok;
        private boolean rst;
        private long seq;

        public NoticeRequestStatusEvent (Link connection, long time, int state, boolean ok, boolean rst, long seq) {
            super(connection, time);
            this.state = state;
            this.ok = ok;
            this.rst = rst;
            this.seq = seq;
        }

        public void run() {
            Link link = this.whose();
            int identification = this.identification();
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestStatusEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.state));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.ok));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.rst));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.seq));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                if (link == AmnetLongLink.this.current) {
                    if (this.state == 4) {
                        AmnetLongLink.this.owner.linkage.reactivate();
                        return;
                    }
                    else if (this.state == 5) {
                        AmnetLongLink.this.owner.record(1, "-AMNET-DATA", "sequence_ok=" + this.ok + ", reset=" + this.rst + ", number=" + this.seq);
                        if (this.ok) {
                            AmnetLongLink.this.owner.accept();
                            return;
                        }
                        else {
                            AmnetLongLink.this.owner.initialize(this.seq, this.rst);
                            if (!AmnetLongLink.this.owner.flush()) {
                                AmnetLongLink.this.actLink = "2";
                                AmnetLongLink.this.reason = 3;
                                AmnetLongLink.this.murder(true, false);
                            }
                        }
                    }
                    else if (this.state == 6) {
                        AmnetLongLink.this.owner.linkage.resendSessionid();
                        return;
                    }
                }
                else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private class NoticeResponseDataEvent extends Event implements Runnable {
        private byte num;
        private Map<String, String> hdr;
        private byte[] data;
        private long nsRead;
        private long nsPass;
        private int sizePkg;
        private int sizeRaw;
        private long tmRcv;//响应到达amnet的内部时间
        private int rspZipType; //返回gzip/zstd
        private boolean isMt;

        public NoticeResponseDataEvent (Link connection, long time, byte num, Map<String, String> hdr, byte[] data, long nsRead, int sizePkg, int sizeRaw, long tmRcv, int rspZipType, boolean isMt) {
            super(connection, time);
            this.num = num;
            this.hdr = hdr;
            this.data = data;
            this.nsRead = nsRead;
            this.nsPass = Client.timestamp();
            this.sizePkg = sizePkg;
            this.sizeRaw = sizeRaw;
            this.tmRcv =tmRcv;
            this.rspZipType = rspZipType;
            this.isMt = isMt;
        }

        public void run() {
            final Link lnk = this.whose();
            int identification = this.identification();
            if (identification == lnk.identification()) {
                if (lnk == AmnetLongLink.this.current || lnk.getGroup() == AmnetLongLink.this.atrophied) {
                    Channel channel = AmnetLongLink.this.owner.service.get(num);
                    if (channel != null) {
                        Channel.Obtaining obtaining = new Channel.Obtaining();

                        //代表响应到达的客户端时间
                        double msPassRcv = AmnetUtil.nsToMs(this.nsPass - this.tmRcv);

                        double msPasss = Double.NaN;
                        double msCall = Double.NaN;
                        double msPassToNative = Double.NaN;
                        double msCaller = Double.NaN;
                        double msCalling = Double.NaN;

                        double msConfirm = Double.NaN;
                        double msAir = Double.NaN;
                        double msHung = Double.NaN;
                        double msNtIO = Double.NaN;
                        double msQueue = 0;
                        double msStorage = 0;
                        double msEncode = Double.NaN;
                        double msAmnetAllTime = Double.NaN;
                        // msAmnetAllTime without the mid-queue part
                        double msAmnetExMid = Double.NaN;
                        double msMid = 0;
                        double msSend = Double.NaN;
                        String traceid = null;

                        boolean cuscon = true;
                        int reqZipType = -1;

                        long nsPassSend = System.nanoTime();
                        long tmNow = Client.timestamp();
                        long tmCur = System.currentTimeMillis();

                        int shortCnt = 0;
                        long receipt = channel.earnest(this.hdr, this.data);
                        if (lnk.getGroup() == AmnetLongLink.this.atrophied) {
                            obtaining.flexible = true;
                        }
                        nsPass = tmNow - nsPass;
                        obtaining.receipt = receipt;
                        obtaining.channel = this.num;
                        obtaining.oneshot = false;
                        Linkage.Touching selectedRpt = lnk.getTouchingRpt();
                        if (selectedRpt != null) {
                            obtaining.targetHost = selectedRpt.ipRemote + ":" + selectedRpt.portRemote;
                        }
                        if (receipt >= 0) {
                            AmnetObj.Stamp stmp = AmnetLongLink.this.owner.alert(receipt);
                            if (stmp == null) {
                                obtaining.retried = false;
                                msMid = Double.NaN;
                            }
                            else {
                                obtaining.useshort = stmp.useShort;
                                obtaining.targetHostShort = stmp.targetHostShort;

                                obtaining.retried = stmp.retried;
                                msPasss = stmp.msPass;
                                msSend = stmp.msSend;
                                msCall = AmnetUtil.nsToMs(stmp.tmPost - stmp.tmCall);
                                msCaller = AmnetUtil.nsToMs(nsPassSend - stmp.tmCall);
                                msCalling = AmnetUtil.nsToMs(tmNow - stmp.tmSend);
                                msConfirm = stmp.msCnfm;
                                traceid = stmp.traceid;
                                obtaining.qoeCur = stmp.qoeCur;
                                obtaining.msQueneStorage = stmp.tmQuene + "-" + stmp.tmStorage;
                                msQueue = stmp.tmQuene;
                                msStorage = stmp.tmStorage;
                                msAir = AmnetUtil.nsToMs(this.tmRcv - stmp.tmBSend);//此处是Amnet内部的时间
                                msPassToNative = AmnetUtil.nsToMs(stmp.tmJTN - stmp.tmSend);
                                msAmnetAllTime = tmCur - stmp.tmAmnet;
                                msNtIO = stmp.msIO;
                                msEncode = stmp.msCode;
                                msHung = AmnetUtil.nsToMs(stmp.tmSend - stmp.tmBPost);//会话空闲时间
                                msHung = msHung < 0 ? 0 : msHung;
                                if (msCaller < 0.0 || msCalling < 0.0 || msCaller < msCalling) {
                                    msCaller = stmp.tmQuene + stmp.tmStorage + msHung;
                                    cuscon = false;
                                }
                                else {
                                    msMid = msCalling;
                                }
                                if (Double.valueOf(msConfirm).isNaN()) {  //保证msConfirm能获取到
                                    msConfirm = msMid;
                                }
                                msAmnetExMid = msAmnetAllTime - msMid;
                                shortCnt = stmp.shortCnt;
                                reqZipType = lnk.fetchZipType(receipt);
                                if (4 == reqZipType) {
                                    AmnetLongLink.this.zstdFailedRpcCnt(true);
                                }
                            }
                        }
                        else {
                            obtaining.retried = false;
                            msMid = Double.NaN;
                            msPassToNative  = Double.NaN;
                            msCaller = Double.NaN;
                            msPasss = Double.NaN;
                            msHung = Double.NaN;
                            msSend = Double.NaN;
                            msAmnetAllTime = Double.NaN;
                            msAir = Double.NaN;
                            msNtIO = Double.NaN;
                            msEncode = Double.NaN;
                        }

                        obtaining.header = this.hdr;
                        obtaining.body = this.data;//下行数据
                        obtaining.msCall = msCall;//call开销
                        obtaining.msPassToNative = msPassToNative;
                        obtaining.msSend = msSend;
                        obtaining.msRead = AmnetUtil.nsToMs(this.nsRead);//回包从内核态到用户态时间
                        obtaining.msPassFromNative = msPassRcv;
                        obtaining.msCaller = msCaller;
                        obtaining.msCalling = msMid;
                        obtaining.msConfirm = msConfirm;//发送确认
                        obtaining.lenPkg = this.sizePkg;
                        obtaining.lenRaw = this.sizeRaw;
                        obtaining.mtag = lnk.getMtag();
                        obtaining.cid = lnk.getCid();
                        obtaining.msAir = msAir;
                        obtaining.msAmnetAllTime = msAmnetAllTime;
                        obtaining.msNtIO = msNtIO;
                        obtaining.msQueueOut = AmnetUtil.nsToMs(nsPass);
                        obtaining.msHung = msHung;
                        obtaining.msEncode = msEncode;
                        obtaining.reqZipType = reqZipType;
                        obtaining.rspZipType = this.rspZipType;

                        channel.obtain(obtaining);

                        double msRealTotal = msPassToNative + (msQueue + msStorage + msHung) + msNtIO + msEncode + msAir + msPassRcv + obtaining.msRead;

                        AmnetLongLink.this.owner.diagnoseInit(String.valueOf(lnk.getCid()), traceid);
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.receipt));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.channel));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.retried));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.oneshot));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msCall));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msPassToNative));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msSend));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msRead));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msPassFromNative));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msCaller));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msCalling));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msConfirm));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.lenPkg));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.lenRaw));
                        AmnetLongLink.this.owner.diagnoseUpdate(obtaining.mtag);
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.qoeCur));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msAmnetAllTime));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msRealTotal));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msAir));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msNtIO));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msQueueOut));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msEncode));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.msHung));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msAmnetExMid));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msPasss));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(cuscon));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.isMt));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(shortCnt));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.reqZipType));
                        AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(obtaining.rspZipType));
                        AmnetLongLink.this.owner.diagnoseFinal("amnet_data_down");
                    }//end channel
                }
                else if(this.isMt){
                    AmnetLongLink.this.owner.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AmnetLongLink.this.cancel(lnk);
                        }
                    });
                }
                else {
                    AmnetLongLink.this.cancel(lnk);
                }
            }
        }
    }

    private class ErrorIoEvent extends ErrEvent implements Runnable {
        public ErrorIoEvent(Link link, long identification, String information) {
            super(link, identification, information);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                String info = information();
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(8));
                owner.diagnoseUpdate(info);
                owner.diagnoseFinal("amnet_link_error");
                reason = 8;
                if (link == current) {
                    owner.record(3, "-AMNET-ERR-SSL-IO", info);
                    panic(link, 8, info);
                    safety();
                    actLink = "3";
                    murder(necessary(), false);
                } else if (link.getGroup() == atrophied) {
                    erase(link);
                } else {
                    cancel(link);
                }
            }
        }
    }

    private class NoticeProxyEvent extends Event implements Runnable {
        public NoticeProxyEvent(Link link, long identification) {
            super(link, identification);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                tmrFreqConn.end();
                if (link.getFc()) {
                    link.tmrFCLink.end();
                }

                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeProxyEvent");
                owner.diagnoseFinal("amnet_event");

                double msDelayTCP = AmnetUtil.nsToMs(Client.timestamp() - link.getTcpStamp());
                owner.linkage.report("JVM TCP connect", msDelayTCP);

                remove(link);

                if (current == null) {
                    dominate(link);
                    tmrLink.end();
                    if (!flush()) {
                        actLink = "2";
                        reason = 3;
                        murder(true, false);
                    }
                } else {
                    candidate = append(candidate, link);

                    if (useNewLink(link)) {
                        actLink = "2";
                        murder(true, true);
                    }
                }
            }
        }
    }

    private class NoticeRttEvent extends Event implements Runnable {
        private long rtt;

        public NoticeRttEvent(Link link, long identification, long rtt) {
            super(link, identification);
            this.rtt = rtt;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                if (link == current) {
                    double ms = AmnetUtil.nsToMs(rtt);
                    owner.linkage.report("heartbeat RTT", ms);

                    owner.diagnoseInit(String.valueOf(link.getCid()), null);
                    owner.diagnoseUpdate(String.valueOf(ms));
                    owner.diagnoseFinal("amnet_hb_rsp");

                    if (aptotic ? !link.keepHeartbeat() : !link.upIntelligentHb(ms)) {
                        actLink = "2";
                        reason = 5;
                        murder(true, false);
                    }
                } else if (link.getGroup() != atrophied) {
                    cancel(link);
                }
            }
        }
    }

    private class NoticeAckEvent extends Event implements Runnable {
        private long seq;
        private long tmAck;

        public NoticeAckEvent(Link link, long identification, long seq, long tmAck) {
            super(link, identification);
            this.seq = seq;
            this.tmAck = tmAck;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeAckEvent");
                owner.diagnoseUpdate(String.valueOf(seq));
                owner.diagnoseUpdate(String.valueOf(tmAck));
                owner.diagnoseFinal("amnet_event");

                if (link == current || link.getGroup() == atrophied) {
                    owner.acknowledge(seq, tmAck, link);
                } else {
                    cancel(link);
                }
            }
        }
    }

    private class NoticeSizeEvent extends Event implements Runnable {
        private long rcpt;
        private byte num;
        private int lenRaw;
        private int lenPkg;
        private int zipType;
        private double msPass;
        private double msSend;
        private long tmJTC;
        private long tmBSend;
        private long nsIO;
        private long nsCode;
        private boolean isMt;

        public NoticeSizeEvent(Link link, long identification,
                               long rcpt, byte num, long nsPass, long nsSend,
                               int lenRaw, int lenPkg, int zipType, long tmJTC, long tmBSend, long nsIO, long nsCode, boolean isMt) {
            super(link, identification);
            this.rcpt = rcpt;
            this.num = num;
            this.lenRaw = lenRaw;
            this.lenPkg = lenPkg;
            this.zipType = zipType;
            this.msPass = AmnetUtil.nsToMs(nsPass);
            this.msSend = AmnetUtil.nsToMs(nsSend);
            this.tmJTC = tmJTC;
            this.tmBSend = tmBSend;
            this.nsIO = nsIO;
            this.nsCode = nsCode;
            this.isMt = isMt;
        }

        @Override
        public void run() {
            final Link link = whose();
            if (identification() == link.identification()) {
                String traceid = null;

                if (rcpt >= 0) {
                    AmnetObj.Stamp st = owner.fetch(rcpt);
                    if (st != null) {
                        traceid = st.traceid;
                    }
                }

                owner.diagnoseInit(String.valueOf(link.getCid()), traceid);
                owner.diagnoseUpdate("NoticeSizeEvent");
                owner.diagnoseUpdate(String.valueOf(rcpt));
                owner.diagnoseUpdate(String.valueOf(num));
                owner.diagnoseUpdate(String.valueOf(lenRaw));
                owner.diagnoseUpdate(String.valueOf(lenPkg));
                owner.diagnoseUpdate(String.valueOf(msPass));
                owner.diagnoseUpdate(String.valueOf(msSend));
                owner.diagnoseUpdate(String.valueOf(tmJTC));
                owner.diagnoseUpdate(String.valueOf(tmBSend));
                owner.diagnoseUpdate(String.valueOf(nsIO));
                owner.diagnoseUpdate(String.valueOf(nsCode));
                owner.diagnoseUpdate(String.valueOf(zipType));
                owner.diagnoseUpdate(String.valueOf(isMt));
                owner.diagnoseFinal("amnet_event");

                if (link == current || link.getGroup() == atrophied) {
                    link.acknowledge(rcpt, zipType);
                    owner.acknowledge(rcpt, num, msPass, msSend,
                            lenRaw, lenPkg, zipType, tmJTC, tmBSend, nsIO, nsCode);

                    if (link == current && 4 == zipType) {
                        link.setStampLastZstd();
                    }
                } else {
                    if (isMt) {
                        owner.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cancel(link);
                            }
                        });
                    } else {
                        cancel(link);
                    }
                }
            }
        }
    }

    private class NoticeHuaweiOnEvent extends Event implements Runnable {
        public NoticeHuaweiOnEvent(Link link, long identification) {
            super(link, identification);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeHuaweiOnEvent");
                owner.diagnoseFinal("amnet_event");

                link.putHuawei(true);

                if (link != current) {
                    return;
                }
                if (!sendable || !allowed) {
                    return;
                }
                if (!link.getHuawei()) {
                    return;
                }

                owner.record(1, "-AMNET-LINK", "The huawei-bastet is ready.");
                if ((!(aptotic ? current.closeHeartbeat() : current.closeIntelligentHb()))
                        || (!current.openHuawei())) {
                    actLink = "2";
                    reason = 10;
                    murder(true, false);
                }
            }
        }
    }

    private class NoticeHuaweiOffEvent extends Event implements Runnable {
        public NoticeHuaweiOffEvent(Link link, long identification) {
            super(link, identification);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeHuaweiOffEvent");
                owner.diagnoseFinal("amnet_event");

                if (link == current) {
                    if (!sendable || !allowed) {
                        return;
                    }
                    if (!link.getHuawei()) {
                        return;
                    }

                    owner.record(2, "-AMNET-LINK", "The huawei-bastet loses effectiveness.");

                    link.putHuawei(false);

                    if (!beatHeart()) {
                        actLink = "2";
                        reason = 10;
                        murder(true, false);
                    }
                } else if (link.getGroup() == atrophied) {
                    link.putHuawei(false);
                } else {
                    cancel(link);
                }
            }
        }
    }

    private class NoticeResponseInitEvent extends Event implements Runnable {
        private int state;
        private int delay;
        private long value;
        private boolean increment;
        private boolean compensate;
        private String json;
        private String did;
        private String mtag = "";
        private boolean notifyLoginOut = true;
        private String clientIp = "";
        private String servDictId = null;
        private Initialization.RspInit _ret;

        public NoticeResponseInitEvent(Link link, long identification, Initialization.RspInit ret) {
            super(link, identification);
            if (ret != null) {
                this.state = ret.status;
                this.delay = ret.reconn;
                this.value = ret.origin;
                this.increment = ret.ncrmnt;
                this.compensate = ret.makeup;
                this.json = ret.expand;
                this.did = ret.device;
                if (ret.mtag != null) {
                    this.mtag = ret.mtag;
                }
                this.notifyLoginOut = ret.notifyLoginOut;
                this.clientIp = ret.clientIp;
                this.servDictId = ret.dictId;
                _ret = ret;
            }
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                link.tmrInitRsp.end();

                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(state));
                owner.diagnoseUpdate(String.valueOf(delay));
                owner.diagnoseUpdate(String.valueOf(value));
                owner.diagnoseUpdate(String.valueOf(increment));
                owner.diagnoseUpdate(String.valueOf(compensate));
                owner.diagnoseUpdate(json);
                owner.diagnoseUpdate(did);
                owner.diagnoseUpdate(mtag);
                owner.diagnoseUpdate(String.valueOf(notifyLoginOut));
                owner.diagnoseUpdate(clientIp);
                owner.diagnoseUpdate(servDictId);
                owner.diagnoseFinal("amnet_init_rsp");

                link.setMtag(mtag);
                link.setClientIp(clientIp);

                Linkage.Separating spr = link.getSeparatingRpt();
                spr.mtag = mtag;

                if (link == current) {
                    owner.linkage.initRsp(_ret);
                    owner.linkage.gift("notifyLoginOut", notifyLoginOut ? "true" : "false");

                    compensative = compensate;
                    incremental = increment;

                    boolean timeInited = false;

                    if (value == -1) {
                        timeInited = true;
                    } else {
                        owner.initialize(value, false);
                    }

                    if (did != null) {
                        didMmtp = did;
                        owner.putStr("/mmtp-did", didMmtp, false, false);
                        owner.record(1, "-AMNET-LINK", "MMTP-DID=\"" + didMmtp + "\"");
                    }
                    owner.putInt("/increment", increment ? 1 : 0, false, false);

                    serverDictId = servDictId;

                    if (!link.getReady()) {
                        long nsFirst = Client.timestamp() - stampNew;
                        curIndex = curIndexBg = 0;
                        curNum = curNumBg = 0;
                        curWait = -1;
                        cntLnkBg = cntLnkFg = 1;
                        errSorry = -1;
                        infSorry = "The server does not respond.";
                        spr.msFirst = AmnetUtil.nsToMs(nsFirst);
                        owner.putStr("/link/ms-first", String.valueOf(spr.msFirst), false, false);
                        owner.putInt("/link/count-retrench", spr.cntRetrench, false, false);
                        owner.linkage.report("first frame", spr.msFirst);
                    }
                    owner.storage.putCommit();

                    if (!stateControl(link, timeInited)) {
                        if (!owner.flush()) {
                            actLink = "2";
                            reason = 3;
                            murder(true, false);
                        }
                    }

                    pullDictionary();
                } else if (link.getGroup() != atrophied) {
                    cancel(link);
                }
            }
        }

        private boolean stateControl(Link link, boolean timeInited) {
            if (state == 3) {
                String code = "I will resend init after " + delay + "-seconds.";
                owner.record(2, "-AMNET-LINK-LIMIT", code);
                if (!control(2)) {
                    actLink = "2";
                    reason = 9;
                    murder(true, false);
                } else {
                    if (delay > 0) {
                        String _information = "init restrict, resend init message after " + delay + "-seconds.";
                        tmrResendInit.begin(AmnetUtil.sToMs(delay), link);
                        owner.record(1, "-AMNET-TMR-RESENDINIT", _information);
                    }
                }
            } else {
                if (!link.getReady()) {
                    link.putReady();
                    owner.putInt("/link/yes-tcp", 1, false, false);
                    owner.linkage.establish();
                }

                if (!control(state)) {
                    actLink = "2";
                    reason = 9;
                    murder(true, false);
                    return true;
                }

                return timeInited;
            }

            return true;
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private abstract class Timer extends AmnetObj.Timer {

        public Timer(String self) {

            super(self);
        }

        public boolean begin(long timeout, Link link) {

            boolean ret = false;
            String err = null;

            if(doBegin(timeout)) {

                ret = true;
                err = "The " + self + "-timer is started. (" + timeout + "ms)";
                owner.record(0,"-AMNET-TMR",err);
            }
            else {

                ret = false;
                err = "Can not open the " + self + "-timer.";

                if(link == null) {

                    err = (errMem ? err + " (memory)" : err + " (system)");
                    owner.record(3,"-AMNET-TMR",err);
                }
                else {

                    panic(link, errMem ? 5 : 4, err);
                }
            }

            return ret;
        }

        public void end() {

            String err = null;

            if(doEnd()) {

                err = "The " + self + "-timer is stopped.";
                owner.record(0,"-AMNET-TMR",err);
            }
            else {

                err = "Can not close the " + self + "-timer.";
                err = errMem ? err + " (memory)" : err;
                err = errSys ? err + " (system)" : err;
                owner.record(2,"-AMNET-TMR",err);
            }
        }
    }

    private static class ErrNoEvent extends ErrEvent {

        public ErrNoEvent(Link conn, long tmStamp, int errno, String err) {

            super(conn,tmStamp,errno + " - " + err);
        }
    }

    private class ErrorMemoryEvent extends ErrEvent implements Runnable {

        public ErrorMemoryEvent(Link conn, long tmStamp, String err) {

            super(conn,tmStamp,err);
        }

        public void run() {

            Link link = whose();
            String err = null;

            if(identification() != link.identification())
                return;

            err = information();
            err = err != null ? err : "(the native layer fails to pass information)";

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate(String.valueOf(5));
            owner.diagnoseUpdate(err);
            owner.diagnoseFinal("amnet_link_error");

            reason = 10;

            if(link == current) {

                owner.record(3,"-AMNET-ERR-MEM",err);
                panic(link,5,err);

                actLink = "2";
                murder(necessary(),false);
            }
            else if(link.getGroup() == atrophied) {

                erase(link);
            }
            else {

                cancel(link);
            }
        }
    }

    private class ErrExEvent extends ErrEvent implements Runnable {

        private int code;
        private String key;

        public ErrExEvent(Link conn, long tmStamp, String err, int errno, String keyAm) {

            super(conn,tmStamp,err);

            code = errno;
            key = keyAm;
        }

        public void run() {

            Link link = whose();
            String err = null;

            if(identification() != link.identification())
                return;

            err = information();

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate(String.valueOf(code));
            owner.diagnoseUpdate(err);
            owner.diagnoseFinal("amnet_link_error");

            reason = (11 == code || 10 == code) ? 11 : 3;

            if(link == current) {

                owner.record(3,key,err);
                panic(link,code,err);

                actLink = "3";
                murder(necessary(),false);
            }
            else if(link.getGroup() == atrophied) {

                erase(link);
            }
            else {

                cancel(link);
            }
        }
    }

    private class ErrNoExEvent extends ErrExEvent {

        public ErrNoExEvent(Link conn, long tmStamp, int errno, String err, int errnoAm, String keyAm) {

            super(conn,tmStamp,errno + " - " + err,errnoAm,keyAm);
        }
    }

    private class NoticeLinkedEvent extends Event implements Runnable {

        private int fd;
        private long stamp;
        private String ipLcl;
        private String ipRmt;
        private String portLcl;
        private String portRmt;

        public NoticeLinkedEvent(Link conn, long tmStamp, long tmLnked, String ip, String ipServer, String port, String portServer, int fd) {

            super(conn,tmStamp);

            ipLcl = ip;
            ipRmt = ipServer;
            portLcl = port;
            portRmt = portServer;

            stamp = tmLnked;

            this.fd = fd;
        }

        public void run() {

            Link link = whose();
            Linkage.Touching rpt = null;
            Configuration.Address cfgSvrPxy = null;

            String str = null;
            long tm = 0L;
            double val = 0d;

            if(identification() != link.identification())
                return;

            link.setFd(fd);

            rpt = link.getTouchingRpt();

            rpt.msTcp = AmnetUtil.nsToMs(stamp);
            rpt.ipLocal = ipLcl;
            rpt.ipRemote = ipRmt;
            rpt.portLocal = portLcl;
            rpt.portRemote = portRmt;

            rpt.network = network();
            rpt.netname = owner.network.nameOfNet();

            owner.linkage.report("native TCP connect",rpt.msTcp);

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate("NoticeLinkedEvent");
            owner.diagnoseUpdate(ipLcl + ":" + portLcl);
            owner.diagnoseUpdate(ipRmt + ":" + portRmt);
            owner.diagnoseUpdate(String.valueOf(rpt.msTcp));
            owner.diagnoseUpdate("fc=" + link.getFc());
            owner.diagnoseUpdate("socket fd=" + fd);
            owner.diagnoseFinal("amnet_event");

            link.putLnkStamp(Client.timestamp());
            link.putNettype();
            link.putNetname();

            tmrFreqConn.end();
            link.tmrFCLink.end();

            cfgSvrPxy = link.getPeer();

            if(cfgSvrPxy == null) {

                tm = Client.timestamp();
                val = AmnetUtil.nsToMs(tm - link.getTcpStamp());

                owner.linkage.report("JVM TCP connect",val);

                remove(link);

                rpt.ipServer = ipRmt;
                rpt.portServer = portRmt;

                if(current == null) {

                    dominate(link);
                    tmrLink.end();

                    if(!flush()) {

                        actLink = "2";
                        murder(true,false);
                    }
                }
                else {

                    candidate = append(candidate,link);

                    if(useNewLink(link)) {

                        actLink = "2";
                        murder(true,true);
                    }
                }
            }
            else {

                rpt.proxy = true;
                rpt.ipServer = cfgSvrPxy.ip;
                rpt.portServer = String.valueOf(cfgSvrPxy.port);

                str = rpt.ipServer + ":" + rpt.portServer;

                if(!link.useProxy(str)) {

                    cancel(link);
                }
            }
        }
    }

    private class NoticeActivityEvent extends Event implements Runnable {

        public NoticeActivityEvent(Link conn, long stamp) {

            super(conn,stamp);
        }

        public void run() {

            Link link = whose();

            String key = null;
            long tm = 0L;

            if(identification() != link.identification())
                return;

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate("NoticeActivityEvent");
            owner.diagnoseFinal("amnet_event");

            if(link == current || link.getGroup() == atrophied) {

                stampAct = Client.timestamp();

                key = "/link";

                if(link.getGroup() == atrophied)
                    key = key + "/" + pick(link);

                tm = System.currentTimeMillis();

                if((tm - link.getStampLastAct()) > 5000) {

                    link.setStampLastAct(tm);
                    owner.putBig(key + "/ns-life",stampAct - link.getLnkStamp(),false,true);
                }

                if(link == current) {

                    if(aptotic) {

                        if(link.delayHeartbeat())
                            return;
                    }
                    else {

                        if(link.delayIntelligentHb())
                            return;
                    }

                    actLink = "2";
                    reason = 5;
                    murder(true,false);
                }
            }
        }
    }

    private class NoticeHandshakedEvent extends Event implements Runnable {

        private byte[] servers, bytes;
        private long stamp;
        private boolean timeEndSsl0RTT;

        public NoticeHandshakedEvent(Link conn, long tmStamp, long tmSsl, boolean byResumed, byte[] servings, byte[] cached) {

            super(conn,tmStamp);

            servers = servings;
            bytes = cached;

            stamp = tmSsl;
            timeEndSsl0RTT = byResumed;
        }

        public void run() {

            Link link = whose();
            Linkage.Separating rptSsl = null;

            String key = null;
            long tm = 0L;
            double val = 0d;

            if(identification() != link.identification())
                return;

            link.tmrFCLink.end();

            if(link != current && link.getGroup() != atrophied){

                cancel(link);
                return;
            }

            tm = Client.timestamp();

            key = "/link";

            if(link == current) {

                if(servers != null) {

                    owner.record(1,"-AMNET-SSL","The session ticket will be saved.");
                    owner.putByte(keySession(),servers,false,false);
                }

                if(bytes != null) {

                    owner.record(1,"-AMNET-SSL","The MTLS cache will be saved.");
                    owner.putByte("/mtls-cache",bytes,true,false);
                }

                tmrLink.end();
                tmrFreqConn.end();
                change(4);
            }
            else {

                key = key + "/" + pick(link);
            }

            rptSsl = link.getSeparatingRpt();

            rptSsl.msSsl = AmnetUtil.nsToMs(stamp);
            rptSsl.fast = timeEndSsl0RTT;

            owner.putStr(key + "/ms-ssl",String.valueOf(rptSsl.msSsl),false,false);
            owner.putInt(key + "/ssl-fast",rptSsl.fast ? 1 : 0,false,false);
            owner.putInt(key + "/yes-ssl",1,false,false);

            owner.storage.putCommit();

            if(link == current) {

                val = AmnetUtil.nsToMs(tm - link.getSslStamp());

                owner.linkage.report("native SSL handshake",rptSsl.msSsl);
                owner.linkage.report("JVM SSL handshake",val);
                owner.linkage.report("0-RTT",timeEndSsl0RTT?0.0:1.0);

                owner.record(1,"-AMNET-LINK","The native SSL handshaking takes " + rptSsl.msSsl + " ms." + " The JAVA SSL handshaking takes " + val + " ms.");

                owner.diagnoseInit(String.valueOf(link.getCid()),null);
                owner.diagnoseUpdate(String.valueOf(rptSsl.msSsl));
                owner.diagnoseUpdate(String.valueOf(val));
                owner.diagnoseUpdate(String.valueOf(rptSsl.fast));
                owner.diagnoseUpdate(String.valueOf(rptSsl.ticket));
                owner.diagnoseFinal("amnet_ssl_success");
            }
        }
    }

    private class NoticeAddrEvent extends Event implements Runnable {

        private long stamp;
        private String ip, port;

        public NoticeAddrEvent(Link conn, long tmStamp, long tmDns, String ip, String port) {

            super(conn,tmStamp);

            stamp = tmDns;
            this.ip = ip;
            this.port = port;
        }

        public void run() {

            Link link = whose();
            Linkage.Touching rpt = null;

            if(identification() != link.identification())
                return;

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(stamp)));
            owner.diagnoseUpdate(ip);
            owner.diagnoseUpdate(port);
            owner.diagnoseFinal("amnet_dns");

            rpt = link.getTouchingRpt();

            rpt.msDns = AmnetUtil.nsToMs(stamp);

            owner.linkage.report("DNS",rpt.msDns);
        }
    }

    private class NoticeBrokenEvent extends Event implements Runnable {

        public NoticeBrokenEvent(Link conn, long tmStamp) {

            super(conn,tmStamp);
        }

        public void run() {

            Link link = whose();
            boolean ret = true;

            if(identification() != link.identification())
                return;

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate("The remote drops the link.");
            owner.diagnoseFinal("amnet_conn_close");

            reason = 4;

            if(link == current) {

                setScatter(true);

                panic(link,6,"The remote drops the link.");

                if(!aptotic && !link.downIntelligentHb()) {

                    actLink = "2";
                    murder(true,false);
                    ret = false;
                }
            }
            else if(link.getGroup() == atrophied) {

                erase(link);
                ret = false;
            }
            else {

                cancel(link);
                ret = false;
            }

            if(ret) {

                actLink = "3";
                murder(necessary(),false);
            }
        }
    }

    private class ErrorHandshakeEvent extends ErrEvent implements Runnable {

        private String str;

        public ErrorHandshakeEvent(Link conn, long tmStamp, String err, String info) {

            super(conn,tmStamp,err);

            str = info;
        }

        public void run() {

            Link link = whose();
            String err = null;

            if(identification() != link.identification())
                return;

            err = information();

            owner.diagnoseInit(String.valueOf(link.getCid()),null);
            owner.diagnoseUpdate(String.valueOf(7));
            owner.diagnoseUpdate(err);
            owner.diagnoseFinal("amnet_ssl_failed");

            reason = 8;

            if(link == current) {

                owner.putByte(keySession(),null,false,true);
                owner.record(3,"-AMNET-ERR-SSL-INIT",err);
                panic(link,7,err);

                link.getSeparatingRpt().extMsg = str;

                safety();

                actLink = "3";
                murder(necessary(),false);
            }
            else if(link.getGroup() == atrophied) {

                erase(link);
            }
            else {

                cancel(link);
            }
        }
    }
}
