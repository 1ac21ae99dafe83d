package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink {
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];
    private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];
    private int[] tmWait = null;
    private Configuration.Flash valBrk = new Configuration.Flash();
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];
    private Configuration.FreqConn[][] freqConn;
    private Map<Byte, Map<String, String>> initCur1;
    private Map<Byte, byte[]> initCur2;
    private PeriodTmr tmrPeriod;
    private LinkTmr tmrLink;
    private HoldingTmr tmrHolding;
    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;
    private Link current;
    private Link[] atrophied;
    private Link[] candidate;
    private Link[] temporary;
    private long stampNew;
    private long stampCfg;
    private long stampRpt;
    private int cntFlash;
    private int cntLoad;
    private int curWait;
    private boolean sendable;
    private boolean delayed;
    private boolean hasteful;
    private boolean renewed;
    private boolean aptotic;
    private boolean allowed;
    private int errSorry;
    private String infSorry;
    private int reason;
    private String actLink;
    private String didMmtp;
    private AmnetObj owner;

    private static class IntelligentHb {

        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        /**
         * This relies on cfgHb being declared above; starting at -timeInvalid makes unstable()
         * true for any non-negative stamp until the state is first stamped.
         */
        public long stamp = -cfgHb.timeInvalid;
    }

    private void dominate(Link link) {

        // The cid must be set first, since the report and diagnostics below read it.
        link.setCid(owner.createCid());

        long timestamp = Client.timestamp();
        Linkage.Touching touchingRpt = link.getTouchingRpt();
        touchingRpt.yesLnk = true;
        touchingRpt.msAttempt = AmnetUtil.nsToMs(timestamp - stampNew);
        // Reported before cntLoad is reset below.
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

        link.saveTcp(-1);
        // Timestamps are in nanoseconds, so this backdates the last report by 300 s and lets the
        // next switch to foreground send a retrench report at once.
        stampRpt = timestamp - 300000000000L;
        sendable = false;
        current = link;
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
        // Started last; if the link is lost before this holding time ends, murder() counts it as a
        // flash.
        tmrHolding.begin(valBrk.holding, null);
    }

    private void murder(boolean restart, boolean verified) {

        murder(verified);
        if (!restart) return;

        // Tries each ready candidate in turn; a candidate whose flush fails is torn down as
        // unverified before the next one is picked.
        for (; ; ) {
            Link link = pick();
            if (link == null) break;

            change(1);
            dominate(link);

            if (flush()) return;

            murder(false);
        }

        // With no usable candidate, state 1 remains only while temporary links are still loading.
        if (temporary[0] != null) change(1);
        prepare();
    }

    private void murder(boolean verified) {

        Link link = current;

        // An open holding timer means the link closed too soon after being dominated.
        if (!tmrHolding.closed()) {
            tmrHolding.end();

            if (!verified) {
                owner.record(2, "-AMNET-FLASH", "It's too short to keep the connection.");

                if (++cntFlash >= valBrk.count) {
                    owner.diagnoseInit(null, null);
                    owner.diagnoseUpdate("too many flash");
                    owner.diagnoseFinal("amnet_event");
                    tmrPeriod.end();
                    if (owner.trigger(3, false) && owner.foreground())
                        owner.useShort();
                    cntFlash = 0;
                    // In background, the next retry jumps to the longest wait in tmWait.
                    if (!owner.foreground()) curWait = tmWait.length - 1;
                }
            }
        }

        tmrResendInit.end();
        tmrLink.end();
        tmrFreqConn.end();
        change(0);

        current = null;
        if (verified) {
            // Appended before pick(link) so the saved index is its slot in atrophied.
            atrophied = append(atrophied, link);
            int index = pick(link);
            link.saveAll(index);
            owner.putInt("/link/count", index + 1, false, true);
        } else {
            drop(link);
            owner.putInt("/link/yes-tcp", 0, false, true);
        }
    }

    private void prepare() {
        for (; ; ) {
            int delay, curBgConnInteval;
            boolean useBgConnInterval = false;
            // A negative curWait asks for an immediate attempt and resets the step.
            if (curWait < 0) delay = curWait = 0;
            else if (owner.foreground()) delay = 1;
            else if (owner.network.active() || !owner.rpcIdle()) {
                // Backoff walks through tmWait one step per attempt and then stays on the last
                // entry.
                delay = tmWait[curWait];
                if (curWait < tmWait.length - 1) ++curWait;
            } else delay = 720;
            //如果开关获取有bgconninterval的值, 改用BgConn解析
            if (!owner.foreground()
                    && curWait < 1
                    && AmnetLongLink.this.getScatter()
                    && owner.idle()
                    && owner.network.active()) {
                String[] BgConnInterval = new String[2];
                BgConnInterval = owner.swchmng.pullSwitch("am_bci", BgConnInterval);
                curBgConnInteval = AmnetLongLink.bgConnInterval(BgConnInterval);
                useBgConnInterval = true;
                delay = curBgConnInteval;
            }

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
            // If the retry timer cannot start, connect now; a failed load loops back to recompute
            // the delay.
            if (tmrRetry.begin(ms, null)) {
                owner.linkage.startAlarmTimer(20140225, ms);
                return;
            }

            if (load(true)) return;
        }
    }

    private void change(int newState) {
        owner.curState = newState;
        owner.linkage.change(newState);
    }

    private void collect() {
        initCur1 = new TreeMap<Byte, Map<String, String>>();
        initCur2 = new TreeMap<Byte, byte[]>();

        owner.linkage.collect(initCur1);
        owner.linkage.gather(initCur2);

        // Channel 0 must exist because collect(String, long, Link) writes into it without a null
        // check; call this first.
        Map<String, String> db = initCur1.get(Byte.valueOf((byte) 0));
        if (db == null) {
            db = new TreeMap<String, String>();
            initCur1.put(Byte.valueOf((byte) 0), db);
        }
    }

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

        // The latest dictionary message wins over the configured id; a null or empty id is logged
        // as empty and neither stored nor set on the link.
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
            // Each channel is appended to the growing log; TreeMap keys keep channels in ascending
            // order.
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

                // Binary payloads are decoded with the platform default charset just for logging.
                text = new String(db);
                logCh += text + '}';
                logInit = logCh;
            }
        }
        owner.diagnoseInit(lnkID, null);
        owner.diagnoseUpdate(logInit);
        owner.diagnoseFinal("amnet_init_req");
    }

    private void configure(Configuration cfg) {

        boolean imp = false;

        if (cfg.duration != null) {
            putTimeOutCfg(cfg.duration);
        }

        if (cfg.hbFore != null) {
            putHbCfg(hbFore, cfg.hbFore, "/foreground");
            if (owner.foreground()) imp = true;
        }
        if (cfg.hbBack != null) {
            putHbCfg(hbBack, cfg.hbBack, "/background");
            if (!owner.foreground()) imp = true;
        }

        // Heartbeat is reopened only when the changed config is the one for the current ground,
        // heartbeats are allowed, the link is not in Huawei mode and fixed heartbeat is in use.
        if (imp && allowed && !current.getHuawei() && aptotic) {
            Configuration.Heartbeat cfgHb = getHbCfg();
            if (!current.openHeartbeat(cfgHb.interval, cfgHb.silence)) {
                owner.record(2, "-AMNET-HB", "Can not refresh heartbeat. (interval=" + cfgHb.interval + ", " + cfgHb.silence + ")");
            }
        }

        if (cfg.itHb != null) {
            // A newer stampCfg marks earlier intelligent-heartbeat state as unstable.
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
            // current must be set whenever misc config arrives, since it is used without a check.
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
        if (cfg.version >= 0) {
            owner.record(1, "-AMNET-CFG", "cfg.version=" + cfg.version);
            owner.putInt("/version", cfg.version, true, false);
        }

        // Commits every value put above in one step.
        owner.storage.putCommit();
    }

    private void panic(Link link, int code, String info) {

        // The link's mtag, if any, is appended to the error info.
        if (!TextUtils.isEmpty(link.getMtag())) info += "_" + link.getMtag();

        Linkage.Separating separatingRpt = link.getSeparatingRpt();
        separatingRpt.yesErr = true;
        separatingRpt.codeErr = code;
        separatingRpt.infErr = info;
        sorry(code, info);
    }

    private Link pick() {

        Link link;
        String msg;

        if (candidate[0] != null) {
            Link[] group = candidate;
            // Scans from the highest index down, so the last filled slot is tried first.
            for (int i = group.length; i-- != 0; ) {
                if ((link = group[i]) == null) continue;
                link.putGroup(null, false);
                group[i] = null;
                // Only candidates loaded within the last 30 s (30,000,000,000 ns) are used; older
                // ones are dropped, and each slot is cleared whether it is used or not.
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

    private int pick(Link link) {
        for (int i = 0; i < atrophied.length; ++i)
            if (atrophied[i] == link) return i;
        // -1 when the link is not in atrophied.
        return -1;
    }

    private boolean shift(boolean oldFore, boolean newFore) {

        if (newFore != oldFore) {
            owner.record(1, "-AMNET-ALT", "The application is switched to "
                    + (newFore ? "foreground" : "background") + ".");
            // A failed heartbeat refresh on a ground switch aborts the switch.
            if (current != null && allowed && !current.getHuawei() && !beatHeart())
                return false;
        }

        long stamp;
        Link link = current;
        if (link == null) {
            if (newFore && !oldFore)
                owner.linkage.retrench(null);

            fgWake(oldFore, newFore);

        } else {
            stamp = Client.timestamp();
            if (newFore && !oldFore) {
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

            // Ground status is not posted while the init resend timer is running.
            if (!tmrResendInit.closed()) {
                owner.record(0, "-AMNET-CONSTRAIN", "The application-ground-switch is ignored.");
                return true;
            }

            boolean result = link.postGroundStatusReq(newFore);

            // Moving to background outside the downgrade period also pulls a dictionary.
            if (!isDowngradePeriod() && !newFore) {
                pullDictionary();
            }
            return result;
        }
        return true;
    }

    private void fgWake(Boolean oldFore, boolean newFore) {
        boolean woke = false;
        // Wakes only when no link exists in any role and a link is wanted.
        if (current == null && candidate[0] == null && temporary[0] == null) {
            if (newFore || necessary()) {
                wake();
                woke = true;
            }
        }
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
                        for (int i = group.length; i-- != 0; ) {
                            if ((link = group[i]) == null) continue;
                            // Only the highest filled temporary slot is checked; with the default
                            // of 3, the limit is 3,000,000,000 ns.
                            return stamp - link.getStampLoad() < limit * 1000L * 1000 * 1000;
                        }
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private boolean flush() {

        boolean protect;
        owner.flushTh();
        // Marked sendable before posting; any false return aborts, and the caller tears the link
        // down.
        sendable = true;
        current.changeCompressMethod(owner.curCompress);
        current.changeCompressLimit(owner.curZip);
        // The barrier wraps protect, init and compensate requests only when the link is not
        // delayed or the owner needs it.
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
                        // allowed is cleared only after the matching heartbeat kind closes
                        // successfully.
                        if (!current.closeHuawei()) return false;
                    } else if (aptotic) {
                        if (!current.closeHeartbeat()) return false;
                    } else {
                        if (!current.closeIntelligentHb()) return false;
                    }
                    allowed = false;
                }
                break;
            case 2:
                owner.record(1, "-AMNET-CTL", "I shall keep alive.");
                if (allowed == false) {
                    // Set before beatHeart, so it stays true even if the heartbeat fails.
                    allowed = true;
                    if (!beatHeart()) return false;
                }
                break;
        }

        return true;
    }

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

    private void safety() {

        int ssl = cfgLnk.ssl;
        if (ssl < -1) {
            if (hasteful) {
                // Steps run -2 to -4, -3 to -5, -4 to -3, -5 to -2, so repeated calls cycle
                // through the four values; lower even values land on -3 and lower odd ones on -2.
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

    private void sorry(int error, String info) {
        owner.linkage.panic(error, info);
        errSorry = error;
        // A null info is stored as "unknown".
        infSorry = info != null ? info : "unknown";
    }

    private boolean necessary() {
        // A link is needed while heartbeats are allowed or the owner is busy.
        return allowed || !owner.idle();
    }

    private boolean unstable(IntelligentHb hb, long stamp) {
        // Heartbeat state stamped before the latest intelligent-heartbeat config, or older than
        // timeInvalid, counts as unstable.
        return hb.stamp < stampCfg || stamp - hb.stamp >= hb.cfgHb.timeInvalid;
    }

    private String network() {
        String str = owner.network.nameForLink();
        // "..." stands in when the network has no name.
        return str == null ? "..." : str;
    }

}
