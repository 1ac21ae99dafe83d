package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink
{
	/**
	 * Per-key intelligent-heartbeat state. using == -1 marks state not yet taken from cfgHb, and
	 * getIhCfg fills it on first use.
	 */
	private static class IntelligentHb
	{
		public Configuration.IntelligentHb cfgHb;
		
		public int nKeep;
		public int nFail;
		
		public int using;
		public int trying;
		public long stamp;
		
		IntelligentHb()
		{
			cfgHb = new Configuration.IntelligentHb();
			
			nKeep = -1;
			nFail = 0;
			
			using = -1;
			trying = 0;
			// The stamp starts one timeInvalid before zero.
			stamp = -cfgHb.timeInvalid;
		}
	}
	
	private AmnetObj owner; 
	
	/**
	 * These arrays are indexed by network type 0..5, in the order unknown, wifi, 2g-wap, 2g-net,
	 * 3g, 4g used by the put*Cfg methods. Entries are filled lazily on first lookup.
	 */
	private Configuration.TimeOut[]
			tmLink = new Configuration.TimeOut[6];
	private Configuration.Heartbeat[]
			hbFore = new Configuration.Heartbeat[6], hbBack = new Configuration.Heartbeat[6];
	private int[]
			tmWait = null;
	private Configuration.FreqConn[][]
			freqConn;
	/**
	 * Keyed by the full prefixIh string, so ground, network type and network name each keep
	 * separate state.
	 */
	private Map<String, IntelligentHb> 
			cfgIh = new TreeMap<>();
	
	private boolean aptotic;
	
	private Link current;
	private int reason;
	private int curWait;
	private String actLink;
	private int qoeMin;
	private int qoeMax;
	private boolean removeRepair;
	
	/**
	 * Rebuilds the link record saved under "/link" (or "/link/<scheme>" when scheme >= 0) and
	 * reports it once. Fields are read in a fixed order, and the first missing or unparseable
	 * required field sets yesLnk false, which skips every later read.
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
				// A number that cannot be parsed drops the whole record, the same as a missing
				// one. Its key is then left in storage.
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
		
		// The SSL fields are required only when yes-ssl was read as nonzero. When yes-ssl is
		// absent, yesSsl keeps its initial value.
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
			if (!TextUtils.isEmpty(sv))
			{
				s.infErr = sv;
				// Unlike the other fields, errInf is removed whether or not removeRepair is set.
				owner.storage.removeCommon(key + "/errInf");
				
				iv = owner.getInt(key + "/errCode", false);
				// Without a matching errCode the error text is dropped, so the default below takes
				// over.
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
			// A record that survives to here belongs to a link that was never closed normally. It
			// is always reported as an error, with code 4 when no stored error text was kept.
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
		
		// This runs on every path, so a stored record is reported at most once. Fields that were
		// not read stay in storage.
		owner.putInt(key + "/yes-tcp", 0, false, true);
	}
	
	/**
	 * The qoe bounds are copied into s even when no link data is present. The leading comma before
	 * error-code is added only when link fields precede it.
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
	
	public void qoeEstimate(double rtt, AmnetUtil.QoeModel qoeModel,
							String network)
	{
		String str = network == null ? "" : ("network=" + network + "; ");
		// estimate must run before the fields are read, so the logged outputs reflect this rtt.
		qoeModel.estimate(rtt);
		str += "input:" + " rtt=" + rtt;
		str += "; output:";
		str += " rtt_o=" + qoeModel.rtt_o;
		str += ", rtt_s=" + qoeModel.rtt_s;
		str += ", rtt_d=" + qoeModel.rtt_d;
		
		owner.record(1, "-AMNET-QOE", str);
	}
	
	/**
	 * Huawei heartbeat takes precedence over aptotic. A fixed-interval heartbeat is used only when
	 * aptotic is set; otherwise the intelligent heartbeat is opened. Returns false if the chosen
	 * one fails to open.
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
	 * This swaps between the fixed heartbeat and the intelligent heartbeat. If the close fails,
	 * the open is not tried. Either failure kills the link with actLink "2" and reason 99.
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
	
	private String prefixIh(boolean fore)
	{
		String
				network = owner.network.nameOfNet();
		// With no network name the key ends in "/unknown", e.g. "/ih/foreground" +
		// networkCfgName(type) + "/unknown".
		return "/ih" + (fore ? "/foreground" : "/background") + AmnetUtil.networkCfgName(owner.network.typeOfNet()) + (network == null || network.isEmpty() ? "/unknown" : ("/" + network));
	}
	
	private String keySession()
	{
		// Only getSsl() == 1 selects the MTLS session key; every other value maps to the standard
		// one.
		if (current.getSsl() == 1)
			return "/mtls-session";
		return "/std-session";
	}
	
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
	 * The cache array and the config prefix both follow owner.foreground(), so foreground and
	 * background values are stored separately.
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
		
		curWait = -1;
		if (waits.length == 0)
		{
			choice = "default";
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
		
		// The first lookup of a key, or state whose using was reset to -1, is reloaded from cfgHb.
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
	 * Cached per scheme, then per network type, so owner.curScheme must be a valid first index
	 * into freqConn.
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
	
	private void putTimeOutCfg(Map<Integer, Configuration.TimeOut> tos)
	{
		cfgTimeOut(tos, "/unknown", 0);
		cfgTimeOut(tos, "/wifi", 1);
		cfgTimeOut(tos, "/2g-wap", 2);
		cfgTimeOut(tos, "/2g-net", 3);
		cfgTimeOut(tos, "/3g", 4);
		cfgTimeOut(tos, "/4g", 5);
	}
	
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
}
