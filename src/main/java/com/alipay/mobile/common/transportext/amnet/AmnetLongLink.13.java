package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;

/**
 * long link
 * 
 */
public class AmnetLongLink {

	private Link current;
	private Link[] candidate;
	/**
	 * Links in this group are erased on error or close, not cancelled. Their stats keys carry a
	 * pick suffix.
	 */
	private Link[] atrophied;
	private boolean aptotic;
	/**
	 * Updated on any activity of the current or an atrophied link. It is the end point used for
	 * ns-life.
	 */
	private long stampAct;
	private FreqConnTmr tmrFreqConn;
	private LinkTmr tmrLink;

	private int reason;
	private AmnetObj owner;

	private String actLink;

	// - - - - - - - - - - - - - - - - - - - - - - - - - - -

	private static class StatusRspMsg {

		public long tmRes;
		public long msRsp;
		public long msCfg;

		public boolean timeout;

		public StatusRspMsg() {

			tmRes = 0L;
			msRsp = -1L;
			msCfg = 0L;
			timeout = false;
		}
	}

	private static class IntelligentHb {

		public Configuration.IntelligentHb cfgHb;

		public int nKeep;
		public int nFail;
		public int using;
		public int trying;

		public long stamp;

		public IntelligentHb() {

			cfgHb = new Configuration.IntelligentHb();

			nKeep = -1;
			nFail = 0;

			using = -1;
			trying = 0;

			// Puts stamp one timeInvalid before zero, so with timeInvalid 600 the stamp starts at
			// -600.
			stamp = 0L - cfgHb.timeInvalid;
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - -

	private abstract class Timer extends AmnetObj.Timer {

		public Timer(String self) {

			super(self);
		}

		/**
		 * Returns whether the timer started. On failure with no link the error is only recorded at
		 * level 3. With a link it panics instead, using code 5 for a memory error and 4 otherwise.
		 */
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

		/**
		 * A failed stop is only recorded at level 2 and never panics.
		 */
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

	private static class Event extends AmnetObj.Event {

		private Link connection;

		public Event(Link conn, long tmStamp) {

			super(tmStamp);
			connection = conn;
		}

		public final Link whose() {

			return connection;
		}
	}

	private static class ErrEvent extends Event {

		private String text;

		public ErrEvent(Link conn, long tmStamp, String err) {

			super(conn,tmStamp);
			text = err;
		}

		public final String information() {

			return text;
		}
	}

	private static class ErrNoEvent extends ErrEvent {

		public ErrNoEvent(Link conn, long tmStamp, int errno, String err) {

			super(conn,tmStamp,errno + " - " + err);
		}
	}
	
	private class ErrorSendEvent extends ErrNoExEvent {

		public ErrorSendEvent(Link conn, long tmStamp, int errno, String err) {

			// Send errors panic with code 3, receive errors with 2, link errors with 6 and system
			// errors with 4.
			super(conn,tmStamp,errno,err,3,"-AMNET-ERR-SND");
		}
	}

	private class ErrorReceiveEvent extends ErrNoExEvent {

		public ErrorReceiveEvent(Link conn, long tmStamp, int errno, String err) {

			super(conn,tmStamp,errno,err,2,"-AMNET-ERR-RCV");
		}
	}

	private class ErrorLinkEvent extends ErrNoExEvent {

		public ErrorLinkEvent(Link conn, long tmStamp, int errno, String err) {

			super(conn,tmStamp,errno,err,6,"-AMNET-ERR-LNK");
		}
	}

	private class ErrorSystemEvent extends ErrNoExEvent {

		public ErrorSystemEvent(Link conn, long tmStamp, int errno, String err) {

			super(conn,tmStamp,errno,err,4,"-AMNET-ERR-SYS");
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
			// The native layer may pass no text, so a fixed placeholder keeps the diagnosis and
			// panic message from being null.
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

	private class ErrorAddressEvent extends ErrNoEvent implements Runnable {

		private int err;

		public ErrorAddressEvent(Link conn, long tmStamp, int errno, String str) {

			super(conn,tmStamp,errno,str);
			err = errno;
		}

		public void run() {

			Link link = whose();
			String str = null;

			// An event whose identification differs from its link's current one is dropped without
			// effect, so a late notice cannot act on a link that has since changed identity. The
			// same guard opens every handler below.
			if(identification() != link.identification())
				return;

			str = information();

			owner.diagnoseInit(String.valueOf(link.getCid()),null);
			owner.diagnoseUpdate(String.valueOf(err));
			owner.diagnoseUpdate(str);
			owner.diagnoseFinal("amnet_dns_failed");

			reason = 3;

			owner.record(3,"-AMNET-ERR-DNS",str);
			panic(link,1,str);
			cancel(link);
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

			// Codes 10 and 11 keep their own reason, 11. Any other code is stored as reason 3.
			reason = (11 == code || 10 == code) ? 11 : 3;

			// Every error handler splits three ways. The current link is reported, panicked and
			// replaced through murder. A link in the atrophied group is erased. Any other link is
			// cancelled.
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

		/**
		 * The text becomes "errno - err", so errno 104 with "reset" reads "104 - reset". errnoAm
		 * is the code given to panic, and keyAm is the record key.
		 */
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

			// The fd is stored before the report and diagnosis, which both use this link.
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

			// Both connect timers stop once TCP is up, whether or not a proxy follows.
			tmrFreqConn.end();
			link.tmrFCLink.end();

			cfgSvrPxy = link.getPeer();

			// With no proxy peer the link leaves its group. It becomes current if there is none,
			// otherwise it is queued as a candidate.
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

					// If flush fails, the link that was just made current is torn down again at
					// once.
					if(!flush()) {

						actLink = "2";
						murder(true,false);
					}
				}
				else {

					candidate = append(candidate,link);

					// A candidate replaces the current link only when useNewLink accepts it.
					if(useNewLink(link)) {

						actLink = "2";
						murder(true,true);
					}
				}
			}
			else {

				// Through a proxy, the reported server is the proxy's address and not the TCP
				// remote. If useProxy refuses it, the link is cancelled.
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

				// ns-life is written at most once per 5000 ms for each link. For example, activity
				// at 1000 and 4000 ms writes only the first time.
				if((tm - link.getStampLastAct()) > 5000) {

					link.setStampLastAct(tm);
					owner.putBig(key + "/ns-life",stampAct - link.getLnkStamp(),false,true);
				}

				if(link == current) {

					// A successful heartbeat delay ends handling here. If it fails, the current
					// link is replaced with reason 5. The aptotic flag chooses the plain heartbeat
					// or the intelligent one.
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

			// A handshake finishing on a link that is neither current nor atrophied is cancelled,
			// and nothing is stored for it.
			if(link != current && link.getGroup() != atrophied){

				cancel(link);
				return;
			}

			tm = Client.timestamp();

			// Results for the current link go under "/link". Atrophied links add "/" plus their
			// pick value.
			key = "/link";

			if(link == current) {

				// The session ticket and MTLS cache are kept only from the current link's
				// handshake.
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

			// Commits the ms-ssl, ssl-fast and yes-ssl values written just above in one step.
			owner.storage.putCommit();

			if(link == current) {

				val = AmnetUtil.nsToMs(tm - link.getSslStamp());

				owner.linkage.report("native SSL handshake",rptSsl.msSsl);
				owner.linkage.report("JVM SSL handshake",val);
				// A resumed handshake reports 0.0 and a full one reports 1.0.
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

				// The current link is kept only when aptotic is set or downIntelligentHb succeeds.
				// In either case it falls through to the murder(necessary()) below with actLink
				// "3".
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

			// This is reached only for the current link that survived the check above. Every other
			// branch clears ret.
			if(ret) {

				actLink = "3";
				murder(necessary(),false);
			}
		}
	}

	private class NoticeShutdownEvent extends Event implements Runnable {

		public NoticeShutdownEvent(Link conn, long tmStamp) {

			super(conn,tmStamp);
		}

		public void run() {

			Link link = whose();

			if(identification() != link.identification())
				return;

			owner.diagnoseInit(String.valueOf(link.getCid()),null);
			owner.diagnoseUpdate("NoticeShutdownEvent");
			owner.diagnoseFinal("amnet_event");

			reason = 3;

			if(link == current) {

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

				// Clears the session ticket stored under keySession before reporting the SSL
				// failure.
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
