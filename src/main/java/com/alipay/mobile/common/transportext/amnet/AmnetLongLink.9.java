package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink {

    private static class StatusRspMsg {
        public long tmRes = 0L;
        public long msRsp = -1L;
        public long msCfg = 0L;
        public boolean timeout = false;
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        /**
         * This starts stamp at the same value reduce() restores after a background fall to minHb.
         */
        public long stamp = -cfgHb.timeInvalid;
    }

    private class Link extends LongLink {

        private int interval;
        private Linkage.Separating rptSeparate = new Linkage.Separating();
        private HbIntervalTmr tmrHbInterval = new HbIntervalTmr();
        private HbSilenceTmr tmrHbSilence = new HbSilenceTmr();
        private IhSilenceTmr tmrIhSilence = new IhSilenceTmr();
        private boolean sent = false;
        private int sReal = -1;

        private int reason = 0;

        // client support zstd switch
        private String dictId = "";
        private boolean cZstdSwitch = false;
        private boolean clientSuppZstd = false;

        // Sends an intelligent heartbeat and arms its silence timer.
        private boolean pulse(IntelligentHb hb) {
            long now = System.currentTimeMillis();
            if (postHeartbeatReq()) {
                Linkage.Keeping keeping = new Linkage.Keeping();
                keeping.stamp = now;
                keeping.interval = interval;
                keeping.rtt = Double.NaN;
                keeping.sReal = sReal;
                // The entry goes into slot cntHb with rtt NaN because no response has arrived yet.
                rptSeparate.infHb[rptSeparate.cntHb] = keeping;
                // Only a positive count is decremented, so the initial -1 stays as it is.
                if (hb.nKeep > 0) {
                    hb.nKeep--;
                }
                // While short keeps remain, the next wait is 20. Once nKeep is 0 or below,
                // hb.trying is used.
                if (hibernate(hb.nKeep <= 0 ? hb.trying : 20, "next")) {
                    long ms = AmnetUtil.sToMs(hb.cfgHb.timeout);
                    sent = true;
                    if (tmrIhSilence.begin(ms, this)) {
                        // The intelligent and plain silence timers use the same alarm id, 77271.
                        // HbSilenceTmr.off() cancels that id whichever timer armed it.
                        AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, ms);
                        return true;
                    }
                }
            }
            return false;
        }

        // Sends a plain heartbeat and arms the interval and silence timers.
        private boolean pulse() {
            // The silence timer is armed only after the interval timer starts. sent is set as soon
            // as both the post and the interval timer succeed, even if arming the silence timer
            // fails.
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
            // Losses during the short-heartbeat phase are only logged and never lower the
            // interval. In the background with cfgHb.nKeep 3 and nKeep 1, the log reads "The No.2
            // short heartbeat is lost."
            if (hb.nKeep >= 0 && (hb.nKeep != 0 || hb.cfgHb.nKeep > 0)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-IH",
                        "The No." + (countIhKeep(hb) - hb.nKeep) + " short heartbeat is lost.");
                return;
            }
            // nFail never goes below 0. Only the loss that brings it to 0 changes the interval.
            if (hb.nFail > 0) {
                hb.nFail--;
            }
            AmnetLongLink.this.owner.record(2, "-AMNET-IH", hb.nFail + " heartbeat-failure is left.");
            if (hb.nFail == 0) {
                long now = System.currentTimeMillis();
                if (AmnetLongLink.this.owner.foreground()) {
                    // In the foreground, each reduction subtracts step with a floor of 20. For
                    // example, using 30 with step 15 gives 15, which is clamped to 20.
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
                // In the background, the interval is lowered and saved only when unstable() holds.
                // Otherwise using drops straight to minHb and stamp returns to its initial value,
                // with nothing saved.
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
            // Only the link that is still current is torn down. A reset from a replaced link has
            // no effect.
            if (this == AmnetLongLink.this.current) {
                AmnetLongLink.this.reportTcpInfo(AmnetLongLink.this.current);
                AmnetLongLink.this.reason = 5;
                AmnetLongLink.this.actLink = "2";
                AmnetLongLink.this.murder(true, shutdown);
            }
        }

        /**
         * In the foreground there is no cap on short keeps, so the ordinal in the loss log grows
         * from Integer.MAX_VALUE.
         */
        private int countIhKeep(IntelligentHb hb) {
            if (AmnetLongLink.this.owner.foreground()) {
                return Integer.MAX_VALUE;
            }
            return hb.cfgHb.nKeep;
        }

        /**
         * The checks run in this order: dictionary, downgrade period, switch. Every refusal also
         * pushes "false" so the stored key matches the result.
         */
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

        /**
         * The key is written only when the value changes, so repeated calls with the same result
         * send nothing.
         */
        private void setClientSupportZstdSw(boolean clientSupp) {
            if (clientSupp != clientSuppZstd) {
                clientSuppZstd = clientSupp;
                setKeyValue("zstd_support", clientSuppZstd ? "true" : "false");
            }
        }

        /**
         * Zstd is on only if the client supports it and either the spanner check passed or no
         * spanner check is required.
         */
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

        /**
         * "zstd_sw" is written only on a transition. cZstdSwitch mirrors the last value sent.
         */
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

        private class StatusRspTmr extends Timer {

            private StatusRspMsg stRspMsg;
            public StatusRspTmr(StatusRspMsg statusRspMsg) {
                super("status-rsp-timeout");
                stRspMsg = statusRspMsg;
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new StatusRspTmrEvent(Link.this, ves));
            }
        }

        private class InitRspTmr extends Timer {

            public InitRspTmr() {
                super("init-rsp-timeout");
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new InitRspTmrEvent(Link.this, ves));
            }
        }

        private class FCLinkTmr extends Timer {

            private Configuration.TimeOut valTm = new Configuration.TimeOut();
            private boolean conn = false;

            public FCLinkTmr() {
                super("freq-conn-timeout");
            }

            /**
             * hs selects the handshake timeout over the connect timeout. conn records which phase
             * was armed and is handed to the timeout event.
             */
            public boolean reset(boolean hs) {
                valTm = getTimeOutCfg();
                conn = !hs;
                boolean ret = begin(AmnetUtil.sToMs(hs ? valTm.handshake : valTm.connect), null);
                return ret;
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new FCLinkTmrEvent(Link.this, ves, conn));
            }
        }

        private class LifeTmr extends Timer {

            public LifeTmr() {
                super("long-link-life");
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new LifeTmrEvent(Link.this, ves));
            }
        }

        private class IhSilenceTmr extends Timer {

            public IhSilenceTmr() {
                super("intelligent-silence");
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new IhSilenceTmrEvent(ves));
            }
        }

        private class IhIntervalTmr extends Timer {

            public IhIntervalTmr() {
                super("intelligent-interval");
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new IhIntervalTmrEvent(ves));
            }
        }

        private class HbSilenceTmr extends Timer {

            private int value = 1;

            public HbSilenceTmr() {
                super("heartbeat-silence");
            }

            public void update(int second) {
                value = second;
            }

            public boolean on() {
                long ms = AmnetUtil.sToMs(value);
                if (begin(ms, Link.this)) {
                    AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, ms);
                    return true;
                }
                return false;
            }

            public void off() {
                AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
                end();
            }

            protected void asyncTimeOut(long ves) {
                AmnetLongLink.this.owner.handler.post(new HbSilenceTmrEvent(ves));
            }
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

    private Link current;
    private int reason;
    private String actLink;
    private AmnetObj owner;

    private class FreqConnTmr extends Timer {

        private Configuration.FreqConn val;

        public FreqConnTmr() {
            super("freqconn-interval");
        }

        /**
         * With no configuration the timer is not started and false is returned.
         */
        public boolean reset() {
            val = getFreqConnCfg();
            if (val == null) {
                return false;
            }
            return begin(AmnetUtil.sToMs(val.interval), null);
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new FreqConnTmrEvent(ves));
        }
    }

    private class PeriodTmr extends Timer {

        public PeriodTmr() {
            super("period");
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new PeriodTmrEvent(ves));
        }
    }

    private class HoldingTmr extends Timer {

        public HoldingTmr() {
            super("link-holding");
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new HoldingTmrEvent(ves));
        }
    }

    private class LinkTmr extends Timer {

        private Configuration.TimeOut valTm;
        private boolean conn;

        public LinkTmr() {
            super("connect");
        }

        /**
         * This works the same way as FCLinkTmr.reset: conn tells the event whether the connect or
         * the handshake phase timed out.
         */
        public boolean reset(boolean hs) {
            valTm = getTimeOutCfg();
            conn = !hs;
            return begin(AmnetUtil.sToMs(hs ? valTm.handshake : valTm.connect), null);
        }

        protected void asyncTimeOut(long ves) {
            owner.handler.post(new LinkTmrEvent(ves, conn));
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

        /**
         * delay holds whole seconds from msToS and is stored even if begin fails. The start event
         * is tracked only when the timer actually starts. CC 2 marks this timer, and RetryTmr uses
         * 1.
         */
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
            // The end event is tracked only while the timer is running, so a second end() reports
            // nothing.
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
            // Only a type 1 retry is tracked.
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
            // Ending a running type 1 retry sets type back to 0, so a later begin is not tracked
            // unless type is set again. Ending an already closed timer leaves type unchanged.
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
            // An event from an earlier run of the holding timer carries a different identification
            // and is dropped.
            if (identification() != tmrHolding.identification()) {
                return;
            }
            owner.record(1, "-AMNET-TMR-HOLDING",
                    "I'm the timer for measuring flash-connection.");
            // When holding expires, both the holding and period timers stop and the flash count is
            // cleared.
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

            // The frequent-connection timer stops for good once tmrLink is closed. Otherwise it
            // reloads and rearms, reading its configuration again each round.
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
            // The identification is passed on, so the link itself decides whether this expiry is
            // still relevant.
            whose().treatLife(identification());
        }
    }

    private class IhSilenceTmrEvent extends AmnetObj.Event implements Runnable {

        public IhSilenceTmrEvent(long ves) {
            super(ves);
        }

        public void run() {
            // These events name no link and always go to the current one, which checks the
            // identification. With no current link they are dropped.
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

            // actLink is "4" while init is resent. If posting fails, the link is killed with
            // actLink "2" and reason 3.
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
            // The alarm with id 20140225 is cancelled before the reconnect. If load(true) fails,
            // prepare() runs instead.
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
            // The expired timer is found by its identification among the link's status-response
            // timers. If none matches, the event is ignored.
            for (Link.StatusRspTmr tmr : link.tmrStRspList) {
                if (tmr != null && identification() == tmr.identification()) {
                    statusRspTmr = tmr;
                    break;
                }
            }
            if (statusRspTmr != null) {
                statusRspTmr.end();
                // The response record is marked as timed out before any diagnosis, whether or not
                // the link is current.
                statusRspTmr.stRspMsg.timeout = true;

                if (link == current && current != null) {
                    reportTcpInfo(current);
                    boolean isEnableST = owner.swchmng.isEnableST();
                    // The diagnosis is logged for the current link even when the ST switch is off.
                    // The link is killed only when the switch is on.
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

}
