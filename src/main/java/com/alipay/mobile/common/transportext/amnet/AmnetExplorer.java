/*
 * Races two connection attempts to one peer, a direct one and, when a system proxy is found, one
 * through that proxy, and reports through Tasting.indicate whether either gets far enough. execute
 * fills the static explorer array, which each Link keeps as its group. Native notices on a Link
 * are posted to the Mercury callback as events; when run, they move the link through connect,
 * proxy tunnel, SSL handshake and heartbeat. The first RTT notice or reconnect request ends the
 * round with success; a failure ends it only when no other link of the group is alive.
 */
package com.alipay.mobile.common.transportext.amnet;

import java.util.List;
import java.util.Map;

class AmnetExplorer {

	private static class Link extends LongLink {

		/**
		 * Null on the direct link, which connects to peerCfg.host itself and skips the tunnel step
		 * in treatLinked.
		 */
		private Configuration.Address proxyAddr;

		private AmnetLinkCfg peerCfg;

		private Tasting taster;

		private Mercury callback;

		/**
		 * The explorer array current at construction; execute assigns the new array before
		 * building links, so both links of one round share it, and NoticeEvent compares it against
		 * explorer to spot links from an older round.
		 */
		private Link[] peers;

		public Link(AmnetLinkCfg cfg, Configuration.Address proxy, Tasting tasting, Mercury cb) {
			proxyAddr = proxy;
			peerCfg = cfg;
			taster = tasting;
			callback = cb;
			peers = explorer;
		}

		/**
		 * Connects to the proxy when there is one, otherwise straight to the peer; only a 0 from
		 * open counts as started, and execute drops a link that fails here.
		 */
		public boolean start() {
			Configuration.Address addr;
			if (proxyAddr != null) {
				addr = proxyAddr;
			} else {
				addr = peerCfg.host;
			}
			return (open(addr.ip, String.valueOf(addr.port)) == 0);
		}

		/**
		 * Calls close until it returns 0, with at most 100 tries.
		 */
		public void stop() {
			int j = 100;
			while (j-- > 0) {
				if (close() == 0) {
					break;
				}
			}
		}

		/** Removes this link from its group; true if no other link of the group is still alive. */
		public boolean cancel() {
			stop();
			boolean isMine = true;
			boolean another = false;
			// The own slot is cleared whenever it is found, and false comes back once a live slot
			// other than this one has been seen on either side of it; a link missing from its
			// group gets true only if every slot is null.
			for (int i=0; i < peers.length; ++i) {
				if (peers[i] == this) {
					peers[i] = null;
					if (!isMine) {
						return false;
					}
					another = true;
				} else if (peers[i] != null) {
					if (another) {
						return false;
					}
					isMine = false;
				}
			}
			return isMine;
		}

		public Link[] group() {
			return peers;
		}

		/**
		 * Only the last surviving link reports failure and ends the round; while its partner is
		 * still trying, an error just removes this link.
		 */
		public void treatError() {
			if (cancel()) {
				taster.indicate(false);
				explorer = null;
			}
		}

		/**
		 * The direct link goes straight on to the SSL step, while the proxied link first asks the
		 * proxy to tunnel to the peer as "ip:port" and waits for asyncNoticeProxy.
		 */
		public void treatLinked() {
			if (proxyAddr == null) {
				treatProxy();
				return;
			}
			if (proxy(peerCfg.host.ip + ":" + peerCfg.host.port) != 0) {
				treatError();
			}
		}

		public void treatHandshaked() {
			if (requestHeartbeat() != 0) {
				treatError();
			}
		}

		/**
		 * An ssl value of -1 means no handshake, so the heartbeat is requested at once; otherwise
		 * the handshake with the configured CA and certificate must finish first.
		 */
		public void treatProxy() {
			if (peerCfg.ssl == -1) {
				treatHandshaked();
			} else if (handshake(peerCfg.ssl, peerCfg.ca, peerCfg.cert, null, null) != 0) {
				treatError();
			}
		}

		/**
		 * The first link to get here wins: every link of the group, this one included, is stopped
		 * and removed, success is reported, and explorer is cleared so late events from the other
		 * link only cancel it.
		 */
		public void treatRtt() {
			for (int i=0; i < peers.length; ++i) {
				if (peers[i] != null) {
					peers[i].stop();
					peers[i] = null;
				}
			}
			taster.indicate(true);
			explorer = null;
		}

		/**
		 * Every error notice, like the broken and shutdown notices, posts an ErrEvent; the state
		 * change happens later in the event's run.
		 */
		@Override
		protected void asyncErrorAddress(long linkId, int status, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorCompression(long date, int type, int status, String error, boolean network) {
			// empty
		}

		@Override
		protected void asyncErrorHandshake(long linkId, String error, String response) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorHeartbeat(long linkId) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorIo(long linkId, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorLink(long linkId, int status, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorMemory(long linkId, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorMmtp(long linkId, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorProxy(long linkId) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorReceive(long linkId, int status, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorSend(long linkId, int status, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorShutdown(long linkId, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncErrorSystem(long linkId, int status, String error) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeAck(long linkId, long len, long date) {
			// empty
		}

		@Override
		protected void asyncNoticeActivity(long linkId) {
			// empty
		}

		@Override
		protected void asyncNoticeAddr(long linkId, long len, String addr, String port) {
			// empty
		}

		@Override
		protected void asyncNoticeBroken(long linkId) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeData(long linkId, byte[] data) {
			// empty
		}

		@Override
		protected void asyncNoticeDictId(long linkId, byte[] dictId) {
			// empty
		}

		@Override
		protected void asyncNoticeHandshaked(long linkId, long capacity, boolean policy, byte[] secret,
				byte[] session) {
			callback.post(new NoticeHandshakedEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeHuaweiOff(long linkId) {
			// empty
		}

		@Override
		protected void asyncNoticeHuaweiOn(long linkId) {
			// empty
		}

		@Override
		protected void asyncNoticeLinked(long linkId, long len, String date, String ip, String port, String network,
				int score) {
			callback.post(new NoticeLinkedEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeMmtpAlert(long linkId, int level, long date, int serial) {
			// empty
		}

		@Override
		protected void asyncNoticePosted(long linkId, int bytes) {
			// empty
		}

		@Override
		protected void asyncNoticeProxy(long linkId) {
			callback.post(new NoticeProxyEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeRequestCmd(long linkId, int serial, List<Linkage.Cmd> commands) {
			// empty
		}

		@Override
		protected void asyncNoticeRequestMissile(long linkId, long index, boolean immediate, Configuration.Missile missile) {
			// empty
		}

		@Override
		protected void asyncNoticeRequestReconnect(long linkId, boolean network) {
			// Handled like an RTT notice, so it also ends the round with success.
			callback.post(new NoticeRttEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeRequestSetting(long linkId, Configuration cfg) {
			// empty
		}

		@Override
		protected void asyncNoticeRequestSleep(long linkId, int minutes, String reason) {
			// empty
		}

		@Override
		protected void asyncNoticeRequestStatus(long linkId, int cmd, boolean current, boolean master, long date) {
			// empty
		}

		@Override
		protected void asyncNoticeResponseData(long linkId, byte key, Map<String, String> option, byte[] data,
				long recv, int mask, int topic, long len, int uploadMask) {
			// empty
		}

		@Override
		protected void asyncNoticeResponseDict(long linkId, Initialization.DictMsg dictionary) {
			// empty
		}

		@Override
		protected void asyncNoticeResponseInit(long linkId, Initialization.RspInit rsp) {
			// empty
		}

		@Override
		protected void asyncNoticeResponseStatus(long linkId, int status, boolean immediate) {
			// empty
		}

		@Override
		protected void asyncNoticeRtt(long linkId, long delay) {
			callback.post(new NoticeRttEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeSecret(long linkId) {
			// empty
		}

		@Override
		protected void asyncNoticeSent(long linkId, int bytes) {
			// empty
		}

		@Override
		protected void asyncNoticeShutdown(long linkId) {
			callback.post(new ErrEvent(this, linkId));
		}

		@Override
		protected void asyncNoticeSize(long linkId, long date, byte strategy, long recv, long s2c, int trend,
				int portion, int compression, long rx, long rxx, long rxxx, long gz) {
			// empty
		}

	}

	private static abstract class NoticeEvent extends Event implements Runnable {

		public NoticeEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		/**
		 * Notices carrying a link id that no longer equals the link's identification are dropped.
		 * If the round was replaced by a new execute or already ended, the link is cancelled
		 * instead of advanced.
		 */
		@Override
		public void run() {
			Link connection = whose();
			if (identification() == connection.identification()) {
				if (connection.group() == explorer) {
					exe();
				} else {
					connection.cancel();
				}
			}
		}

		protected abstract void exe();

	}

	private static class Event extends AmnetObj.Event {

		private Link connection;

		public Event(Link connection, long linkId) {
			super(linkId);
			this.connection = connection;
		}

		public final Link whose() {
			return connection;
		}

	}

	/**
	 * Links of the running round, a null slot for each link that failed or was removed; null when
	 * no round is running.
	 */
	private static Link[] explorer;

	public static void execute(Mercury callback, Tasting taster, AmnetLinkCfg peerCfg) {
		boolean isSSL = (peerCfg.ssl != -1);
		Configuration.Address proxyAddr = AmnetUtil.sysProxy(peerCfg.host, isSSL);
		// Links of an earlier round are stopped first; their later events then fail the group
		// check in NoticeEvent.run.
		if (explorer != null) {
			for (int i=0; i < explorer.length; ++i) {
				if (explorer[i] != null) {
					explorer[i].stop();
					explorer[i] = null;
				}
			}
		}
		explorer = new Link[2];
		explorer[0] = new Link(peerCfg, null, taster, callback);
		if ( ! explorer[0].start()) {
			explorer[0] = null;
		}
		if (proxyAddr != null) {
			explorer[1] = new Link(peerCfg, proxyAddr, taster, callback);
			if ( ! explorer[1].start()) {
				explorer[1] = null;
			}
		}
		// Neither link could start, so failure is reported at once.
		if (explorer[0] == null && explorer[1] == null) {
			explorer = null;
			taster.indicate(false);
		}
	}

	private static class NoticeHandshakedEvent extends NoticeEvent {

		public NoticeHandshakedEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		@Override
		protected void exe() {
			whose().treatHandshaked();
		}

	}

	private static class NoticeLinkedEvent extends NoticeEvent {

		public NoticeLinkedEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		@Override
		protected void exe() {
			whose().treatLinked();
		}

	}

	private static class ErrEvent extends NoticeEvent {

		public ErrEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		@Override
		protected void exe() {
			whose().treatError();
		}

	}

	private static class NoticeProxyEvent extends NoticeEvent {

		public NoticeProxyEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		@Override
		protected void exe() {
			whose().treatProxy();
		}

	}

	private static class NoticeRttEvent extends NoticeEvent {

		public NoticeRttEvent(Link connection, long linkId) {
			super(connection, linkId);
		}

		@Override
		protected void exe() {
			whose().treatRtt();
		}

	}

}
