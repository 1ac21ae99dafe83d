package com.alipay.mobile.common.transportext.amnet;

import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink
{
    /**
     * One slot per network id, 0..5: unknown, wifi, 2g-wap, 2g-net, 3g, 4g. Any other id is out of
     * bounds.
     */
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
    /**
     * The resend arrays start out null. They must be allocated with one slot per network id (0..5)
     * before any put*Cfg resend call, because cfgRsnd writes into them by index.
     */
    private int[] tmCfrm = null;
    private int[] minCfm = null;
    private int[] maxCfm = null;
    private Configuration.Flash valBrk = new Configuration.Flash();
    private static class IntelligentHb
    {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        /**
         * The stamp starts at minus the default validity period of the freshly built
         * Configuration.IntelligentHb. This works only because cfgHb is declared and initialized
         * on the line above.
         */
        public long stamp = -cfgHb.timeInvalid;
    };
    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();
    /**
     * Indexed as [scheme][network id]. It must be allocated before putFreqConnCfg runs, because
     * cfgFreqConn dereferences it directly.
     */
    private Configuration.FreqConn[][] freqConn;

    private AmnetObj owner;

    private void putReconnectCfg(int[] tmWait)
    {
        for (int i = 0; i < tmWait.length; ++i)
        {
            String path = "/reconnect/" + i;
            this.owner.putInt(path, (int)tmWait[i], true, false);
        }
        // The count is what cfgReconnect uses to decide how many entries to read. Entries with
        // higher indices left by an earlier, longer list stay in storage but are never read back.
        this.owner.putInt("/reconnect", (int)tmWait.length, true, false);
        this.owner.storage.putCommit();
        this.getReconnectCfg(tmWait);
    }

    private void putFlashCfg(Configuration.Flash flash)
    {
        // A field of -1 means leave unchanged; only the other fields are updated and persisted.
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
        // Logs the merged values after the update, not just the incoming ones.
        this.owner.record(1, "-AMNET-CFG",
            "flash cfg. period=" + this.valBrk.period + ", count=" + this.valBrk.count + ", holding=" + this.valBrk.holding);
    }

    private void putResendCfg(Map<Integer, Integer> resend)
    {
        // This path-to-index mapping must match cfgFreqConnCfg and the array slots used everywhere
        // else.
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
        // A null map or a missing scheme entry is skipped, leaving that scheme's stored values
        // unchanged.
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
     * Both paths commit, so "using" is persisted even when the stamp is not.
     */
    private void putIhCfg(String type, IntelligentHb ih, boolean saveStamp)
    {
        owner.putInt(type + "/using", ih.using, true, false);
        // The stamp is persisted only on request. Otherwise only "using" is written.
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
     * Starts from per-network defaults. A stored override replaces a default only if it is within
     * 1..100; anything else, including a value written by the put path, falls back to the default.
     * With type "/wifi" the keys look like "/time-out/wifi/connect".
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

    private void cfgTimeOut(Map<Integer, Configuration.TimeOut> tmCfg, String type, int netid)
    {
        Configuration.TimeOut tm = tmCfg.get(netid);
        if (tm == null)
        {
            return;
        }
        // If all four fields are -1 there is nothing to apply, so storage is not touched and
        // nothing is logged.
        if (tm.connect == -1 && tm.handshake == -1 && tm.init == -1 && tm.status == -1)
        {
            return;
        }
        // Load the current stored or default values first, so fields that this update leaves at -1
        // keep their values instead of starting from a blank TimeOut.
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
     * Stored interval overrides are accepted only within 10..660, and silence overrides only
     * within 1..100. Otherwise the per-network default stays.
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
        // A field of -1 means leave unchanged. Nothing is written or committed unless at least one
        // field is set.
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
     * Starts from per-network defaults. Each stored value goes through AmnetUtil.getInt, with the
     * default as the fallback.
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
        // Only a stored 1 enables upAptotic. Any other value, or none at all, leaves it false.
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
        // Converts days to milliseconds. The default of 7 days becomes 7 × 86,400,000 =
        // 604,800,000.
        rt.timeInvalid *= 24 * 3600 * 1000;

        this.owner.record(1, "-AMNET-IH-GET",
            cfg + " = { " + rt.maxHb + ", " + rt.minHb + ", " + rt.timeout + ", " + rt.step + ", " + rt.nKeep + ", " + rt.nFail
            + ", " + rt.timeInvalid + ", " + rt.upAptotic + " }");
        return rt;
    }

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
        // Load the current values first, so fields not set in this update keep their stored or
        // default values.
        if (ihs[netid] == null)
        {
            ihs[netid] = this.cfgIh(path, netid);
        }
        // maxHb, minHb, timeout, step and timeInvalid are applied only when positive. nKeep and
        // nFail accept 0, and -1 leaves them unchanged.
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
            // The incoming timeInvalid is in days and is stored in days, but it is kept in memory
            // in milliseconds. For example, 3 is stored as 3 and held as 259,200,000.
            ihs[netid].timeInvalid *= 24 * 3600 * 1000;
        }
        // A boolean has no unset value, so upAptotic is always written and overwrites the stored
        // flag on every call.
        owner.putInt(path + "/upaptotic", ih.upAptotic ? 1 : 0, true, false);
        ihs[netid].upAptotic = ih.upAptotic;
        this.owner.storage.putCommit();
        this.owner.record(1, "-AMNET-IH-PUT",
            path + " = { " + ihs[netid].maxHb + ", " + ihs[netid].minHb + ", " + ihs[netid].timeout + ", " + ihs[netid].step
            + ", " + ihs[netid].nKeep + ", " + ihs[netid].nFail + ", " + ihs[netid].timeInvalid + ", "
            + ihs[netid].upAptotic + " }");
    }

    /**
     * Reads "/reconnect" as the entry count and then entries 0..count-1. Entries that are missing
     * or outside 0..1000 are dropped and the order of the rest is kept. For example, count 3 with
     * values {2, 5000, 4} gives {2, 4}. A missing or negative count gives an empty list.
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
     * Stored values are accepted only within 1..45. Otherwise defv is used, which is 10 for
     * resending, 5 for the minimum and 20 for the maximum.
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

    private void cfgRsnd(Map<Integer, Integer> cfg, int[] resend, String parent, String child, String log, int netid)
    {
        Integer i = cfg.get(netid);
        if (i != null)
        {
            int val = (int)i;
            String path = parent + child;
            // The value is written and applied without the 1..45 check. A later load through
            // cfgRsnd would replace an out-of-range value with the default.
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
     * Returns null when either name is null. The three schemes currently share the same
     * per-network defaults. An unrecognized scheme name leaves interval at whatever FreqConn is
     * constructed with. Stored overrides are accepted only within 1..1000.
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
        // A negative index means the scheme name is not recognized, so the update is skipped.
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
        // Load stored or default values before applying the update, so the slot is never left
        // null.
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
}
