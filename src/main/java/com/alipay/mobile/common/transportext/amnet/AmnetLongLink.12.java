package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;

public class AmnetLongLink {

    /**
     * Base for every event the link layer posts. It carries the link and the identification that
     * link had when the event was made, so run() can tell whether the link has since moved on.
     */
    private static class Event extends AmnetObj.Event {
        private Link connection;

        public Event(Link link, long identification) {
            super(identification);
            connection = link;
        }

        public final Link whose() {
            return connection;
        }
    }

    private static class ErrEvent extends Event {
        private String text;

        public ErrEvent(Link link, long identification, String information) {
            super(link, identification);
            text = information;
        }

        public final String information() {
            return text;
        }
    }

    private class ErrorIoEvent extends ErrEvent implements Runnable {
        public ErrorIoEvent(Link link, long identification, String information) {
            super(link, identification, information);
        }

        @Override
        public void run() {
            Link link = whose();
            // Drop the event if the link's identification has changed since the event was made.
            // Every handler below follows this rule, so stale events do nothing at all,
            // diagnostics included.
            if (identification() == link.identification()) {
                String info = information();
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(8));
                owner.diagnoseUpdate(info);
                owner.diagnoseFinal("amnet_link_error");
                // The reason is set even when the failing link is not current. On that path it is
                // not followed by murder, so it only replaces the value.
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

    private class ErrorShutdownEvent extends ErrExEvent {
        public ErrorShutdownEvent(Link link, long identification, String information) {
            super(link, identification, information, 9, "-AMNET-ERR-SSL-EXIT");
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

                // The link is removed before it is either promoted or appended. This keeps it from
                // sitting in two places at once.
                remove(link);

                // With no current link, the first proxy-ready link is promoted at once. If the
                // following flush fails, it is torn down with reason 3.
                if (current == null) {
                    dominate(link);
                    tmrLink.end();
                    if (!flush()) {
                        actLink = "2";
                        reason = 3;
                        murder(true, false);
                    }
                } else {
                    // append returns the array to use from now on, so the result must be stored
                    // back.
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

                    // aptotic selects the heartbeat mode. A fixed heartbeat is kept alive, while
                    // the intelligent one is adjusted with the measured RTT in milliseconds.
                    // Either failing tears down with reason 5.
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

                // Acknowledgements are still honoured from an atrophied link, so replies on an old
                // link that is winding down are not lost. Any other non-current link is cancelled.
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

                // A negative rcpt means there is nothing to look up, and the trace id stays null.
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

                    // Only zipType 4 on the current link updates the stamp through
                    // setStampLastZstd. Atrophied links are acknowledged but never set it.
                    if (link == current && 4 == zipType) {
                        link.setStampLastZstd();
                    }
                } else {
                    // When isMt is set, the cancel is posted to owner.handler instead of running
                    // here. It runs later without rechecking the identification. link is final so
                    // the Runnable can capture it.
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

                // The flag is stored for any link whose identification matches, current or not. A
                // link promoted later still carries it.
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
                // The active heartbeat is closed first, and the mode again depends on aptotic.
                // openHuawei is only tried if that close succeeded, because || short-circuits.
                // Either failure tears down with reason 10.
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
                    // When the link is not sendable or not allowed, the event returns early and
                    // the flag stays true.
                    if (!sendable || !allowed) {
                        return;
                    }
                    if (!link.getHuawei()) {
                        return;
                    }

                    owner.record(2, "-AMNET-LINK", "The huawei-bastet loses effectiveness.");

                    // The flag is cleared before beatHeart so the heartbeat restart sees the
                    // Huawei path as off.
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

    private class NoticeSecretEvent extends Event implements Runnable {
        public NoticeSecretEvent(Link link, long identification) {
            super(link, identification);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                owner.diagnoseInit(String.valueOf(link.getCid()), null);
                owner.diagnoseUpdate("NoticeScretEvent");
                owner.diagnoseFinal("amnet_event");

                if (link == current) {
                    // A protect() failure on the current link tears down with reason 8, the same
                    // code as an I/O error.
                    if (!link.protect()) {
                        actLink = "2";
                        reason = 8;
                        murder(true, false);
                    }
                } else if (link.getGroup() == atrophied) {
                    //do nothing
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
            // With a null ret every field keeps its default: state 0, mtag and clientIp "",
            // notifyLoginOut true, servDictId and _ret null.
            if (ret != null) {
                this.state = ret.status;
                this.delay = ret.reconn;
                this.value = ret.origin;
                this.increment = ret.ncrmnt;
                this.compensate = ret.makeup;
                this.json = ret.expand;
                this.did = ret.device;
                // Only mtag is kept from a null value. clientIp, did and dictId are copied as they
                // come.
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

                // mtag and clientIp are stored on every matching link, even one that is later
                // cancelled as non-current.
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

                    // An origin of -1 skips owner.initialize. stateControl then returns true for
                    // this response, so the flush below is skipped.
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

                    // This check must run before stateControl, which calls putReady. That ordering
                    // makes this block run only once per link, on its first init response. It
                    // resets the retry counters and records the first-frame time measured from
                    // stampNew.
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
                    // Commits all the puts above in one go.
                    owner.storage.putCommit();

                    // The flush is attempted only when stateControl returns false. That happens
                    // for a non-restricted state that control accepted, with an origin time other
                    // than -1.
                    if (!stateControl(link, timeInited)) {
                        if (!owner.flush()) {
                            actLink = "2";
                            reason = 3;
                            murder(true, false);
                        }
                    }

                    // pullDictionary runs whatever the flush outcome, even after murder.
                    pullDictionary();
                } else if (link.getGroup() != atrophied) {
                    cancel(link);
                }
            }
        }

        /**
         * Returns true when the caller should skip its flush. That covers state 3, a control
         * failure, or timeInited.
         */
        private boolean stateControl(Link link, boolean timeInited) {
            // For state 3 the response is treated as a limit and the link is not marked ready. For
            // example, delay 30 starts tmrResendInit with sToMs(30) for this link. If delay is 0
            // or negative, no resend timer is started.
            if (state == 3) {
                String code = "I will resend init after " + delay + "-seconds.";
                owner.record(2, "-AMNET-LINK-LIMIT", code);
                // control is passed 2 here, not the received state 3.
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

    private LinkTmr tmrLink;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;

    /**
     * The only link whose heartbeat, Huawei and init events change shared state. Events from other
     * links are ignored or cancel them.
     */
    private Link current;
    /**
     * The atrophied array is compared by reference to a link's group.
     */
    private Link[] atrophied;
    /**
     * Ready links waiting while current is set. useNewLink may switch to one of them.
     */
    private Link[] candidate;

    private long stampNew;

    private int curIndex;
    private int curNum;

    private int curIndexBg;
    private int curNumBg;

    private int curWait;
    private boolean sendable;
    private boolean allowed;
    private boolean incremental;
    private boolean compensative;

    private boolean aptotic;
    private int cntLnkFg;
    private int cntLnkBg;

    private int errSorry;
    private String infSorry;

    /**
     * reason and actLink are written just before each murder call, so both describe the cause of
     * that teardown. The handlers here use reason 3 for a failed flush, 5 for heartbeat, 8 for I/O
     * or protect, 9 for control and 10 for a Huawei switch.
     */
    private int reason;
    private String actLink;
    private String didMmtp;
    private String serverDictId;

    private AmnetObj owner;

}
