/*
 * Sends data packages over a long link and a short link, and tracks each one until it is
 * confirmed, dropped or erased. post gives each package a sequence number and, for a non-negative
 * receipt, a Stamp in account, then hands it to the long link. If the link cannot take it yet, the
 * package waits in pending; otherwise it waits in importance or commoner for confirmation, with
 * confirming also holding it until the first initialization. Each package is a Data timer whose
 * expiry is posted through handler and then retries, drops or recycles it. acknowledge, erase,
 * flush and initialize move packages between these lists. Settings and the sequence counter are
 * stored as big-endian bytes through StorageManager, and the zstd dictionary list is validated,
 * use-counted and cached here too.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobile.common.amnetcore.AmnetSwitchManager;
import com.alipay.mobile.common.amnetcore.DftAmnetSwitchManager;
import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.Plan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetObj {

	/**
	 * configure() uses this as the host only when no ip is given and needWarn is false, which is
	 * the case on the first activate call.
	 */
	static final String LOOPBACK = "127.0.0.1";
	/**
	 * The default handler's post does nothing, so timer expiries and the zstd dictionary callback
	 * are dropped until register(Mercury) installs a real one.
	 */
	Mercury handler = new DftMercury();
	/**
	 * Read for the "am_mt" and "am_sltl" switches and for the zstd switch.
	 * register(AmnetSwitchManager) can replace it.
	 */
	AmnetSwitchManager swchmng = new DftAmnetSwitchManager();

	/**
	 * Set once in initialize() from the wall clock XOR Client.timestamp(), and added to the shared
	 * counter by createCid.
	 */
	long baseLinkId;
	private AmnetLongLink lnkLong;
	private AmnetShortLink lnkShort;
	/**
	 * Static, so the counter is shared by every AmnetObj instance. increaseId locks on the class
	 * so that concurrent callers each get a distinct, increasing value.
	 */
	private static long cid;
	private static long increaseId() {
		synchronized (AmnetObj.class) {
			return ++ cid;
		}
	}

	Notepad notepad;
	StorageManager storage;
	Linkage linkage;
	/**
	 * A TreeMap keyed by channel byte. Data.channel is looked up here for recycle and tell, and a
	 * channel with no entry is skipped.
	 */
	Map<Byte, Channel> service;
	AmnetNetType network;

	/**
	 * Packages the long link did not accept when posted, plus confirmation-waiting packages that
	 * flushTh moves back. Each runs a curPending-second timer, and if it expires the package is
	 * removed and its header and body are recycled.
	 */
	private LinkedList<Data> pending;
	/**
	 * Important packages already sent and waiting for confirmation. When their timer expires they
	 * re-arm with the resend delay instead of being dropped.
	 */
	private LinkedList<Data> importance;
	/**
	 * Sent packages are added here only while confirmed is false. initialize(max, follow)
	 * re-sequences those at or below max, and accept or clear empties the list.
	 */
	private LinkedList<Data> confirming;
	/**
	 * Non-important packages with a receipt that were sent and are waiting for confirmation. They
	 * are dropped on timeout and by flushTh.
	 */
	private LinkedList<Data> commoner;
	/**
	 * Report messages that postReportMsg refused. flushBh retries them and clear discards them.
	 */
	private LinkedList<Data> peculiar;

	/**
	 * Timing stamps keyed by receipt, only for receipts >= 0. A repeated receipt replaces the
	 * older stamp, and alert(receipt) removes the entry.
	 */
	private Map<Long, Stamp> account;

	/**
	 * The head entry is treated as the current dictionary. getLatestDictMsg reads only the head,
	 * and subUseDictCnt never removes it.
	 */
	private LinkedList<Initialization.DictMsg> zstdDictMsgs;

	AmnetFlood missile;
	AmnetDetect detect;

	/**
	 * All three flags start true, and foreground() is true only when all three are false.
	 * shiftScreen, shiftGround, shiftProcess and activate update them.
	 */
	private boolean disable;//lock the screen
	private boolean background;//close the activity
	private boolean missing;//kill the process
	/**
	 * False until the first activate, which then runs initialize() once. inactivate does not reset
	 * it, so a later activate skips initialize().
	 */
	private boolean ripe;
	/**
	 * When false, post gives sequence -1 to tracked packages. rstSeq and initSeq clear it, and
	 * initialize(max, follow) sets it again.
	 */
	private boolean resendable;
	/**
	 * While false, every sent package is also kept in confirming. accept and initialize(max,
	 * follow) set it, and clear and flushTh reset it.
	 */
	private boolean confirmed;
	private boolean zstdEnableBySetting;
	/**
	 * The last sequence handed out. Its persisted copy lives under KEY_CFG_SEQ, and -1 is stored
	 * there when no usable sequence exists.
	 */
	private long curSeq;
	/**
	 * Increments on every non-report post and is stored in Data.number, which erase matches when
	 * its receipt argument is false.
	 */
	private long curNo;
	private final long writeSeqTotal = 10L;
	/**
	 * post increments this for each new sequence and writes curSeq only when it reaches
	 * writeSeqTotal. For example, posts 1 to 9 only count and the 10th writes. So up to nine
	 * issued sequences may be missing from storage.
	 */
	private long curWriteSeqNum = 0;
	/**
	 * initSeq adds this to a restored sequence. That covers the sequences post issued without
	 * writing them, since it writes only every writeSeqTotal of them.
	 */
	private final long seqIncreamentNum = 100L;

	private static final String ZSTD_DATA_KEY = "zstd_dict_data";
	private static final String ZSTD_DATA_ID = "zstd_dict_id";
	static final String KEY_IH_STAMP = "/stamp";
	static final String KEY_ENV = "/environment";
	static final String KEY_IH_USING = "/using";
	static final String KEY_CFG_SEQ = "/cfg-sequence";
	static final String KEY_CFG_HB = "/cfg-heartbeat";
	static final String KEY_STD_SESSION = "/std-session";
	static final String KEY_MTLS_SESSION = "/mtls-session";
	static final String KEY_MTLS_CACHE = "/mtls-cache";

	/**
	 * Formatted as "longIp:longPort,shortIp:shortPort". initSeq compares it with the stored
	 * KEY_ENV to decide whether the stored sequence still applies.
	 */
	private String curEnv = null;

	/**
	 * Built by diagnoseInit, diagnoseUpdate and diagnoseFinal as fields ending in ";".
	 */
	private String curLog = null;

	/**
	 * The pending wait in seconds, converted with sToMs. initialize() accepts a stored value only
	 * in the range 1..300.
	 */
	int curPending;
	/**
	 * record drops any message whose level is below this.
	 */
	int curLevel;
	int curCompress;
	/**
	 * When 1, alert also calls lnkLong.alert() with no arguments. A stored value is accepted only
	 * if it is 0 or 1.
	 */
	int curReset;
	int curState;
	int curZip;
	int curScheme;

	static final String TAG_LINK = "-AMNET-LINK";
	static final String TAG_CFG = "-AMNET-CFG";
	static final String TAG_ADDR_LS = "-AMNET-ADDR-LIST";
	static final String TAG_ALT = "-AMNET-ALT";
	static final String TAG_ALT_NET = "-AMNET-ALT-NET";
	static final String TAG_ALT_GND = "-AMNET-ALT-GROUND";
	static final String TAG_ALT_SCR = "-AMNET-ALT-SCREEN";
	static final String TAG_ALT_PRC = "-AMNET-ALT-PROCESS";
	static final String TAG_ALT_SSL = "-AMNET-ALT-SSL";


	private static final String AMNET_LOG_SPLIT = ";";
	static final String AMNET_START = "amnet_start";
	static final String AMNET_DNS = "amnet_dns";
	static final String AMNET_DNS_FAILED = "amnet_dns_failed";
	static final String AMNET_CONN_OK = "amnet_conn_ok";
	static final String AMNET_CONN_FAILED = "amnet_conn_failed";
	static final String AMNET_SSL_START = "amnet_ssl_start";
	static final String AMNET_SSL_SUCCESS = "amnet_ssl_success";
	static final String AMNET_SSL_FAILED = "amnet_ssl_failed";
	static final String AMNET_INIT_REQ = "amnet_init_req";
	static final String AMNET_INIT_RSP = "amnet_init_rsp";
	static final String AMNET_CONNECTING = "amnet_connecting";
	static final String AMNET_LINK_ERROR = "amnet_link_error";
	static final String AMNET_GIVE_UP = "amnet_give_up";
	static final String AMNET_REPORT_UP = "amnet_report_up";
	static final String AMNET_CONN_CLOSE = "amnet_conn_close";
	static final String AMNET_DATA_UP = "amnet_data_up";
	static final String AMNET_DATA_DOWN = "amnet_data_down";
	static final String AMNET_HB_REQ = "amnet_hb_req";
	static final String AMNET_HB_RSP = "amnet_hb_rsp";
	static final String AMNET_DATA_AC = "amnet_data_accept";
	static final String AMNET_STOP = "amnet_stop";

	static final String TAG_IH = "-AMNET-IH";
	static final String TAG_IH_PUT = "-AMNET-IH-PUT";
	static final String TAG_DATA = "-AMNET-DATA";
	static final String TAG_HB = "-AMNET-HB";
	static final String AMNET_COMPENSATE_REQ = "amnet_compensate_req";
	static final String TAG_TMR = "-AMNET-TMR";
	static final String TAG_TMR_DAT = "-AMNET-TMR-DATA";
	static final String TAG_TMR_LNK = "-AMNET-TMR-LINK";
	static final String TAG_ZIP = "-AMNET-ZIP";
	static final String TAG_DETECT = "-AMNET-DETECT";
	static final String TAG_SSL = "-AMNET-SSL";
	static final String TAG_PICK = "-AMNET-PICK";
	static final String TAG_SHORT = "-AMNET-SHORT";
	static final String TAG_FLOOD = "-AMNET-FLOOD";

	static final String SHORTCUT_CONN_FAIL = "amnet_shortcut_conn_failed";
	static final String SHORTCUT_DATA_UP = "amnet_shortcut_data_up";
	static final String SHORTCUT_CONN_CLOSE = "amnet_shortcut_conn_close";
	static final String SHORTCUT_DATA_DOWN = "amnet_shortcut_data_down";
	static final String SHORTCUT_DATA_AC = "amnet_shortcut_data_accept";
	static final String SHORTCUT_EVENT = "amnet_shortcut_event";

	static final String AMNET_ALT = "amnet_alter";
	static final String AMNET_SUPPLEMENT = "amnet_supplement";
	static final String AMNET_EVENT = "amnet_event";

	static final int MMTP_ALT_NOERROR = 0;
	static final int MMTP_ALT_UNCOMPRESS_FAILED = MMTP_ALT_NOERROR + 1;
	static final int MMTP_ALT_UNKNOWN_COMPRESS = MMTP_ALT_NOERROR + 2;
	static final int MMTP_ALT_UNKNOWN_COMPRESS_DICT = MMTP_ALT_NOERROR + 3;
	static final int MMTP_ALT_HPACK_ERROR = MMTP_ALT_NOERROR + 4;

	/**
	 * Each value indexes the string array of the "am_sltl" switch read by trigger. For example,
	 * SLTL_PENDING_RESEND reads element 6.
	 */
	static final int SLTL_DATA_ACCEPT = 0;
	static final int SLTL_HB_TIMEOUT = 1;
	static final int SLTL_NOTIFY_TIMEOUT = 2;
	static final int SLTL_FREQUENCY_FLASH = 3;
	static final int SLTL_CONFIRMED_TIMEOUT = 4;
	static final int SLTL_CONN_TIMEOUT = 5;
	static final int SLTL_PENDING_RESEND = 6;

	static final String TAG_CTL = "-AMNET-CTL";

	/**
	 * Installs default collaborators that only log or do nothing, so record, post and the link
	 * callbacks work before any register call.
	 */
	public AmnetObj() {
		notepad = new DftNotepad();
		storage = new StorageManager();
		linkage = new DftLinkage();
		service = new TreeMap<>();
		network = new AmnetNetType(this);
		missile = new AmnetFlood(this);
		detect = new AmnetDetect(this);

		curPending = 30;
		curLevel = 0;
		curCompress = 1;
		curReset = 1;
		curState = 0;
		curZip = 256;
		curScheme = 0;

		baseLinkId = 0;

		lnkLong = new AmnetLongLink(this);
		lnkShort = new AmnetShortLink(this);

		pending = new LinkedList<>();
		importance = new LinkedList<>();
		confirming = new LinkedList<>();
		commoner = new LinkedList<>();
		peculiar = new LinkedList<>();
		account = new ConcurrentHashMap<>();
		zstdDictMsgs = new LinkedList<>();

		disable = true;
		background = true;
		missing = true;
		ripe = false;
		resendable = true;
		confirmed = false;
		zstdEnableBySetting = true;
		curSeq = 0;
		curNo = 0;
	}

	/**
	 * Turns Plan's open and close result codes into a boolean plus two flags: 0 is success, 3 sets
	 * errMem and any other value sets errSys. self is only a label for log text.
	 */
	public static abstract class Timer extends Plan {

		protected String self;
		protected boolean errMem;
		protected boolean errSys;

		protected Timer(String self) {
			this.self = self;
		}

		/**
		 * Both flags are reset first, so after the call they describe only this one open attempt.
		 */
		protected boolean doBegin(long delay) {
			int ret = open(delay, false);
			boolean opened = false;
			errMem = false;
			errSys = false;
			if (ret == 0) {
				opened = true;
			} else if (ret == 3) {
				errMem = true;
			} else {
				errSys = true;
			}
			return opened;
		}

		/**
		 * Calls close up to 100 times and stops at the first 0. The flags build up across the
		 * failed tries, so both can be true, and end() reports both.
		 */
		protected boolean doEnd() {
			boolean closed = false;
			errMem = false;
			errSys = false;
			int cnt = 100;
			while (cnt -- != 0) {
				int ret = close();
				if (ret == 0) {
					closed = true;
					break;
				} else if (ret == 3) {
					errMem = true;
				} else {
					errSys = true;
				}
			}
			return closed;
		}
	}

	/**
	 * Carries the identification captured when the timer fired, so the handler-side task can tell
	 * whether it still matches the package.
	 */
	static class Event {

		private long handle;

		public Event(long stamp) {
			handle = stamp;
		}

		public final long identification() {
			return handle;
		}
	}

	/**
	 * One outgoing package together with its own timer. When cfrm is false the timer measures the
	 * pending wait; when true it measures the confirmation wait. sequence is 0 for untracked
	 * packages and -1 while sequences are not resendable.
	 */
	public class Data extends Timer {

		public long receipt;
		public long sequence;
		public long number;
		public boolean important;
		public boolean cfrm;
		public long stamp;
		public byte channel;
		public String fwdip;
		public String traceid;
		public Map<String, String> header;
		public byte[] body;
		public Map<String, String> params;
		public Object obj;
		public boolean shortcut = false;
		public boolean nolong = false;
		public boolean retried = false;
		public boolean secret;
		public boolean nearing;
		public boolean supportZstd = false;

		public Data() {
			super("data-package");
		}

		/**
		 * Logs success at level 0 and failure at level 2, and names exactly one cause.
		 */
		public void begin(long delay) {
			if (doBegin(delay)) {
				record(0, TAG_TMR, "The " + self + "-timer is started. (" + delay + "ms)");
			} else {
				String detail = "Can not open the " + self + "-timer. ";
				if (errMem) {
					detail += " (memory)";
				} else {
					detail += " (system)";
				}
				record(2, TAG_TMR, detail);
			}
		}

		public void end() {
			if (doEnd()) {
				record(0, TAG_TMR, "The " + self + "-timer is stopped.");
			} else {
				String detail = "Can not close the " + self + "-timer.";
				if (errMem) {
					detail += " (memory)";
				}
				if (errSys) {
					detail += " (system)";
				}
				record(2, TAG_TMR, detail);
			}
		}

		/**
		 * Runs the expiry on handler's thread instead of the timer callback. With the default
		 * handler the expiry is dropped.
		 */
		@Override
		protected void asyncTimeOut(long identification) {
			handler.post(new DataTmrEvent(identification, this));
		}
	}

	private class DataTmrEvent extends Event implements Runnable {

		private Data data;

		public DataTmrEvent(long identification, Data data) {
			super(identification);
			this.data = data;
		}

		/**
		 * An expiry whose identification differs from the package's current one is ignored. A
		 * confirmation timeout re-arms important packages and drops others from commoner, then
		 * asks the long link to retry either way. A pending timeout removes the package and
		 * recycles its header and body.
		 */
		public void run() {
			if (identification() == data.identification()) {
				if (data.cfrm) {
					int[] output = new int[1];
					// Returns the delay in seconds and writes a value into output[0], which is
					// copied into the stamp's qoeCur.
					int delay = lnkLong.getResendCfg(data.obj, output);
					if (data.receipt >= 0) {
						Stamp stamp = account.get(data.receipt);
						if (null != stamp) {
							stamp.qoeCur = output[0];
						}
					}
					record(2, TAG_TMR_DAT, "A data-package(No." + data.sequence + ") can not be confirmed in time. (" + delay + "s)");
					if (data.important) {
						data.begin(AmnetUtil.sToMs(delay));
					} else {
						data.end();
						commoner.remove(data);
					}
					lnkLong.retry();
				} else {
					record(2, TAG_TMR_DAT, "A data-package can not be sent in time.receipt=" + data.receipt + ", seq=" + data.sequence);
					pending.remove(data);
					data.end();
					Channel channel = service.get(data.channel);
					if (null != channel) {
						channel.recycle(data.header, data.body);
					}
				}
			}
		}
	}

	/**
	 * The per-receipt timing record. The ms fields start as NaN, meaning not measured yet, and
	 * qoeCur starts at -1 until getResendCfg reports a value. post, flush and acknowledge fill it
	 * in.
	 */
	static class Stamp {

		public long sequence;
		public long tmCall;
		public long tmPost;
		public long tmSend;
		public long tmQuene;
		public long tmAmnet;

		public long tmBPost;
		public long tmBSend;

		public long tmStorage;
		public double msPass;
		public double msSend;
		public double msCnfm;
		public double msIO;
		public double msCode;
		public boolean retried;
		public boolean useShort;
		public int shortCnt;
		public int zipType;

		public String traceid;
		public long tmJTN;
		public String targetHostShort;
		public int qoeCur;

		public Stamp() {
			msPass = Double.NaN;
			msSend = Double.NaN;
			msCnfm = Double.NaN;
			msIO = Double.NaN;
			msCode = Double.NaN;
			retried = false;
			useShort = false;
			shortCnt = 0;
			zipType = 0;
			traceid = null;
			targetHostShort = "";
			qoeCur = -1;
		}
	}

	/**
	 * Discards every log line until register(Notepad) replaces it.
	 */
	private static class DftNotepad implements Notepad {

		@Override
		public void print(String level, String tag, String detail) {
		}
	}

	/**
	 * Drops every posted task, so nothing given to post ever runs through this default.
	 */
	private class DftMercury implements Mercury {

		public void post(Runnable task) {
		}

		public void drive() {
		}
	}

	/**
	 * Only logs link states, panics and a few notices. Every other callback does nothing, and the
	 * alarm timer calls return false.
	 */
	private class DftLinkage implements Linkage {

		/**
		 * Codes 0 to 5 map to names, and any other state is logged as UNKNOWN, all at level 1.
		 */
		public void change(int state) {
			String detail = "The link-state is changed to ";
			switch (state) {
			default:
				detail += "UNKNOWN.";
				break;
			case 0:
				detail += "TCP-BROKEN.";
				break;
			case 1:
				detail += "TCP-LINKING.";
				break;
			case 2:
				detail += "TCP-CONNECTED.";
				break;
			case 3:
				detail += "SSL-HANDSHAKING.";
				break;
			case 4:
				detail += "SSL-ESTABLISHED.";
				break;
			case 5:
				detail += "SSL-SHUTTING.";
				break;
			}
			record(1, "-AMNET-STATE", detail);
		}

		/**
		 * Logged at level 3. Unlisted reasons fall to default, so reason 12 gives the tag
		 * "-AMNET-PANICERROR_12".
		 */
		public void panic(int reason, String urgency) {
			String tag;
			switch (reason) {
			default:
				tag = "-AMNET-PANIC" + "ERROR_" + reason;
				break;
			case -1:
				tag = "-AMNET-PANIC" + "TIME-OUT";
				break;
			case 4:
				tag = "-AMNET-PANIC" + "SYSTEM";
				break;
			case 5:
				tag = "-AMNET-PANIC" + "MEMORY";
				break;
			case 1:
				tag = "-AMNET-PANIC" + "DNS";
				break;
			case 6:
				tag = "-AMNET-PANIC" + "SOCKET";
				break;
			case 3:
				tag = "-AMNET-PANIC" + "SEND";
				break;
			case 2:
				tag = "-AMNET-PANIC" + "RECEIVE";
				break;
			case 7:
				tag = "-AMNET-PANIC" + "SSL-HANDSHAKE";
				break;
			case 8:
				tag = "-AMNET-PANIC" + "SSL-IO";
				break;
			case 9:
				tag = "-AMNET-PANIC" + "SSL-SHUTDOWN";
				break;
			case 10:
				tag = "-AMNET-PANIC" + "HTTP";
				break;
			case 11:
				tag = "-AMNET-PANIC" + "MMTP";
				break;
			}
			record(3, tag, urgency);
		}

		public void gift(String tips, String noise) {
			record(1, "-AMNET-GIFT", "\"" + tips + "\": " + noise);
		}

		public void report(String message, double infothatmayonceaffectservicequality) {
			record(1, "-AMNET-REPORT", "\"" + message + "\": " + infothatmayonceaffectservicequality);
		}

		public void establish() {
			record(1, TAG_LINK, "The initialization is finished.");
		}

		public void reactivate() {
			record(1, "-AMNET-UPPER-LAYER-SESSION", "The upper-layer session needs to be reactivated.");
		}

		@Override
		public boolean startAlarmTimer(int type, long strokeDelay) {
			return false;
		}

		@Override
		public boolean cancelAlarmTimer(int type) {
			return false;
		}

        public void command(byte[] command) {}

		public void touch(Touching touching) {}
		public void separate(Touching touching, Separating separating) {}
		public void retrench(Touching touching) {}

		public void keep(Touching touching, Keeping[] bunch, int balance) {}

		public void command(List<Linkage.Cmd> commands) {}

		public void resendSessionid() {
			record(1, "-AMNET-RESENDSESSIONID", "link needs resend sessionid");
		}

		public void initRsp(Initialization.RspInit sobj) {}

		@Override
		public void eventTracking(String path, String item, Map<String, String> tuple) {
			//now do nothing
		}

		@Override
		public void collect(Map<Byte, Map<String, String>> announces) {}

		@Override
		public void trafficReport(int sendBytes, int recvBytes, int compressSend, int xByteSend, int decompressRecv, int xByteRecv) {}

		@Override
		public String[] network() {
			return null;
		}

		@Override
		public void restrict(int sched, String downgrade) {}

		@Override
		public void collectInitAsync() {}

		@Override
		public void reportPerfinfo(Map<String, String> kvs) {
		}

		@Override
		public void sorry(long receipt, int code, String detail, Map<String, String> exts) {
		}

		@Override
		public void gather(Map<Byte, byte[]> adjoined) {
		}
	}

	/**
	 * Replaces the sink used by record from the next call on.
	 */
	public void register(Notepad notepad) {
		this.notepad = notepad;
	}

	public void register(Storage extension) {
		storage.register(extension);
	}

	public void register(Linkage linkage) {
		this.linkage = linkage;
	}

	public void register(AmnetSwitchManager swchmng) {
		this.swchmng = swchmng;
	}

	/**
	 * A second registration with the same code replaces the earlier channel, since this is a map
	 * put.
	 */
	public void register(byte code, Channel channel) {
		service.put(code, channel);
	}

	public void register(Mercury mercury) {
		handler = mercury;
	}

	public void unregister(byte code) {
		service.remove(code);
	}

	/**
	 * Each call destroys both links, reconfigures them, restores the sequence, clears every queue
	 * and then recreates the links. It returns true in every case. On the first call hasStart is
	 * false, so configure fills defaults such as the loopback host and ssl -1 where nothing is
	 * given.
	 */
	public boolean activate(String host, String defaultHost, Map<String, String> configuration, Map<String, String> defaultConfiguration, String type, String subtype, boolean foreground, boolean screenEnable, boolean aliveRunning) {
		boolean hasStart = ripe;
		if (ripe) {
			record(1, TAG_LINK, "The story continues.");
		} else {
			record(1, TAG_LINK, "The story begins.");
			ripe = true;
			initialize();
		}
		lnkLong.destroy();
		lnkShort.destroy();

		AmnetLinkCfg lnkCfgLong = lnkLong.configuration();
		AmnetLinkCfg lnkCfgShort = lnkShort.configuration();
		configure(host, configuration, hasStart, lnkCfgLong);
		configure(defaultHost, defaultConfiguration, hasStart, lnkCfgShort);
		// This is read before curEnv is overwritten, so initSeq can compare the previous
		// environment with the new one.
		String oldEnv = getStr(KEY_ENV, false);
		curEnv = lnkCfgLong.host.ip + ":" + lnkCfgLong.host.port + "," + lnkCfgShort.host.ip + ":" + lnkCfgShort.host.port;
		// Emits one "amnet_start" event. diagnoseInit(null, null) starts with "null;null;", and
		// each update adds its value plus ";".
		diagnoseInit(null, null);
		diagnoseUpdate(curEnv);
		diagnoseUpdate(String.valueOf(lnkCfgLong.ssl));
		diagnoseUpdate(format(lnkCfgLong.addr));
		diagnoseUpdate(format(lnkCfgShort.addr));
		diagnoseFinal(AMNET_START);
		// Runs before clear, and clear then ends the timers of packages left from any earlier
		// activation and recycles the pending ones.
		initSeq(oldEnv);
		clear();

		disable = !screenEnable;
		background = !foreground;
		missing = !aliveRunning;
		// A blank type or subtype becomes null before network.shift, the same as being absent.
		if (null != type) {
			type = type.trim();
			if (type.isEmpty()) {
				type = null;
			}
		}
		if (null != subtype) {
			subtype = subtype.trim();
			if (subtype.isEmpty()) {
				subtype = null;
			}
		}
		network.shift(type, subtype);
		lnkShort.create();
		// The short link is created first. hasStart tells the long link whether this is a repeat
		// activation.
		lnkLong.create(hasStart);
		return true;
	}

	/**
	 * The raw, untrimmed arguments are logged to diagnostics first. Blank content and detail then
	 * become null, and most targets ignore a call with null content.
	 */
	public void alter(int target, String content, String detail, Map<Byte, byte[]> additional) {
		diagnoseInit(null, null);
		diagnoseUpdate(String.valueOf(target));
		diagnoseUpdate(content);
		diagnoseUpdate(detail);
		diagnoseFinal(AMNET_ALT);
		if (null != content) {
			content = content.trim();
			if (content.isEmpty()) {
				content = null;
			}
		}
		if (null != detail) {
			detail = detail.trim();
			if (detail.isEmpty()) {
				detail = null;
			}
		}

		String text = "Something changes. (type=" + target;
		if (null != content) {
			text += ", major=\"" + content + "\"";
		}
		if (null != detail) {
			text += ", minor=\"" + detail + "\"";
		}
		text += ")";
		record(1, TAG_ALT, text);

        // Target 0 shifts the long link's network only when network.shift reports a change.
        // Targets 12, 13 and any value not listed are only logged.
        if (0 == target) {
			if (network.shift(content, detail)) {
				lnkLong.shiftNet();
			}
		} else if (1 == target) {
			shiftGround(content);
		} else if (2 == target) {
			shiftScreen(content);
		} else if (3 == target) {
			shiftProcess(content);
		} else if (4 == target) {
			if (null != content) {
				lnkLong.shiftUser(content, detail, additional);
			}
		} else if (5 == target) {
			if (null != content) {
				lnkLong.shiftHb(content);
			}
		} else if (6 == target) {
			if (null != content) {
				lnkLong.shiftSsl(content);
			}
		} else if (7 == target) {
			if (null != content) {
				lnkLong.shiftRtt(content);
			}
		} else if (8 == target) {
			// Target 8 needs both the link selector and the address list. See shift().
			if (null != content && null != detail) {
				shift(content, detail);
			}
		}  else if (9 == target) {
			if (null != content) {
				lnkLong.shiftSingle(content);
			}
		} else if(10 == target) {
			if (null != content) {
				lnkLong.shiftHuawei(content);
			}
		} else if(11 == target) {
			if(null != content && detail != null) {
				lnkLong.shiftScene(content, detail );
			}
		} else if ( 14 == target ) {
			lnkLong.alterResendInit();
		} else if ( 15 == target ) {
			lnkLong.shiftSessionid(content, detail);
		}
	}

	/**
	 * Report messages skip sequencing and confirmation. They go to postReportMsg, and to peculiar
	 * if refused. Other packages get a sequence, a stamp when receipt >= 0, an optional short-link
	 * copy, and a long-link post. An accepted post waits for confirmation if tracked, and a
	 * refused one waits in pending.
	 */
	public void post(long scheduled, long receipt, boolean important, boolean secret, boolean nearing, boolean shortcut, boolean nolong, byte channel, String forwardIp, String traceId, Map<String, String> head, byte[] body, Map<String, String> params, long beforeContext, long beforeAmnet) {
		String echo = head==null ? null : head.get("mmtp-ext-echo-c");
		// zstd support is true only when the header value is exactly "z".
		boolean supportZstd = (!TextUtils.isEmpty(echo) && "z".equals(echo));
		String detail = format(receipt, important, secret, nearing, shortcut, nolong, supportZstd, channel, forwardIp, traceId, head, body, params);
		record(1, TAG_DATA, "Something to be sent. " + detail);

		diagnoseInit(null, traceId);
		diagnoseUpdate(detail);
		diagnoseFinal(AMNET_DATA_AC);
		long seq;
		long stampWrite = 0L;
		if (params != null && params.containsKey("report_msg_data")) {
			Data msgWrapper = new Data();
			msgWrapper.secret = secret;
			msgWrapper.channel = channel;
			msgWrapper.nearing = nearing;
			msgWrapper.body = body;

			if (null == lnkLong.postReportMsg(msgWrapper)) {
				peculiar.addLast(msgWrapper);
			}
			return;
		} else {
			// Untracked packages (receipt < 0 and not important) get 0. Others get the next curSeq
			// when resendable, or -1 otherwise. For example, curSeq 41 gives sequence 42.
			if (receipt < 0 && !important) {
				seq = 0;
			} else if (resendable) {
				seq = ++ curSeq;
				++ curWriteSeqNum;
				// 每10次才写一次
				if (curWriteSeqNum >= writeSeqTotal) {
					// Sequence writes use common=false and transmit=true, so they go through
					// putSecureAsync. The measured write time is stored in the stamp's tmStorage.
					curWriteSeqNum = 0;
					long stampBegin = System.currentTimeMillis();
					putBig(KEY_CFG_SEQ, curSeq, false, true);
					long stampEnd = System.currentTimeMillis();
					stampWrite = stampEnd - stampBegin;
					record(1, TAG_DATA, "End to write storage, usingTime=" + stampWrite + ".");
				}
			} else {
				seq = -1;
			}
			long stamp = Client.timestamp();
			// The stamp is keyed by receipt, so a repeated receipt overwrites the earlier stamp.
			if (receipt >= 0) {
				Stamp stampPlan = new Stamp();
				stampPlan.tmCall = scheduled;
				stampPlan.tmPost = System.nanoTime();
				stampPlan.tmSend = stamp;
				stampPlan.sequence = seq;
				stampPlan.traceid = traceId;
				stampPlan.tmQuene = beforeContext;
				stampPlan.tmStorage = stampWrite;
				stampPlan.tmAmnet = beforeAmnet;
				stampPlan.tmBPost = stamp;
				account.put(receipt, stampPlan);
			}
			long number = ++ curNo;
			// The short link gets a copy only when shortcut is set and "am_sltl" element 0 is "1".
			// The default is false.
			if (shortcut && trigger(SLTL_DATA_ACCEPT, false)) {
				lnkShort.post(detail, number, receipt, seq, important, secret, nearing, nolong, channel, forwardIp, traceId, head, body, params);
			}
			// A shortcut-only package returns here, so it is neither posted on the long link nor
			// queued.
			if (shortcut && nolong) {
				record(1, TAG_DATA, "The data is nolong, just short.");
				return;
			}

			Object helper = lnkLong.post(receipt, seq, secret, nearing, supportZstd, channel, forwardIp, traceId, head, body, params);
			// A null helper means the long link did not take the package now. It then waits in
			// pending under a curPending-second timer, and noLinkWake is called.
			if (null == helper) {
				Data data = new Data();
				data.receipt = receipt;
				data.sequence = seq;
				data.secret = secret;
				data.nearing = nearing;
				data.channel = channel;
				data.fwdip = forwardIp;
				data.traceid = traceId;
				data.header = head;
				data.body = body;
				data.params = params;
				data.number = number;
				data.important = important;
				data.cfrm = false;
				data.shortcut = shortcut;
				data.nolong = nolong;
				data.supportZstd = supportZstd;
				data.begin(AmnetUtil.sToMs(curPending));
				pending.addLast(data);
				lnkLong.noLinkWake();
			} else if (important || receipt >= 0) {
				Data data = new Data();
				data.receipt = receipt;
				data.sequence = seq;
				data.secret = secret;
				data.nearing = nearing;
				data.channel = channel;
				data.fwdip = forwardIp;
				data.traceid = traceId;
				data.header = head;
				data.body = body;
				data.params = params;
				data.stamp = stamp;
				data.number = number;
				data.important = important;
				data.cfrm = true;
				data.shortcut = shortcut;
				data.nolong = nolong;
				data.supportZstd = supportZstd;
				data.obj = helper;

				if (!confirmed) {
					confirming.addLast(data);
				}

				int[] output = new int[1];
				int delay = lnkLong.getResendCfg(helper, output);
				Stamp stmp = account.get(data.receipt);
				if (null != stmp) {
					stmp.qoeCur = output[0];
				}

				if (important) {
					importance.addLast(data);
				} else {
					commoner.addLast(data);
				}
				record(1, TAG_DATA, "No." + seq + " is sent at once, and will wait " + delay + "-second.");
				data.begin(AmnetUtil.sToMs(delay));
			}
			// Re-read on every non-report post that reaches this point, including ones parked in
			// pending.
			boolean multiThread = swchmng.pullSwitch("am_mt", false);
			lnkLong.setEnableMultiThread(multiThread);
		}
	}

	/**
	 * Works only for receipts >= 0. The stamp is always removed. Only when callOrNearing >= 0 is
	 * the queued package also erased and the link notified. A missing stamp makes linkage.sorry
	 * get code 0 with "absent".
	 */
	public void alert(long receipt, long callOrNearing) {
        if(receipt >= 0L) {
			Stamp stmp = alert(receipt);
			record(1, TAG_DATA, "The No." + receipt + " receipt will be erased. The dur=" + callOrNearing + ", curReset=" + curReset + ", seq=" + (stmp == null ? "null" : stmp.sequence));
			if (callOrNearing >= 0L) {
				erase(receipt, true);
				if (null == stmp) {
					Map<String, String> dynamicInfo = new HashMap<>();
					dynamicInfo.put("amnet_lib_version", "old_lib");
					linkage.sorry(receipt, 0, "absent", dynamicInfo);
				} else {
					// A stamp whose zipType is 4, as set by acknowledge, also reports to
					// zstdFailedRpcCnt.
					if (4 == stmp.zipType) {
						lnkLong.zstdFailedRpcCnt(false);
					}
					if (curReset == 1) {
						lnkLong.alert();
					}

                    lnkLong.alert(receipt);
                }
			}
		}
	}

	/**
	 * The proxy is looked up for the long link's host, with security set whenever ssl is not -1.
	 */
	public void launch(NetTest mission) {
		AmnetLinkCfg cfg = lnkLong.configuration();
		boolean security = cfg.ssl != -1;
		Configuration.Address proxy = AmnetUtil.sysProxy(cfg.host, security);
		detect.execute(proxy, mission);
	}

	public int query() {
		return curState;
	}

	/**
	 * Leaves ripe set, so the next activate reuses the one-time initialize() results.
	 */
	public void inactivate() {
		lnkLong.destroy();
		lnkShort.destroy();
		clear();
		account.clear();
		clearZstdDictMsg();
		record(1, TAG_LINK, "The story ends.");
		diagnoseInit(null, null);
		diagnoseFinal(AMNET_STOP);
	}

	/**
	 * Static, and independent of any instance's links. needWarn is true, so a missing
	 * configuration does not install defaults, and ssl values -3 and -2 become 1 and 0 before the
	 * explorer runs.
	 */
	public static void taste(Mercury mercury, Tasting experience, String target, Map<String, String> security) {
		if (null == target) {
			experience.indicate(false);
		} else {
			AmnetLinkCfg cfg = new AmnetLinkCfg();
			configure(target, security, true, cfg);
			if (cfg.ssl == -3) {
				cfg.ssl = 1;
			} else if (cfg.ssl == -2) {
				cfg.ssl = 0;
			}
			AmnetExplorer.execute(mercury, experience, cfg);
		}
	}

	/**
	 * If baseLinkId is B and the shared counter was at 0, the first call returns B + 1.
	 */
	public long createCid() {
		return increaseId() + baseLinkId;
	}

	/**
	 * Decodes exactly eight bytes, big-endian. For example, 00 00 00 00 00 00 01 2C gives 300. Any
	 * other length or a missing key gives null.
	 */
	Long getBig(String key, boolean common) {
		byte[] buf;
		if (common) {
			buf = storage.getCommon(key);
		} else {
			buf = storage.getSecure(key);
		}
		Long result = null;
		if (null != buf) {
			if (buf.length == 8) {
				result = (((long)buf[0] & 255) << 8 | ((long)buf[1] & 255)) << 8 | ((long)buf[2] & 255);
				result = (result << 8 | ((long)buf[3] & 255)) << 8 | ((long)buf[4] & 255);
				result = (result << 8 | ((long)buf[5] & 255)) << 8 | ((long)buf[6] & 255);
				result = result << 8 | ((long)buf[7] & 255);
			} else {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Decodes exactly four bytes, big-endian. For example, 00 00 00 1E gives 30. Any other length
	 * or a missing key gives null.
	 */
	Integer getInt(String key, boolean common) {
		byte[] buf;
		if (common) {
			buf = storage.getCommon(key);
		} else {
			buf = storage.getSecure(key);
		}
		Integer result = null;
		if (null != buf) {
			if (buf.length == 4) {
				result = ((((int)buf[0] & 255) << 8) | ((int)buf[1] & 255)) << 8;
				result = (result | ((int)buf[2] & 255)) << 8;
				result = result | ((int)buf[3] & 255);
			} else {
				result = null;
			}
		}
		return result;
	}

	String getStr(String key, boolean common) {
		String result;
		byte[] buf;
		if (common) {
			buf = storage.getCommon(key);
		} else {
			buf = storage.getSecure(key);
		}
		if (null == buf) {
			result = null;
		} else {
			result = AmnetUtil.convert(buf);
		}
		return result;
	}

	/**
	 * The inverse of getBig. 300 is written as six zero bytes followed by 0x01 and 0x2C, and -1 as
	 * eight 0xFF bytes.
	 */
	void putBig(String key, long value, boolean common, boolean transmit) {
		byte[] buf = new byte[8];
		buf[0] = (byte)(int)(value >> 56);
		buf[1] = (byte)(int)(value >> 48);
		buf[2] = (byte)(int)(value >> 40);
		buf[3] = (byte)(int)(value >> 32);
		buf[4] = (byte)(int)(value >> 24);
		buf[5] = (byte)(int)(value >> 16);
		buf[6] = (byte)(int)(value >> 8);
		buf[7] = (byte)(int)value;
		putByte(key, buf, common, transmit);
	}

	/**
	 * The inverse of getInt, with the high byte first.
	 */
	void putInt(String key, int value, boolean common, boolean transmit) {
		byte[] buf = new byte[4];
		buf[0] = (byte)(value >> 24);
		buf[1] = (byte)(value >> 16);
		buf[2] = (byte)(value >> 8);
		buf[3] = (byte)value;
		putByte(key, buf, common, transmit);
	}

	void putStr(String key, String value, boolean common, boolean transmit) {
		byte[] buf = AmnetUtil.convert(value);
		putByte(key, buf, common, transmit);
	}

	/**
	 * common selects the common or secure store. Misc settings pass common=true and
	 * transmit=false, so they use putCommonTransmit, and putMiscCfg later calls putCommit.
	 */
	void putByte(String key, byte[] value, boolean common, boolean transmit) {
		if (common) {
			if (transmit) {
				storage.putCommonAsync(key, value);
			} else {
				storage.putCommonTransmit(key, value);
			}
		} else {
			if (transmit) {
				storage.putSecureAsync(key, value);
			} else {
				storage.putSecureTransmit(key, value);
			}
		}
	}

	/**
	 * A value of -1 leaves that field and its stored value unchanged. shortcut and enableZstd are
	 * always applied. Unlike initialize(), no range check is made here. Everything is committed
	 * with one putCommit.
	 */
	void putMiscCfg(Configuration.Misc config) {
		if (config.compress != -1) {
			curCompress = config.compress;
			putInt("/misc/compress", config.compress, true, false);
		}
		if (config.log != -1) {
			curLevel = config.log;
			putInt("/misc/log", config.log, true, false);
		}
		if (config.pending != -1) {
			curPending = config.pending;
			putInt("/misc/pending", config.pending, true, false);
		}
		if (config.reset != -1) {
			curReset = config.reset;
			putInt("/misc/reset", config.reset, true, false);
		}
		if (config.zip != -1) {
			curZip = config.zip;
			putInt("/misc/zip", config.zip, true, false);
		}
		lnkShort.change(config.shortcut);
		putInt("/misc/shortcut", config.shortcut, true, false);
		zstdEnableBySetting = config.enableZstd;
		putInt("/misc/zstd_sw", zstdEnableBySetting ? 1 : 0, true, false);
		storage.putCommit();
		record(1, TAG_CFG, "misc cfg. compress=" + curCompress + ", log=" + curLevel + ", pending=" + curPending + ", reset=" + curReset + ", zip=" + curZip + ", shortcut=" + config.shortcut + ", enable_zstd=" + zstdEnableBySetting );
	}

	/**
	 * Non-positive limits are ignored. putCommit runs only if at least one value was written.
	 */
	void putLinkCtrlCfg(Configuration.LinkCtrl src) {
		if (null == src) {
			record(2, TAG_CFG, "linkCrl src is null.");
		} else {
			boolean flag = false;
			if (src.shortLinkMaxNum > 0) {
				putInt("/link-ctrl/slcmax", src.shortLinkMaxNum, true, false);
				lnkShort.changeMaxNum(src.shortLinkMaxNum);
				flag = true;
			}
			if (src.shortLinkRpcMaxSendNum > 0) {
				putInt("/link-ctrl/slcrpcmax", src.shortLinkRpcMaxSendNum, true, false);
				lnkShort.changeMaxRpcSendNum(src.shortLinkRpcMaxSendNum);
				flag = true;
			}
			if (flag) {
				storage.putCommit();
			}
			record(1, TAG_CFG, "linkctrl cfg. shortMax=" + src.shortLinkMaxNum + ", shortRpcSndMax=" + src.shortLinkRpcMaxSendNum);
		}
	}

	/**
	 * Must run before diagnoseUpdate, because a null curLog would concatenate as the text "null".
	 * Null arguments also appear as "null".
	 */
	void diagnoseInit(String acaoFaz, String param) {
		curLog = acaoFaz + AMNET_LOG_SPLIT + param + AMNET_LOG_SPLIT;
	}

	void diagnoseUpdate(String parameter) {
		curLog = curLog + parameter + AMNET_LOG_SPLIT;
	}

	/**
	 * Sends curLog as the value under the basket key, using path "amnetDiagnose" and item "0.1".
	 */
	void diagnoseFinal(String basket) {
		Map<String, String> map = new TreeMap<>();
		map.put(basket, curLog);
		linkage.eventTracking("amnetDiagnose", "0.1", map);
	}

	/**
	 * From now on, post gives sequence -1 to tracked packages until initialize(max, follow) runs.
	 */
	void rstSeq() {
		resendable = false;
	}

	/**
	 * Starts the short link and posts each shortcut package from importance and pending to it.
	 * Both lists are left unchanged.
	 */
	void useShort() {
		lnkShort.launch();
		for (Data d : importance) {
			if (d.shortcut) {
				lnkShort.post(d);
			}
		}
		for (Data d : pending) {
			if (d.shortcut) {
				lnkShort.post(d);
			}
		}
	}

	/**
	 * Important packages move from the tail of importance to the head of pending, which keeps
	 * their order. For example, [a, b] ahead of pending p gives [a, b, p]. They are marked retried
	 * so findPendingSeq skips them. Commoner packages are ended and dropped.
	 */
	void flushTh() {
		confirming.clear();
		confirmed = false;
		while (!importance.isEmpty()) {
			Data data = importance.removeLast();
			data.end();
			Stamp stamp = account.get(data.receipt);
			if (null != stamp) {
				stamp.retried = true;
			}
			data.cfrm = false;
			data.begin(AmnetUtil.sToMs(curPending));
			data.retried = true;
			pending.addFirst(data);
		}
		while (!commoner.isEmpty()) {
			Data data = commoner.removeFirst();
			data.end();
		}
	}

	/**
	 * Packages with sequence -1 are held aside while the others are flushed in order.
	 */
	boolean flushBh() {
		boolean result = true;
		LinkedList<Data> delyed = new LinkedList<>();
		while (!pending.isEmpty()) {
			Data data = pending.removeFirst();
			//过滤不需要清空队列的数据
			if(data.sequence == -1){
				delyed.addLast(data);
				continue;
			}
			boolean flag = flush(data);
			if (!flag) {
				pending.addFirst(data);
				result = false;
				break;
			}
		}
		//发送完毕之后，将需要清空队列的部分数据发送
		if(result){
			//将缓存的pending从新放入
			pending = delyed;
			//清空报告队列
			while (!peculiar.isEmpty()) {
				// A refused report message goes back to the front, and the method still returns
				// true.
				Data data = peculiar.removeFirst();
				if (null != data) {
					if (null == lnkLong.postReportMsg(data)) {
						peculiar.addFirst(data);
						return true;
					}
				}
			}
		}else {
			// Taking from the tail and adding at the head puts the held -1 packages back at the
			// front in their original order.
			while (!delyed.isEmpty()){
				Data data = delyed.removeLast();
				pending.addFirst(data);
			}
		}
		return result;
	}

	/**
	 * Stops at the first package the long link refuses and puts it back at the head, so order is
	 * kept.
	 */
	boolean flush() {
		boolean result = true;
		while (!pending.isEmpty()) {
			Data data = pending.removeFirst();
			boolean flag = flush(data);
			if (!flag) {
				pending.addFirst(data);
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * For example, with curLevel 2, levels 0 and 1 are dropped. Levels above 3 are labelled FATAL.
	 */
	void record(int level, String tag, String detail) {
		if (level < curLevel) {
			return;
		}
		String levelDesc;
		switch (level) {
			default:
				levelDesc = "FATAL";
				break;
			case 3:
				levelDesc = "ERROR";
				break;
			case 2:
				levelDesc = "WARN";
				break;
			case 1:
				levelDesc = "INFO";
				break;
			case 0:
				levelDesc = "DEBUG";
				break;
		}
		notepad.print(levelDesc, tag, detail);
	}

	/**
	 * The stamp is updated only for receipt >= 0, converting tmIO and tmCode with nsToMs. The
	 * channel is told regardless, including for negative receipts.
	 */
	void acknowledge(long receipt, byte channel, double msPass, double msSend, int code, int info, int dataType, long tmJTN, long tmBSend, long tmIO, long tmCode) {
		Stamp stamp;
		if(receipt >= 0) {
			stamp = account.get(receipt);
			if (null != stamp) {
				stamp.zipType = dataType;
				stamp.msPass = msPass;
				stamp.msSend = msSend;
				stamp.tmJTN = tmJTN;
				stamp.tmBSend = tmBSend;
				stamp.msIO = AmnetUtil.nsToMs(tmIO);
				stamp.msCode = AmnetUtil.nsToMs(tmCode);
				linkage.report("native data send", msSend);
			}
		}
		Channel srv = service.get(channel);
		if (null != srv) {
			srv.tell(receipt, code, info);
		}
	}

	/**
	 * Applies the same cumulative acknowledgement to both confirmation queues.
	 */
	void acknowledge(long seq, long stamp, Object obj) {
		if (!importance.isEmpty()) {
			acknowledge(seq, obj, stamp, importance);
		}
		if (!commoner.isEmpty()) {
			acknowledge(seq, obj, stamp, commoner);
		}
	}

	void accept() {
		confirmed = true;
		confirming.clear();
	}

	/**
	 * Removes the first match from each of the four lists. A package can sit in confirming and in
	 * importance or commoner at once, so all of them are searched.
	 */
	void erase(long number, boolean receipt) {
		erase(confirming, number, receipt);
		erase(importance, number, receipt);
		erase(pending, number, receipt);
		erase(commoner, number, receipt);
	}

	/**
	 * With resendable true, curSeq only moves forward to max. With it false, curSeq is forced to
	 * max and resending is re-enabled. A change also adds 1 to 100. For example, curSeq 50 and max
	 * 80 gives 80 plus the offset, while curSeq 90 and max 80 is ignored.
	 */
	void initialize(long max, boolean follow) {
		boolean flag = false;
		if (resendable) {
			if (curSeq < max) {
				curSeq = max;
				putBig(KEY_CFG_SEQ, curSeq, false, true);
				flag = true;
			}
		} else {
			curSeq = max;
			putBig(KEY_CFG_SEQ, curSeq, false, true);
			resendable = true;
			flag = true;
		}
		if (flag) {
			//一定要加一个随机数 curSeq = curSeq + random
			long random = Client.timestamp();
			if (random < 0) {
				random *= -1;
			}
			// For example, a timestamp of 123456 gives 56 + 1 = 57, so curSeq 80 becomes 137.
			random = random % 100 + 1;
			record(1, TAG_DATA, "New No." + curSeq + "+" + random + " is set.");
			curSeq += random;
			putBig(KEY_CFG_SEQ, curSeq, false, true);
		} else {
			record(1, TAG_DATA, "New No." + max + " is ignored. (current=" + curSeq + ")");
		}

		LinkedList<Data> merged = new LinkedList<>();
		confirmed = true;
		// With follow, confirming packages at or below max leave their confirmation queue, get a
		// new sequence, re-arm for curPending and go ahead of the existing pending ones. Packages
		// above max are just dropped from confirming.
		if (follow) {
			while (!confirming.isEmpty()) {
				Data data = confirming.removeFirst();
				if (data.sequence <= max) {
					if (data.important) {
						importance.remove(data);
						data.end();
					} else {
						commoner.remove(data);
						data.end();
					}
					update(data);
					data.cfrm = false;
					data.begin(AmnetUtil.sToMs(curPending));
					merged.addLast(data);
				}
			}
		} else {
			confirming.clear();
		}
		while (!pending.isEmpty()) {
			Data data = pending.removeFirst();
			// Pending packages issued while not resendable get a real sequence now.
			if (-1 == data.sequence) {
				update(data);
			}
			merged.addLast(data);
		}
		pending = merged;
	}

	boolean necessary() {
		boolean result;
		if (missing) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Fills the placeholders map and returns a text summary. When resendable, the client sequence
	 * is the smallest un-retried positive pending sequence minus one. For example, pending 12 and
	 * 15 gives "11". With nothing pending, curSeq is incremented and stored.
	 */
	String collect(Map<String, String> map, String net) {
		String desc = "";
		Integer id = getInt("/version", true);
		if (null != id && id >= 0) {
			String mv = String.valueOf(id);
			map.put("{SETTING-VERSION}", mv);
			desc += " setting-version=" + mv;
		} else {
			map.remove("{SETTING-VERSION}");
		}

		//获取当前网络类型和配置
		if (null == net) {
			map.remove("{NETWORK}");
		} else {
			map.put("{NETWORK}", net);
			desc += " network=\"" + net + "\"";
		}

		//获取当前上前台状态：1:前台；2:后台
		String current;
		if (foreground()) {
			current = "1";
		} else {
			current = "2";
		}
		map.put("{GROUND}", current);
		desc += " ground=" + current;

		//获取当前Amnet的序列号，和待重发请求
		if (resendable) {
			long max = findPendingSeq();
			String seq;
			if (max > 0) {
				seq = String.valueOf(max - 1);
			} else {
				++ curSeq;
				putBig(KEY_CFG_SEQ, curSeq, false, true);
				seq = String.valueOf(curSeq);
			}
			map.remove("{RESET-SEQUENCE}");
			map.put("{CLIENT-SEQUENCE}", seq);
			desc += " client-sequence=" + seq;
		} else {
			// Only {RESET-SEQUENCE} is set here, and any {CLIENT-SEQUENCE} entry already in the
			// map is left as it is.
			map.put("{RESET-SEQUENCE}", "yes");
			desc += " reset-sequence";
		}
		return desc;
	}

	/**
	 * Adds one request for every receipt still in account and lists them as "(receipt, sequence)"
	 * pairs. It locks this, like alert(receipt).
	 */
	String collect(List<LongLink.Compensating> unachieved) {
		String desc = "";
		synchronized (this) {
			for (Map.Entry<Long, Stamp> pair : account.entrySet()) {
				Long receipt = pair.getKey();
				Stamp stamp = pair.getValue();
				LongLink.Compensating request = new LongLink.Compensating();
				request.receipt = receipt;
				request.sequence = stamp.sequence;
				unachieved.add(request);
				if (!desc.isEmpty()) {
					desc += ", ";
				}
				desc += "(" + request.receipt + ", " + request.sequence + ")";
			}
		}
		return desc;
	}

	void clog() {
		lnkLong.clog();
	}

	/**
	 * Holds the same lock as collect(List), so a removal cannot happen in the middle of that
	 * listing.
	 */
	Stamp alert(long receipt) {
		Stamp stamp;
		synchronized (this) {
			stamp = account.remove(receipt);
		}
		return stamp;
	}

	Stamp fetch(long receipt) {
		return account.get(receipt);
	}

	/**
	 * A null or empty array gives "{}". A port of -1 is left out, so two entries print as "{
	 * a:443, b }".
	 */
	static String format(Configuration.Address[] addresses) {
		String desc = "{}";
		if (null != addresses && addresses.length > 0) {
			desc = "{ ";
			for (int i = 0; i < addresses.length; i++) {
				if (i != 0) {
					desc += ", ";
				}
				desc += addresses[i].ip;
				if (addresses[i].port != -1) {
					desc += ":" + addresses[i].port;
				}
			}
			desc += " }";
		}
		return desc;
	}

	/**
	 * Optional parts appear only when non-null, and for head, body and params only counts or
	 * lengths are printed.
	 */
	static String format(long receipt, boolean important, boolean secret, boolean nearing, boolean shortcut, boolean nolong, boolean supportZstd, byte channel, String forwardIp, String traceId, Map<String, String> head, byte[] body, Map<String, String> params) {
		String desc = "(receipt=" + receipt + ", important=" + important + ", secret=" + secret + ", nearing=" + nearing + ", shortcut=" + shortcut + ", nolong=" + nolong + ", supportZstd=" + supportZstd + ", channel=" + (int) channel;
		if (null != forwardIp) {
			desc += ", forward_ip=\"" + forwardIp + "\"";
		}
		if (null != traceId) {
			desc += ", trace_id=\"" + traceId + "\"";
		}
		if (null != head) {
			desc += ", head_count=" + head.size();
		}
		if (null != body) {
			desc += ", body_length=" + body.length;
		}
		if (null != params) {
			desc += ", params_count=" + params.size();
		}
		desc += ")";
		return desc;
	}

	/**
	 * With needWarn false, a missing ip becomes loopback and a missing map resets ssl, cert, ca
	 * and addr. With needWarn true, those fields keep their earlier values. addr is never null
	 * afterwards, and host changes only when ip is non-null.
	 */
	private static void configure(String ip, Map<String, String> conf, boolean needWarn, AmnetLinkCfg config) {
		if (null == ip && !needWarn) {
			ip = LOOPBACK;
		}
		if (null == conf) {
			if (!needWarn) {
				config.ssl = -1;
				config.cert = null;
				config.ca = null;
				config.addr = null;
			}
		} else {
			String expectedSingle = conf.get("security");
			config.ssl = AmnetUtil.security(expectedSingle);
			String certName = conf.get("certificate-name");
			config.cert = AmnetUtil.safety(certName);
			String caName = conf.get("top-CA");
			config.ca = AmnetUtil.safety(caName);
			String addresses = conf.get("server-address");
			config.addr = AmnetUtil.shortcut(addresses, config.ssl != -1);
		}
		if (null == config.addr) {
			config.addr = new Configuration.Address[0];
		}
		if (null != ip) {
			Configuration.Address address = AmnetUtil.parse(ip, config.ssl != -1);
			config.host = address;
		}
	}

	/**
	 * Matches by receipt or by number, removes only the first match, and ends its timer if it is
	 * still open.
	 */
	private static void erase(List<Data> constraints, long id, boolean iTypes) {
		Iterator<Data> propositions = constraints.iterator();
		while (propositions.hasNext()) {
			Data data = propositions.next();
			if ((iTypes ? data.receipt : data.number) == id) {
				if (!data.closed()) {
					data.end();
				}
				propositions.remove();
				break;
			}
		}
	}

	/**
	 * Only pending packages are recycled to their channel. The confirmation queues are just ended.
	 * account and the dictionary list are left alone here.
	 */
	private void clear() {
		peculiar.clear();
		confirming.clear();
		confirmed = false;
		while (!importance.isEmpty()) {
			Data data = importance.removeFirst();
			data.end();
		}
		while (!pending.isEmpty()) {
			Data data = pending.removeFirst();
			Channel channel = service.get(data.channel);
			data.end();
			if (null != channel) {
				channel.recycle(data.header, data.body);
			}
		}
		while (!commoner.isEmpty()) {
			Data data = commoner.removeFirst();
			data.end();
		}
		lnkLong.clean();
	}

	/**
	 * When the long link refuses a package it returns false and leaves the package with its
	 * pending timer still running. When it accepts, the pending timer ends and untracked packages
	 * are finished. Tracked ones start a confirmation timer, and qoeCur is updated only if
	 * output[0] is positive.
	 */
	private boolean flush(Data data) {
		long stamp = Client.timestamp();
		Stamp stmp = null;
		if (data.receipt >= 0) {
			stmp = account.get(data.receipt);
			if (null != stmp) {
				stmp.tmSend = stamp;
			}
		}
		if (data.shortcut && trigger(SLTL_PENDING_RESEND, false)) {
			lnkShort.post(data);
		}
		Object helper = lnkLong.post(data);
		if (null == helper) {
			return false;
		}
		data.end();
		if (!data.important && !(data.receipt >= 0)) {
			return true;
		}
		data.stamp = stamp;
		data.cfrm = true;
		data.obj = helper;

		if (!confirmed) {
			confirming.addLast(data);
		}

		int[] output = new int[1];
		int delay = lnkLong.getResendCfg(helper, output);
		if (null != stmp && output[0] > 0) {
			stmp.qoeCur = output[0];
		}

		if (data.important) {
			importance.addLast(data);
		} else {
			commoner.addLast(data);
		}
		record(1, TAG_DATA, "No." + data.sequence + " is sent, and will wait " + delay + "-second.");
		data.begin(AmnetUtil.sToMs(delay));
		return true;
	}

	/**
	 * Each call writes the new sequence at once, without post's batching, and copies it into the
	 * matching stamp.
	 */
	private void update(Data data) {
		data.sequence = ++ curSeq;
		putBig(KEY_CFG_SEQ, curSeq, false, true);
		if (data.receipt >= 0) {
			Stamp stamp = account.get(data.receipt);
			if (null != stamp) {
				stamp.sequence = data.sequence;
			}
		}
	}

	/**
	 * 查询pending中未重发且seq大于0的最小seq，没有则返回-1
	 */
	private long findPendingSeq() {
		long minSeq = Long.MAX_VALUE;
		boolean innerHasSeq = false;
		for (Data data : pending) {
			// Retried packages, which flushTh moved back, are excluded.
			if (!data.retried && data.sequence>0) {
				innerHasSeq = true;
				if (data.sequence < minSeq) {
					minSeq = data.sequence;
				}
			}
		}
		return innerHasSeq ? minSeq : -1;
	}

	/**
	 * Assumes the queue is in ascending sequence order and pops from the head while sequence <=
	 * seq. For seq 10, [8, 10, 12] loses 8 and 10 and stops at 12. All popped timers end, but only
	 * packages whose obj is this same helper record timing and feed qoeEstimate.
	 */
	private void acknowledge(long seq, Object helper, long stamp, LinkedList<Data> severe) {
		while (!severe.isEmpty()) {
			Data data = severe.removeFirst();
			if (data.sequence > seq) {
				severe.addFirst(data);
				break;
			} else {
				data.end();
				if (data.obj == helper) {
					long delay = stamp - data.stamp;
					if (data.receipt >= 0) {
						Stamp stmp = account.get(data.receipt);
						if (null != stmp) {
							stmp.msCnfm = AmnetUtil.nsToMs(delay);
						}
					}
					lnkLong.qoeEstimate(delay, helper);
					record(1, TAG_DATA, "No." + data.sequence + " is acknowledged.");
				}
			}
		}
	}

	boolean foreground() {
		boolean result;
		if (disable || background || missing) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * sleep holds the state before the change. Going to foreground also clears missing, and an
	 * unrecognised value still calls shiftGnd with the state unchanged.
	 */
	private void shiftGround(String destiny) {
		boolean sleep = foreground();
		if (null != destiny) {
			if (destiny.compareToIgnoreCase("background") == 0) {
				record(1, TAG_ALT_GND, "I'm in background.");
				background = true;
			} else if (destiny.compareToIgnoreCase("foreground") == 0) {
				record(1, TAG_ALT_GND, "I'm in foreground.");
				background = false;
				missing = false;
			}
		}
		lnkLong.shiftGnd(sleep, foreground());
	}

	private void shiftScreen(String destiny) {
		boolean sleep = foreground();
		if (null != destiny) {
			if (destiny.compareToIgnoreCase("disable") == 0) {
				record(1, TAG_ALT_SCR, "The screen is locked.");
				disable = true;
			} else if (destiny.compareToIgnoreCase("enable") == 0) {
				record(1, TAG_ALT_SCR, "The screen is unlocked.");
				disable = false;
			}
		}
		lnkLong.shiftGnd(sleep, foreground());
	}

	/**
	 * "dead" also forces background. "live" clears only missing. If shiftProc returns false,
	 * shiftGnd is skipped.
	 */
	private void shiftProcess(String destiny) {
		boolean sleep = foreground();
		boolean shift = true;
		if (null != destiny) {
			if (destiny.compareToIgnoreCase("dead") == 0) {
				record(1, TAG_ALT_PRC, "The process is dead.");
				missing = true;
				background = true;
			} else if (destiny.compareToIgnoreCase("live") == 0) {
				record(1, TAG_ALT_PRC, "The process is live.");
				missing = false;
				if (!lnkLong.shiftProc()) {
					shift = false;
				}
			}
		}
		if (shift) {
			lnkLong.shiftGnd(sleep, foreground());
		}
	}

	/**
	 * commoner and confirming are not considered, so packages waiting for non-important
	 * confirmation do not count as work.
	 */
	boolean idle() {
		return pending.isEmpty() && importance.isEmpty() && peculiar.isEmpty();
	}

	/**
	 * Returns true when every waiting package in importance and pending has a negative receipt.
	 */
	boolean rpcIdle() {
		if (!idle()) {
			for (Data data : importance) {
				if (null != data && (data.receipt >= 0)) {
					return false;
				}
			}
			for (Data data : pending) {
				if (null != data && (data.receipt >= 0)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Reads "am_sltl" with a default array of scene + 1 nulls. Only a non-blank entry overrides
	 * deft, and then the result is true only for "1". For example, {"1", "0"} gives true for scene
	 * 0, false for scene 1 and deft for scene 5.
	 */
	boolean trigger(int scene, boolean deft) {
		record(1, "AMNET-SW", "shortcut's scene=" + scene);
		if (scene < 0) {
			return deft;
		}
		String[] result = swchmng.pullSwitch("am_sltl", new String[scene+1]);
		if (null != result) {
			if (result.length <= scene) {
				return deft;
			}
			String entry = result[scene];
			if (null != entry) {
				if (entry.trim().isEmpty()) {
					return deft;
				} else {
					deft = entry.equals("1");
				}
			} else {
				return deft;
			}
		}
		return deft;
	}

	boolean zstdSwEnable() {
		boolean enable = zstdEnableBySetting && swchmng.isEnableZstd(false);
		return enable;
	}

	/**
	 * The stored id is handed to the long link first. The dictionary bytes are loaded
	 * asynchronously only when that id is non-empty, and the result is posted to handler so
	 * cfgZstdDict(key, val) runs on its thread.
	 */
	void cfgZstdDict() {
		if (zstdSwEnable()) {
			String idCfg = getStr(ZSTD_DATA_ID, false);
			lnkLong.setCfgZstdId(idCfg);
			record(2, TAG_ZIP, "zstd-dict-id:" + idCfg);

			if (TextUtils.isEmpty(idCfg)) return;

			storage.getBigDataAsync(ZSTD_DATA_KEY, false, 5 , new Storage.Result() {
				@Override
				public void callbackData(final String key, final byte[] val) {
					AmnetObj.this.handler.post(new Runnable() {
						@Override
						public void run() {
							AmnetObj.this.cfgZstdDict(key, val);
						}});
				}
			});
		} else {
			record(2, TAG_ZIP, "zstd sw off, do not get.");
		}
	}

	/**
	 * Only the head is checked, without the hash checks. An invalid head with no users is passed
	 * to delCLevelDict, and this method does not remove it from the list.
	 */
	Initialization.DictMsg getLatestDictMsg() {
		if (zstdDictMsgs.size() > 0) {
			Initialization.DictMsg dictMsgFirst = zstdDictMsgs.getFirst();
			boolean dictValid = isDictMsgValid(dictMsgFirst,false);
			if (dictValid) {
				return dictMsgFirst;
			} else if (dictMsgFirst != null && dictMsgFirst.useCnt <= 0) {
				lnkLong.delCLevelDict(dictMsgFirst);
			}
		}
		return null;
	}

	/**
	 * The expiry check compares eT - sT with whole seconds elapsed since clientTime. With sT 1000
	 * and eT 4600, an entry is still valid 3000 s later and invalid after 3601 s. Any exception is
	 * logged and gives false.
	 */
	boolean isDictMsgValid(Initialization.DictMsg msg, boolean full) {
		try {
			if (null == msg
					|| TextUtils.isEmpty(msg.dictId)
					|| TextUtils.isEmpty(msg.serverTime)
					|| TextUtils.isEmpty(msg.expireTime)
					|| msg.clientTime <= 0) {
				return false;
			}
			long sT = Long.parseLong(msg.serverTime);
			long eT = Long.parseLong(msg.expireTime);
			long now = System.currentTimeMillis();
			long interval = (now - msg.clientTime) / 1000L;

			if (sT <= 0 || eT <= 0 || eT < sT || eT - sT < interval) { // 判断失效时间是否合格和是否到期
				record(2, TAG_ZIP, "time expire, sT:" + sT + ", eT:" + eT + ", now:" + now + ", cT:" + msg.clientTime);
				return false;
			}
			if (!full) {
				return true;
			}

			String dictErr = null;
			if (msg.dictionary == null || msg.dictionary.length <= 0) {
				dictErr = "dictionary null";
			} else {
				byte[] sha256 = AmnetUtil.sha256(msg.dictionary);
				if (sha256 == null || sha256.length <= 0) {
					dictErr = "sha256 null";
				} else {
					// The full check requires SHA-256 of the dictionary to equal the decoded
					// sha256 field, and AmnetUtil.base64(sha256, 0, 6) to equal dictId.
					byte[] sha256Digest = AmnetUtil.decodeBase64(msg.sha256);// 判断是否是同一个缓存压缩数据
					if (sha256Digest == null || sha256Digest.length <= 0
							|| !Arrays.equals(sha256Digest, sha256)) {
						dictErr = "sha256Digest error";
					} else {
						String didCheck = AmnetUtil.base64(sha256, 0, 6);
						if (TextUtils.isEmpty(didCheck) || !didCheck.equals(msg.dictId)) {// 判断Id是否缓存不一致
							dictErr = "did error";
						} else {
							return true;
						}
					}
				}
			}
			record(2, TAG_ZIP, dictErr);
		} catch (Throwable e) {
			record(2, TAG_ZIP, e.toString());
		}
		return false;
	}

	/**
	 * Null entries met before a match are removed along the way.
	 */
	boolean hasDictMsg(String dictId) {
		boolean has = false;
		if (null != dictId && !dictId.isEmpty()) {
			Iterator<Initialization.DictMsg> it = zstdDictMsgs.iterator();
			while(it.hasNext()) {
				Initialization.DictMsg msg = it.next();
				if (null == msg) {
					it.remove();
				} else if (dictId.equals(msg.dictId)) {
					has = true;
					break;
				}
			}
		}
		return has;
	}

	/**
	 * vdt runs the full validation first. first puts the entry at the head so it becomes the
	 * current one. write stores the id and the serialized entry. There is no duplicate check here,
	 * so cfgZstdDict calls hasDictMsg first.
	 */
	void appendZstdDictMsg(Initialization.DictMsg msg, boolean write, boolean vdt, boolean first) {
		// 设置最新字典内容
		boolean append = true;
		if (vdt) {
			append = isDictMsgValid(msg,true);
		}
		if (append) {
			if (first) {
				zstdDictMsgs.addFirst(msg);
			} else {
				zstdDictMsgs.addLast(msg);
			}
			record(1, TAG_ZIP, "append zstd dict ok.");
			if (write) {
				byte[] data = AmnetUtil.serialize(msg); //序列化
				if(data != null && data.length > 0) {
					putStr(ZSTD_DATA_ID, msg.dictId, false, true);
					storage.putBigDataAsync(ZSTD_DATA_KEY, data, false);
				}
			}
		}
	}

	/**
	 * An entry is removed only when no users remain. An in-use dictionary stays.
	 */
	void removeZstdDictMsg(String dictId) {
		// 移除对应dictid字典
		if (TextUtils.isEmpty(dictId)) {
			return;
		}
		Iterator<Initialization.DictMsg> it = zstdDictMsgs.iterator();
		while(it.hasNext()) {
			Initialization.DictMsg msg = it.next();
			if (null == msg) {
				it.remove();
			} else if (dictId.equals(msg.dictId) && msg.useCnt <= 0) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * The entry keeps its place but loses its bytes, so a later full validation of it fails.
	 */
	void removeZstdDictJavaCache(String dictId) {
		// 清理对应dictid数据的java层数组引用
		if (TextUtils.isEmpty(dictId)) {
			return;
		}
		Iterator<Initialization.DictMsg> it = zstdDictMsgs.iterator();
		while(it.hasNext()) {
			Initialization.DictMsg msg = it.next();
			if (null == msg) {
				it.remove();
			} else if (dictId.equals(msg.dictId) && msg.useCnt > 0) {
				msg.dictionary = null;
				break;
			}
		}
	}

	void addUseDictCnt(String dictId) {
		if (null == dictId || dictId.isEmpty()) {
			return;
		}
		Iterator<Initialization.DictMsg> it = zstdDictMsgs.iterator();
		while(it.hasNext()) {
			Initialization.DictMsg msg = it.next();
			if (null == msg) {
				it.remove();
			} else if (dictId.equals(msg.dictId)) {
				++ msg.useCnt;
				break;
			}
		}
	}

	/**
	 * The count never goes below 0. The entry is removed only when its count reaches 0 and it is
	 * not the head. For [A, B] with B at 1, B drops to 0 and is removed (true). A at 0 stays
	 * (false).
	 */
	boolean subUseDictCnt(String dictId) {
		if (null == dictId || dictId.isEmpty()) {
			return false;
		}
		boolean full = false;
		Initialization.DictMsg msg = null;
		Iterator<Initialization.DictMsg> it = zstdDictMsgs.iterator();
		while(it.hasNext()) {
			Initialization.DictMsg item = it.next();
			if (null == item) {
				it.remove();
			} else if (dictId.equals(item.dictId)) {
				-- item.useCnt;
				if (item.useCnt < 0) {
					item.useCnt = 0;
				}
				msg = item;
				break;
			}
		}
		if (null != msg) {
			int useCnt = msg.useCnt;
			int index = zstdDictMsgs.indexOf(msg);
			// 判断是否要删除字典，第一条不删除
			if (useCnt == 0
				&& index != 0) {
				zstdDictMsgs.remove(msg);
				full = true;
			}
		}
		return full;
	}

	private void clearZstdDictMsg() {
		zstdDictMsgs.clear();
	}

	/**
	 * The stored sequence is reused only if the environment is unchanged and the value is not -1.
	 * It is raised by seqIncreamentNum and written back, so a stored 1234 becomes 1334. Otherwise
	 * -1 is stored, curSeq becomes 0 and resending is disabled.
	 */
	private void initSeq(String oldEnv) {
		boolean find = false;
		if (null != oldEnv && oldEnv.compareTo(curEnv) == 0) {
			Long result = getBig(KEY_CFG_SEQ, false);
			if (null != result) {
				curSeq = result;
				if (-1 != curSeq) {
					//多加100，防止重启后重复，因为不是每次加1，只能重启后加100
					resendable = true;
					find = true;
					record(1, TAG_DATA, "Stored No." + curSeq + " is got, and it will increase to " + (curSeq + seqIncreamentNum));
					curSeq += seqIncreamentNum;
					putBig(KEY_CFG_SEQ, curSeq, false, true);
				}
			} else {
				putBig(KEY_CFG_SEQ, -1, false, true);
			}
		} else {
			putStr(KEY_ENV, curEnv, false, true);
			putBig(KEY_CFG_SEQ, -1, false, true);
		}
		if (!find) {
			curSeq = 0;
			resendable = false;
		}
	}

	/**
	 * Runs once per instance. It reloads the downgrade time and a fresh baseLinkId, initializes
	 * the helpers, then applies stored misc settings only within their accepted ranges. For
	 * example, a stored pending of 500 is ignored and curPending stays 30.
	 */
	private void initialize() {
		Long timeGet = getBig("/zip/dgTime", true);
		long stmp = 0L;
		if (null != timeGet && 0 < timeGet) {
			stmp = timeGet;
		}
		lnkLong.setStampDGC(stmp);
		record(1, TAG_ZIP, "downgrade time is " + stmp);
		boolean dgPeriod = lnkLong.isDowngradePeriod();
		if (dgPeriod) {
			record(1, TAG_ZIP, "in downgrade, not to load zstd dict");
		}

		baseLinkId = System.currentTimeMillis();
		baseLinkId = baseLinkId ^ Client.timestamp();
		detect.initialize();
		lnkLong.initialize();
		lnkShort.initialize();

		int shortcut = 0;
		Integer ret = getInt("/misc/shortcut", true);
		// The assignment inside the condition copies the stored value. A negative value is not
		// applied and is logged as 0.
		if (null != ret && (shortcut=ret) >= 0) {
			lnkShort.change(shortcut);
		} else {
			shortcut = 0;
		}
		ret = getInt("/misc/zip", true);
		if (null != ret) {
			if (ret > 0) {
				curZip = ret;
			}
		}
		ret = getInt("/misc/reset", true);
		if (null != ret) {
			if (ret == 0 || ret == 1) {
				curReset = ret;
			}
		}
		ret = getInt("/misc/pending", true);
		if (null != ret) {
			if (ret >= 1 && ret <= 300) {
				curPending = ret;
			}
		}
		ret = getInt("/misc/log", true);
		if (null != ret) {
			if (ret == 0 || ret == 1 || ret == 2 || ret == 3 || ret == 4) {
				curLevel = ret;
			}
		}
		ret = getInt("/misc/compress", true);
		if (null != ret) {
			if (ret == 0 || ret == 1 || ret == 2) {
				curCompress = ret;
			}
		}
		ret = getInt("/misc/zstd_sw", true);
		if (null != ret) {
			if ((ret) == 0) {
				zstdEnableBySetting = false;
			} else {
				zstdEnableBySetting = true;
			}
		}
		record(1, TAG_CFG, "misc cfg initialize. compress=" + curCompress + ", log=" + curLevel + ", pending=" + curPending + ", reset=" + curReset + ", zip=" + curZip + ", shortcut=" + shortcut + ", enable_zstd=" + zstdEnableBySetting);
		cfgLinkCtrl();
	}

	private void cfgLinkCtrl() {
		Integer ret;
		ret = getInt("/link-ctrl/slcmax", true);
		if (null != ret) {
			if (ret > 0) {
				lnkShort.changeMaxNum(ret);
			}
		}
		ret = getInt("/link-ctrl/slcrpcmax", true);
		if (null != ret) {
			if (ret > 0) {
				lnkShort.changeMaxRpcSendNum(ret);
			}
		}
	}

	/**
	 * The configured id is cleared before the key check, so a mismatched key still clears it. An
	 * invalid, empty or unreadable stored entry leads to delCfgDict, which removes the stored copy
	 * only while the list is empty.
	 */
	private void cfgZstdDict(String key, byte[] val) {
		record(1, TAG_ZIP, "zstd dict callback process");
		//cfg-dict
		lnkLong.setCfgZstdId(null);

		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (!ZSTD_DATA_KEY.equals(key)) {
			return;
		}

		try {
			String dm = null;
			if (val == null || val.length <= 0) {
				dm = "no files";
			} else {
				Object dictMsg = AmnetUtil.unSerialize(val); //反序列化
				if (dictMsg != null) {
					Initialization.DictMsg zstdDictMsg = (Initialization.DictMsg) dictMsg;
					boolean dictMsgValid = isDictMsgValid(zstdDictMsg, true);
					if (dictMsgValid) {
						boolean has = hasDictMsg(zstdDictMsg.dictId);
						if (has) {
							record(2, TAG_ZIP, "The same dict in cfgZstd, do not append");
							return;
						}
						appendZstdDictMsg(zstdDictMsg, false, false, false);
						lnkLong.notifyCfgZstd(zstdDictMsg);
						return;
					} else {
						dm = "not valid";
					}
				} else {
					dm = "obj null";
				}
			}

			delCfgDict(dm, false);
		} catch (Throwable e) {
			record(2, TAG_ZIP, "cfgZstdDict error, " + e.toString());
			delCfgDict("has exception", false);
		}
	}

	/**
	 * With write false, the stored dictionary and id are removed only when no dictionary is held
	 * in memory.
	 */
	private void delCfgDict(String dm, boolean write) {
		if (zstdDictMsgs.isEmpty() || write) {
			record(2, TAG_ZIP, "del zstd, because: " + dm);
			storage.removeBigData(ZSTD_DATA_KEY);
			putStr(ZSTD_DATA_ID, "", false, true);
		}
	}

	/**
	 * An unrecognised selector changes nothing. Each link parses minor using its own ssl setting
	 * to choose the default port handling.
	 */
	private void shift(String major, String minor) {
		boolean all = false;
		boolean longLink = false;
		boolean shortLink = false;
		if (0 == major.compareToIgnoreCase("all-link")) {
			all = true;
		} else if (0 == major.compareToIgnoreCase("long-link")) {
			longLink = true;
		} else if (0 == major.compareToIgnoreCase("short-link")) {
			shortLink = true;
		}
		if (all || longLink) {
			AmnetLinkCfg lnkCfgLong = lnkLong.configuration();
			lnkCfgLong.addr = AmnetUtil.shortcut(minor, lnkCfgLong.ssl != -1);
			record(1, TAG_ADDR_LS, "The long-link-address is updated.");
		}
		if (all || shortLink) {
			AmnetLinkCfg lnkCfgShort = lnkShort.configuration();
			lnkCfgShort.addr = AmnetUtil.shortcut(minor, lnkCfgShort.ssl != -1);
			record(1, TAG_ADDR_LS, "The short-link-address is updated.");
		}
	}
}
