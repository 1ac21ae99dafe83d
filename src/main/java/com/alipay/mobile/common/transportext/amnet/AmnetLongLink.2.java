package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;

public class AmnetLongLink {

    private AmnetObj         owner       = null;
    private AmnetLinkCfg     cfgLnk      = new AmnetLinkCfg();
    private AmnetUtil.QoeModel[] mdlQoe  = new AmnetUtil.QoeModel[6];

    private int              curWait      = 0;
    private int              curVer       = 0;
    private int              curNum       = 0;
    private int              curIndex     = 0;
    private int              curNumBg     = 0;
    private int              curIndexBg   = 0;
    private int              cntLoad      = 0;
    private int              cntLnkFg     = 0;
    private int              cntLnkBg     = 0;
    private int              cntSingle;

    private int reason;
    private int qoeMin;
    private int qoeMax;

    private String actLink;

    private Link      current   = null;
    private Link      []candidate = null;
    private Link      []temporary   = null;
    private Link  []atrophied = null;
    private Configuration.Flash valBrk    = new Configuration.Flash();

    private PeriodTmr   tmrPeriod  = null;
    private RetryTmr tmrRetry   = null;
    private LinkTmr        tmrLink    = null;
    private ResendInitTmr tmrResendInit = null;
    private FreqConnTmr tmrFreqConn = null;
    private Configuration.Address       fcAddr  = null;
    private long stampNew    = 0;
    private boolean  renewed     = false;
    private boolean  netChange   = false;
    private boolean scatter = false;
    private boolean enableMultiThread = false;

    private int[] minCfm = null;
    private int[] maxCfm = null;

    private volatile int cntFailedRpcZstd = 0;

    private int cntFailedLinkZstd = 0;

    private long stampDGC = 0;

    private String  cfgDictId = null;

    private String serverDictId = null;

    private int cntDownloadDict = 0;

    private int curZipType;

    // open zstd switch will read it define.
    private boolean hasReadCfgZstd = false;

    /**
     * Resend the init request on the current link.
     */
    public void alterResendInit() {

        if ( current != null ) {
            owner.record(1, "-AMNET-ALT-RESND_INIT", "alter resend init");
            // While the resend-init timer runs, resends are dropped instead of queued.
            if (tmrResendInit.closed()) {
                collect();
                // A failed init post kills the current link with reason 3.
                if (!current.postInitReq()) {
                    actLink = "2";// alter resend init.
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
            if (tmrResendInit.closed()) {
                // A failed session status post kills the current link with reason 99.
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
        // The min and max are cached per net type, and -1 marks an entry not yet read from config.
        // type must index minCfm, maxCfm and mdlQoe.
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
        // effective receives the unclamped estimate, while the return value is clamped. With min=5
        // and max=30, an estimate of 45 returns 30 and 2 returns 5.
        int res = (int)(mdlQoe[type].rtt_o / 1e3);

        // These keep the bounds of the latest call only.
        qoeMax = max;
        qoeMin = min;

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

    public void delCLevelDict(Initialization.DictMsg msg) {
        // A dictionary is deleted only when it is no longer used. The owner's record is removed
        // only after the link reports success with 0.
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
        // Failures inside the downgrade period reset the counter instead of adding to it.
        if (reset || isDowngradePeriod()) {
            cntFailedRpcZstd = 0;
            return;
        }
        cntFailedRpcZstd ++;
        owner.record(2, "-AMNET-ZIP", "zstd fail rpc: " + cntFailedRpcZstd);
        // After 10 failed rpcs the counter restarts and compression is downgraded.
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
        if (reset || isDowngradePeriod()) {
            cntFailedLinkZstd = 0;
            return;
        }
        cntFailedLinkZstd ++;
        owner.record(2, "-AMNET-ZIP", "zstd fail link: " + cntFailedLinkZstd);
        // After 5 dropped links the counter restarts and compression is downgraded.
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
        // Because the checks stop at the first false one, isDowngradePeriod and its side effects
        // run only when a link exists and the switch is on.
        if ( (current != null) && owner.zstdSwEnable() && !isDowngradePeriod() ) {
            current.setDictionary(dict, true);
        }
    }

    void setStampDGC(long stamp) {
        stampDGC = stamp;
        return;
    }

    /**
     * This check has side effects. Once the period has passed it restores curZipType to 4, clears
     * and persists the stamp, and loads the config dictionary the first time.
     */
    boolean isDowngradePeriod() {

        boolean isDG = false, willSave = false;
        if (stampDGC > 0) {

            willSave = true;
            long now = System.currentTimeMillis();
            long zipDown = owner.swchmng.downgradePeriod();

            // downgradePeriod is compared in whole seconds. Integer division makes 1999 ms count
            // as 1 s.
            if ( (now - stampDGC) / 1000 < zipDown ) {

                isDG = true;
            }
        }

        if ( !isDG ) {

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

    void noLinkWake() {
        // Waking is skipped while a backup link exists.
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
        if ( zipType > 1 ) {
            curZipType = 1;
        } else {
            curZipType = 0;
        }

        // 2. reset the count.
        zstdFailedLinkCnt(true);
        // Both counters are cleared before the stamp is set, so failures counted before the
        // downgrade do not trigger another one.
        zstdFailedRpcCnt(true);

        // 3. save the zip timer.
        stampDGC = System.currentTimeMillis();
        // The stamp is persisted so the downgrade period can be picked up again through
        // /zip/dgTime.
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
            // Dictionaries are pulled only in the background.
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

        // The pull is done only when the current link has nettype 1.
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

        if ( current.requestDict(msg) != 0 ) {// send fail.

            return;
        }

        // The pull is recorded only after requestDict returns 0. A failed send leaves the counters
        // unchanged so a later call can retry.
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

            // A new link is used only for a link made after a network change, marked to use the
            // link, and from a different load than current. The "am_ncl" switch can still refuse
            // it. With either link null the answer is true.
            if ( (lnk.reason != 2) || !lnk.getUseLink() || (lnk.getStampLoad() == current.getStampLoad()) ) {

                return false;
            }

            Boolean newLink = owner.swchmng.pullSwitch("am_ncl", true);
            owner.record(1, "-AMNET-LINK", "netChange, use new link " + newLink);
            if ( !newLink ) {

                return false;
            }
        }

        return true;

    }

    private boolean fcLoad() {

        boolean bg = owner.foreground();
        boolean response = owner.swchmng.isEnableSFC();
        owner.record(1, "-AMNET-LINK", "fc load. " + fcAddr.ip + ":" + fcAddr.port + ". foreground=" + bg + ". sw=" + response);
        // The fast close-connection link is made only in the foreground with the switch on and a
        // stored address.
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
        fc.setReason(reason);// give a reason.

        fc.putFc();
        fc.setStampLoad(now);
        boolean start = fc.start(rip, String.valueOf(rport));
        if ( start ) {

            int newVer = curVer;
            fc.putVer(newVer);
            // Unlike load, this link takes a version of its own and moves curVer on at once.
            curVer++;
            temporary = append(temporary, fc);
            fc.tmrFCLink.reset(false);
        }

        // true means the attempt was made, even when start failed.
        return true;

    }

    /**
     * Assign a link, based on config and network.
     * @return
     */
    private boolean load(boolean isFast) {

        boolean response = false;
        Link detect = null;

        // query the net flag.
        boolean old = netChange;

        // The flag is read and cleared in one place, so a network change affects only the next
        // load.
        netChange = false;

        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("load");
        owner.diagnoseUpdate("netChange=" + old);
        owner.diagnoseFinal("amnet_event");

        setScatter(false);
        // 1. if necessary.
        checkNet();
        boolean connected = owner.network.active();
        // Loading is skipped only when the network is down and no rpc is waiting. A waiting rpc
        // still forces a connection attempt.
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
        if ( (cfgLnk.addr == null) || (cfgLnk.addr.length <= 0) ) {

            // With no config addresses the only slot is left null, so the load goes to the default
            // host alone.
            configAddrs = new Configuration.Address[1];
            configAddrs[0] = null;// address fill later.
        } else {
            boolean fg = owner.foreground();
            {// single link rate control.
                int count;
                if ( fg ) {

                    // switch to make always single link.
                    count = owner.swchmng.pullSwitch("aslc", 1000000).intValue();

                    cntLnkFg++;
                    if ( count > 0 ) {

                        // Modify the single link switch trick_num.
                        cntSingle = count;
                    }
                    // Subtracting one makes count the number of loads made before this one in the
                    // same state, foreground or background.
                    count = cntLnkFg - 1;// loads made before this one.
                } else {

                    count = owner.swchmng.pullSwitch("am_bslc", 1000000).intValue();

                    cntLnkBg ++;
                    if ( count > 0 ) {

                        cntSingle = count;
                    }
                    count = cntLnkBg - 1;// loads made before this one.
                }

                // Rate control: the first cntSingle+1 loads in a state make one link, after that
                // each load adds one. With cntSingle=2 the 4th foreground load has count=3, so
                // linkCount = (3-2)+1 = 2.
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
                if ( fg ) {

                    // Each address index is used for three single-link loads in a row before
                    // moving on: curNum runs 1..3, then curIndex advances and curNum restarts at
                    // 1.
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

                    // Indexes past the config list wrap modulo length+1, so the slot equal to
                    // length stands for a round that adds the default host. With 2 addresses,
                    // indexes 0 and 1 use addr[0] and addr[1], and index 2 gives addr[0] plus the
                    // host and restarts curIndex at 0.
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

                        // A wrapped index below length means a single config address, with isFast
                        // left as passed in.
                        addrCount = 1;
                    }
                } else {

                    // A plain config index also disables detection for this load.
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

                // Asking for more links than there are config addresses takes every address, and
                // leaves the last slot null so the default host fills it below.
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

                    // Otherwise only the first linkCount config addresses are used, without the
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
            // A port of -1 is replaced by the default port for the ssl mode. With two addresses
            // the group text becomes "ip:port_ip:port".
            if ( configAddrs[i].port == -1 ) {

                configAddrs[i].port = AmnetUtil.defaultPort(ssl);
            }
            if ( i != 0 ) {

                groupText += "_";
            }
            groupText += configAddrs[i].ip + ":" + configAddrs[i].port;
        }

        Configuration.Address proxy = AmnetUtil.sysProxy(cfgLnk.host, ssl);

        // 4. action.
        if ((isFast == true) && (curWait != -1)) {

            owner.detect.execute(proxy);// step all.
        }

        cntLoad++;

        // 4-1. update load stamp.
        if ( renewed ) {// 4-1-1. once.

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
            // The first address is kept for the fast close-connection link made later by fcLoad.
            if ( i == 0 ) {// fast colse-conn link.
                fcAddr.ip = go.ip;
                fcAddr.port = go.port;
                tmrFreqConn.reset();
            }

            // Start link.
            boolean start = my.start(go.ip, p);// grouply assign.
            if ( start ) {

                int newVer = curVer;
                // All links from one load share stampLoad and the version curVer, and curVer only
                // moves on after the loop. useNewLink compares these stamps to spot links from
                // another load.
                my.setStampLoad(stampLoad);
                // The net-change flag read at the start of load is handed to every link, which
                // lets useNewLink prefer links made after a network change.
                my.setUseLink(old);
                my.putVer(newVer);
                my.getTouchingRpt().group = groupText;
                temporary = append(temporary, my);
                response = true;
            }

            // With a system proxy, each address also gets a second link through the proxy that
            // keeps the real address as its peer.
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
        if ( current == null ) {

            // Take candidates one by one until flush succeeds. A candidate whose flush fails is
            // killed and the next is tried. When none are left, the period timer starts if it is
            // idle and the link timer restarts.
            while (true) {

                detect = pick();
                change(1);
                if ( detect == null ) {// no object yet.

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

        curVer++;

        return response;

    }

    private void checkNet() {
        String[] s = owner.linkage.network();

        if ( s != null ) {
            // Both a link name and a net name are needed. Any shorter result leaves the network
            // unchanged.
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

                go.putGroup(null, false);
                atrophied[i] = null;
                drop(go);
            }
        }

        // The stored link count is zeroed because every atrophied slot has just been emptied.
        owner.putInt("/link/count", 0, false, true);

    }

    /**
     * Collect atrophied link.
     * @param drop
     */
    private void drop(Link drop) {

        // 1. Get last object life report.
        if ( drop.getReady() ) {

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

        int index = pick(erase);
        remove(erase);

        // 1. Shift the stored indexes of the links after the removed one.
        for ( ; (index < atrophied.length) && (atrophied[index] != null); index++ ) {
            Link go = atrophied[index];
            go.saveAll(index);
        }

        owner.putInt("/link/count", index, false, true);

        // 2. Collect atrphy.
        drop(erase);

    }

    /**
     * Awake AMNET from halt state.
     */
    private void wake() {

        boolean reset = tmrRetry.closed();
        boolean response = false;

        // There will be suspended object in ANMNET when an assai reloading is called, tmrWait hasn't timed out yet.
        // Of course wakeup it now.
        if ( !reset ) {// deep controller.
            // While the retry timer is still running, the wait is cut short unless actLink is "4".
            if ( actLink != "4" ) {

                // Wake up link.
                owner.linkage.cancelAlarmTimer(20140225);
                tmrRetry.end();

                reset = true;
            }
        }

        // Reset trip on fast load.
        if ( reset ) {

            // Clearing curWait lets the next load run fast detection.
            curWait = 0;
        }

        // One direct load. Otherwise will wait for response and reload.
        if ( reset ) {

            response = load(true);
            if ( !response ) {

                // If the load started no link, prepare is called to plan the next attempt.
                prepare();
            }
        }

    }

    private void cancel(Link drop) {

        remove(drop);
        drop.stop();

        // The checks look only at slot 0, so the candidate and temporary lists must be filled from
        // the front. With nothing left, all timers stop and a new attempt is prepared.
        if ((current == null) && (candidate[0] == null) && (temporary[0] == null)) {

            tmrLink.end();
            tmrFreqConn.end();
            tmrPeriod.end();

            change(0);
            prepare();
        }

    }
}
