package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

public class AmnetLongLink {

	/**
	 * An event for a link that also carries a text explaining the error.
	 */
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

	/**
	 * Base for events bound to one link; whose() returns that link so run() can compare ids and
	 * check whether it is still current.
	 */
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

	private AmnetObj owner;
	private AmnetLongLink.Link current;
	private AmnetLongLink.Link atrophied[];
	private AmnetLongLink.RetryTmr tmrRetry;
	private AmnetLongLink.PeriodTmr tmrPeriod;
	private AmnetLongLink.FreqConnTmr tmrFreqConn;
	private AmnetLongLink.LinkTmr tmrLink;
	private int cntFlash;
	private int reason;
	private String actLink;
	private int cntDownloadDict;


	private class ErrorHeartbeatEvent extends AmnetLongLink.ErrEvent
														implements Runnable {

		public ErrorHeartbeatEvent(AmnetLongLink.Link link, long id) {
			super(link, id, "The heart of the remote does not beat.");
		}

		@Override
		public void run() {
			AmnetLongLink.Link link = whose();
			// The event runs only if the link's identification still equals the one captured at
			// creation; otherwise the link has moved on and the event is ignored.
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
					// When trigger 1 fires, the short channel is used only while the app is in the
					// foreground.
					if (owner.trigger(1, false)) {
						if (owner.foreground())
							owner.useShort();
					}
					actLink = "3";
					// Unlike the proxy error, a heartbeat failure on an atrophied link leaves that
					// link alone rather than erasing it.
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
				// When the counting period ends, the flash-disconnect count returns to zero and a
				// new window starts.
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
					// An empty or unconvertible dictionary id is dropped without notifying the
					// link.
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
				// A response is processed for the current link and for links in the atrophied
				// group, so a dictionary pulled before a switch is still handled; any other link
				// is cancelled.
				if (link == current || link.getGroup() == atrophied) {
					// Both pending-pull counters drop before validation, so a rejected or
					// duplicate response still releases its slot.
					--cntDownloadDict;
					--link.cntPullDict;

					String str = "";
					if (!owner.isDictMsgValid(_dictMsg, true)) {
						str = "dict msg invalid";
						owner.record(2, "-AMNET-ZIP", str);
						return;
					}
					String pullId = link.getPullDictId();
					// A dictionary is kept only if it answers this link's own outstanding pull; an
					// empty pull id rejects everything.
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
					// Only a closing error downgrades compression and tears the link down;
					// otherwise the current link just reports the error through linkage and stays
					// open.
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

	private class ErrorMmtpEvent extends AmnetLongLink.ErrExEvent {

		public ErrorMmtpEvent(AmnetLongLink.Link link, long id, String errInf) {
			super(link, id, errInf, 11, "-AMNET-ERR-MMTP");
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
					// Unlisted errno values do nothing. With errno 1, only zip types 4 and 1 act;
					// gzip keeps the default code 76, while zstd uses 75.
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
					// A missing ticket or cache is only logged; the missile still runs with null
					// in its place.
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

	private class IhSilenceTmrEvent extends AmnetObj.Event implements Runnable {

		public IhSilenceTmrEvent(long id) {
			super(id);
		}

		@Override
		public void run() {
			// These link timers pass their own id to the current link, which decides whether the
			// firing is stale; with no current link the tick is dropped.
			if (current != null)
				current.treatIhSilence(identification());
		}

	}

	private class IhIntervalTmrEvent extends AmnetObj.Event implements Runnable {

		public IhIntervalTmrEvent(long id) {
			super(id);
		}

		@Override
		public void run() {
			if (current != null)
				current.treatIhInterval(identification());
		}

	}

	private class HbSilenceTmrEvent extends AmnetObj.Event implements Runnable {

		public HbSilenceTmrEvent(long id) {
			super(id);
		}

		@Override
		public void run() {
			if (current != null)
				current.treatHbSilence(identification());
		}

	}

	private class HbIntervalTmrEvent extends AmnetObj.Event implements Runnable {

		public HbIntervalTmrEvent(long id) {
			super(id);
		}

		@Override
		public void run() {
			if (current != null)
				current.treatHbInterval(identification());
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
			// Only the latest link timer acts; an older one that fires after a restart is ignored.
			if (identification() == tmrLink.identification()) {
				tmrLink.end();
				// The frequent-connect timer stops together with the link timer so it cannot fire
				// for an attempt that has already timed out.
				tmrFreqConn.end();
				if (owner.trigger(5, false))
					owner.useShort();
				if (tcp) {
					reason = 7;
					owner.diagnoseInit(current == null ? null : String.valueOf(current.getCid()), null);
					owner.diagnoseUpdate("tcp connecting timeout");
					owner.diagnoseFinal("amnet_event");
					sorry(-1, "TCP connecting.");
					// A fresh attempt is prepared only when no current link has become ready, so a
					// late TCP timeout cannot replace a working link.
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
					// An SSL timeout needs a current link to tear down; with none, only the
					// diagnostic is written.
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
			// Staleness is checked against the link's own fc timer, not the shared link timer, so
			// several links can time out independently.
			if (identification() == link.tmrFCLink.identification()) {
				link.tmrFCLink.end();
				// On TCP, the fc timeout only sets the reason and reports; it does not tear down
				// or retry.
				if (tcp) {
					reason = 7;
					sorry(-1, "TCP connecting.");
					// The diagnostic carries the current link's cid, while the fc value comes from
					// the link that owns the timer.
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
				// The timer is ended before the current-link check, so a timeout for a replaced
				// link is simply stopped.
				link.tmrInitRsp.end();
				if (link != current || current == null)
					return;
				// TCP info is reported before panic and murder run on the link.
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

	private class LifeTmrEvent extends AmnetLongLink.Event implements Runnable {

	    public LifeTmrEvent(AmnetLongLink.Link link, long id) {
	        super(link, id);
	    }

	    @Override
	    public void run() {
	        owner.record(1, "-AMNET-TMR-LONG-LINK_LIFE",
				    	"I'm the timer for breaking a long-link. cid=" + whose().getCid());
	        // No identification check happens here; treatLife receives the id and judges staleness
	        // itself.
	        whose().treatLife(identification());
	    }

	}

}
