package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Private event classes that carry network notices onto the owning link and
 * apply them on the link's own thread, plus the fields they read and write.
 */
public class AmnetLongLink {
    private AmnetObj owner;
    private RetryTmr tmrRetry;
    private Link current;
    private Link[] atrophied;
    private int reason;
    private String actLink;

    /**
     * Base for link notices. It binds each notice to the Link it arrived on, and run() checks that
     * link's identification before acting.
     */
    private static class Event extends AmnetObj.Event {
        private Link connection;

        public Event (Link connection, long time) {
            super(time);
            this.connection = connection;
        }

        public final Link whose() {
            return this.connection;
        }
    }

    /**
     * Applies a peer request to pause. The current link is dropped, the delay is passed to
     * linkage.restrict(), and a reconnect is scheduled after the delay.
     */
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
            // An event whose identification no longer matches the link's is dropped with no
            // effect. The same rule guards every event below.
            if (identification == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestSleepEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.delay));
                AmnetLongLink.this.owner.diagnoseUpdate(this.json);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");

                // Only the current link acts on the notice. A non-current link outside the
                // atrophied group is cancelled. A link in the atrophied group is left alone.
                if (link == AmnetLongLink.this.current) {
                    // reason and actLink are set before murder() so that murder sees them.
                    // tmrRetry.type is set only after murder() returns.
                    AmnetLongLink.this.reason = 9;
                    AmnetLongLink.this.owner.record(2, "-AMNET-LINK-LIMIT", "I will reconnect after " + this.delay + "-second. Spanner restrict.");
                    AmnetLongLink.this.owner.linkage.restrict(this.delay, this.json);
                    AmnetLongLink.this.actLink = "4";
                    AmnetLongLink.this.murder(false, false);
                    AmnetLongLink.this.tmrRetry.type = 1;

                    // delay is in seconds, and the retry timer and the alarm take milliseconds.
                    long sToMs = AmnetUtil.sToMs(this.delay);
                    if (AmnetLongLink.this.tmrRetry.begin(sToMs, link)) {
                        AmnetLongLink.this.owner.linkage.startAlarmTimer(20140225, sToMs);
                    }
                    else {
                        // If the retry timer cannot start, the type goes back to 0 and prepare()
                        // runs at once instead of waiting for the delay.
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

    /**
     * Applies a list of commands from the peer, then answers with val.
     */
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
                    // The command is applied before the response is posted. If posting fails, the
                    // current link is killed with reason 3.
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

    /**
     * Handles a peer request to re-initialise the current link, resetting the sequence first when
     * rst is set.
     */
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

                // The init response timer is ended for every link whose identification matches,
                // even one that is no longer current. This runs before the current-link check.
                link.tmrInitRsp.end();

                if (link == AmnetLongLink.this.current) {
                    // The sequence is reset before the init request is posted, so the request goes
                    // out with the reset sequence.
                    if (this.rst) {
                        AmnetLongLink.this.owner.rstSeq();
                    }

                    // Because of short-circuit evaluation, postInitReq() is sent only when the
                    // first clause is false. So when the owner is necessary and the current link
                    // is not protected, no init request goes out and the link is killed.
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

    /**
     * Applies a peer-sent Configuration to the current link.
     */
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

    /**
     * Handles a status response. When fg is set, the first pending status response timer is
     * settled and reported.
     */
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
                    // Every timer visited is ended, but only the first one whose msRsp is still
                    // unset (<= 0) gets its response time filled in, is reported, and is removed.
                    // Timers ahead of it are ended and stay in the list. This runs whether or not
                    // lnk is current.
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
                    // A state that control() rejects kills the current link with reason 9.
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

    /**
     * Handles a status request from the peer. State 4 reactivates the linkage, state 5 reconciles
     * the data sequence, and state 6 resends the session id.
     */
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
                    // Only states 4, 5 and 6 change anything on the current link. Any other state
                    // does nothing.
                    if (this.state == 4) {
                        AmnetLongLink.this.owner.linkage.reactivate();
                        return;
                    }
                    else if (this.state == 5) {
                        AmnetLongLink.this.owner.record(1, "-AMNET-DATA", "sequence_ok=" + this.ok + ", reset=" + this.rst + ", number=" + this.seq);
                        // When the sequence is not ok, the owner is re-initialised with the peer's
                        // number and reset flag, then flushed. A failed flush kills the link with
                        // reason 3.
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

    /**
     * Delivers downstream data to the channel numbered num, filling in the timing breakdown from
     * the request's stamp when one is found.
     */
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
            // The handover time is taken here, when the event is built, so the wait before run()
            // can be measured later.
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
                // Data still reaches its channel when the link is current or belongs to the
                // atrophied group. Any other link is cancelled, and nothing is delivered.
                if (lnk == AmnetLongLink.this.current || lnk.getGroup() == AmnetLongLink.this.atrophied) {
                    Channel channel = AmnetLongLink.this.owner.service.get(num);
                    // With no channel registered for num, the response is dropped and no
                    // diagnostic record is written.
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
                        // Responses arriving on an atrophied-group link are marked flexible.
                        if (lnk.getGroup() == AmnetLongLink.this.atrophied) {
                            obtaining.flexible = true;
                        }
                        // From here on nsPass holds elapsed time, not a timestamp:
                        // Client.timestamp() at run time minus the value taken in the constructor.
                        // That is the time the event waited before running, and it is reported as
                        // msQueueOut.
                        nsPass = tmNow - nsPass;
                        obtaining.receipt = receipt;
                        obtaining.channel = this.num;
                        obtaining.oneshot = false;
                        Linkage.Touching selectedRpt = lnk.getTouchingRpt();
                        if (selectedRpt != null) {
                            obtaining.targetHost = selectedRpt.ipRemote + ":" + selectedRpt.portRemote;
                        }
                        // A negative receipt skips the stamp lookup, and its timings stay NaN.
                        // msQueue and msStorage keep 0.
                        if (receipt >= 0) {
                            AmnetObj.Stamp stmp = AmnetLongLink.this.owner.alert(receipt);
                            // No stamp for the receipt: only msMid turns NaN, and the other
                            // timings keep their NaN defaults.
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
                                // tmCur and tmAmnet are both in milliseconds, so no nsToMs
                                // conversion is applied here.
                                msAmnetAllTime = tmCur - stmp.tmAmnet;
                                msNtIO = stmp.msIO;
                                msEncode = stmp.msCode;
                                msHung = AmnetUtil.nsToMs(stmp.tmSend - stmp.tmBPost);//会话空闲时间
                                // A negative idle span is clamped to 0.
                                msHung = msHung < 0 ? 0 : msHung;
                                // The split is used only when both spans are non-negative and
                                // msCaller is at least msCalling. Otherwise msCaller is rebuilt
                                // from the stamp, cuscon is false, and msMid stays 0. For example,
                                // tmQuene 3, tmStorage 2 and msHung 5 give msCaller 10.
                                if (msCaller < 0.0 || msCalling < 0.0 || msCaller < msCalling) {
                                    msCaller = stmp.tmQuene + stmp.tmStorage + msHung;
                                    cuscon = false;
                                }
                                else {
                                    msMid = msCalling;
                                }
                                // If the stamp carries no confirm time, msMid is used so that
                                // msConfirm still has a value.
                                if (Double.valueOf(msConfirm).isNaN()) {  //保证msConfirm能获取到
                                    msConfirm = msMid;
                                }
                                // For example, msAmnetAllTime 120 and msMid 30 give msAmnetExMid
                                // 90. If msMid is NaN, the result is NaN too.
                                msAmnetExMid = msAmnetAllTime - msMid;
                                shortCnt = stmp.shortCnt;
                                reqZipType = lnk.fetchZipType(receipt);
                                // Request compression type 4 is counted through zstdFailedRpcCnt.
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
                        // msCalling receives msMid, not the raw msCalling. It is 0 on the fallback
                        // path and NaN without a stamp.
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

                        // The channel receives the response before the diagnostic record is
                        // written. The timings logged below are read back from obtaining after
                        // delivery.
                        channel.obtain(obtaining);

                        double msRealTotal = msPassToNative + (msQueue + msStorage + msHung) + msNtIO + msEncode + msAir + msPassRcv + obtaining.msPassFromNative;

                        // The record is keyed by the link's cid and the stamp's traceid. traceid
                        // is null when there is no stamp.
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

}
