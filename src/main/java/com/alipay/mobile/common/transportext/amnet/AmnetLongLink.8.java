package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {

    private AmnetObj owner;

    private int reason;

    /**
     * When true, size and response-data notices skip owner.handler and run on
     * NetworkAsyncTaskExecutor.
     */
    private boolean enableMultiThread = false;

    private Map<Byte, Map<String, String>> initCur1;

    private class Link extends LongLink {

        private IhIntervalTmr tmrIhInterval = new IhIntervalTmr();

        private int interval;

        private long stampIh = 0;

        /**
         * Volatile so a stamp written by setStampLastZstd is seen by reads on other threads.
         */
        private volatile long stampLastZstd = 0;

        private int sWant = -1;

        private int sReal = -1;

        /**
         * Shadows the outer reason field. Event code that means the outer one writes
         * AmnetLongLink.this.reason.
         */
        private int reason = 0;

        private boolean useThisLink = false;

        /**
         * Starts empty and is assigned only while still empty, by setDictionary after a successful
         * setZstdDict.
         */
        private String dictId = "";

        private String spannerDictId = null;

        private String initDictId = null;

        private String pullDictId = null;

        private boolean hasSentDictReq = false;

        /**
         * Zip type per acknowledged sequence number, consumed by fetchZipType.
         */
        private Map<Long, Integer> monopolization = new ConcurrentHashMap<Long, Integer>();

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

        /**
         * Binds a dictionary at most once per link. It is ignored when one is already bound, when
         * initDictId names a different id, or when forceSend is set but no initDictId exists.
         * hasDic is computed before the send so the Java cache is dropped only if real dictionary
         * bytes were sent.
         */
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

        /**
         * True only when both ids are non-empty and equal. An unset id on either side always gives
         * false.
         */
        public boolean checkSpannerZstdOk() {
            boolean spannerZstdOk = !TextUtils.isEmpty(this.dictId) && !TextUtils.isEmpty(this.spannerDictId)
                && this.dictId.equals(this.spannerDictId);
            return spannerZstdOk;
        }

        /**
         * An empty id is ignored, so an earlier spanner id stays in place.
         */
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

        /**
         * Every callback only wraps its arguments in an event and posts it. The handling happens
         * later in that event's run method, not on the calling thread.
         */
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
            // With enableMultiThread these events go to NetworkAsyncTaskExecutor instead of
            // owner.handler, so they are not queued in order with the other events. The trailing
            // flag tells the event which path it took.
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

        /**
         * Negative sequence numbers are never stored. A second acknowledge for the same seq
         * overwrites the first zip type.
         */
        void acknowledge(long seq, int zipType) {
            if (seq >= 0) {
                monopolization.put(seq, zipType);
            }
        }

        /**
         * Removes the entry, so each seq's zip type can be fetched only once. Returns -1 for a
         * negative seq, for an unknown seq, or after any error, which is recorded first.
         */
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

        /**
         * Panics with code 67 if utdid, productID or productVersion is empty. For example only
         * utdid missing gives "[utdid|-|-] is empty".
         */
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

        /**
         * Returns true only for err 0. Otherwise the function name is recorded and the link panics
         * with code 5 for err 3, 6 for err 4 and 4 for anything else.
         */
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

        /**
         * interval is set even when the timer fails to start. sWant and stampIh change only on
         * success, and the alarm timer gets the same delayMs as tmrIhInterval.
         */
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

        /**
         * Tunes the intelligent-heartbeat state after a cycle. nKeep 0 marks the first pass: it
         * becomes -1 when unstable, else -2, and nFail is only filled from config if still 0.
         * Later passes always reset nFail to the configured value and save the setting once a
         * stable cycle follows an unstable one.
         */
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
            // A real interval above the wanted one raises manage.trying to sReal, capped at maxHb.
            // For example sReal 300, trying 240 and maxHb 270 give 270, and the local trying
            // follows that capped value.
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
                        // With no observed interval the current using value is saved. Otherwise
                        // the observed one is saved. In both cases using then moves on to
                        // manage.trying.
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

            // While unstable, trying climbs by step but never past minHb in the foreground or
            // maxHb in the background. For example trying 180, step 30 and minHb 200 give 210,
            // which is clamped to 200. A value already at or above the limit is left unchanged.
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
            // Events from an older identity of the link are dropped.
            if (identification() != link.identification()) {
                return;
            }
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate("NoticeScretEvent");
            owner.diagnoseFinal("amnet_event");
            // A protected current link is kept. A non-current link is cancelled unless it belongs
            // to the atrophied group, which is left untouched here.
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
            // Set for every shutdown, whether or not the link is current.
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
            // The panic with code 1 is raised before the link is cancelled.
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

}
