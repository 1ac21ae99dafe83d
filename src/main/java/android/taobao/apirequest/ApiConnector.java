/*
 * Runs one blocking HTTP or HTTPS API request per call and turns the reply into an ApiResult.
 * syncConnect makes up to apiProperty.m_retryTime attempts through dataConnect, which checks a
 * lock on the URL, may resolve the host to an IP, sets up the connection (TLS, proxy tunnel, Host
 * header, cookies, range, caching) and reads the status and headers. It then follows a redirect by
 * calling itself, returns a status-specific result, or streams the body through
 * readResponseContent or the length-framed readResponseContentBigPipe. The exception type thrown
 * by dataConnect decides in syncConnect whether to retry with growing sleeps or stop. Static
 * AtomicInteger gauges shared by all instances count requests per stage, and each attempt fills a
 * per-instance SingleConnStat that its finally block samples, reports and clears.
 */
package android.taobao.apirequest;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.taobao.apirequest.cookie.CookieMgr;
import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.mtop.xcommand.XcmdEventMgr;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;
import com.taobao.tao.timestamp.TimeStampManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api请求连接对象。
 * 处理Url条件设置，网络连接，数据接收，以及结果{@link ApiResult}生成。
 */

public class ApiConnector {
	/**
	 * Time limit handed to DNSResolver.resolveHost for each resolution.
	 */
	static long DNS_TIMEOUT_THRESHOLD = 6000;
	/**
	 * Sampling denominator: isSend returns true about once in this many calls, so with 20 roughly
	 * one attempt in twenty has its stats logged and sent; 0 turns sampling off.
	 */
	static int SAMPLE_FREQUENCY_NUM = 20;
	/**
	 * Shared generator for isSend, reseeded from System.nanoTime on each call.
	 */
	static Random M_RAN = new Random();
	/**
	 * Read by the constructor, which sets process-wide http.keepAlive properties, and by
	 * dataConnect for the Connection request header.
	 */
	static boolean IS_OPEN_KEEP_ALIVE = true;
	/**
	 * Off by default, which makes replaceHost return URLs unchanged; when on, the first match of
	 * HOST_MATCHER_REGEX in a URL is swapped for HOST_REPLACEMENT at construction.
	 */
	static boolean IS_REPLACE_HOST = false;
	static String HOST_MATCHER_REGEX = "img2012\\.i0[1-4]\\.wimg\\.taobao\\.com|q\\.i0[1-4]\\.wimg\\.taobao\\.com|img0[1-4]\\.taobaocdn\\.com";
	static String HOST_REPLACEMENT = "gwl01.alicdn.com";
	/**
	 * Process-wide gauges: dataConnect raises the connect, response-code, first-data, body and
	 * whole-process ones when a request enters that stage and lowers them when it leaves, copying
	 * the current value into SingleConnStat so a sample shows how many requests shared its stage;
	 * dns_reference_count is only read here.
	 */
	static AtomicInteger connect_reference_count = new AtomicInteger(0);
	static AtomicInteger getreponsecode_reference_count = new AtomicInteger(0);
	static AtomicInteger getfirstdata_reference_count = new AtomicInteger(0);
	static AtomicInteger getdata_reference_count = new AtomicInteger(0);
	static AtomicInteger whole_process_reference_count = new AtomicInteger(0);
	static AtomicInteger dns_reference_count = new AtomicInteger(0);
	/**
	 * Consulted on an auto-followed 3xx; it may rewrite the target, and returning null or empty
	 * stops the redirect with RedirectException.
	 */
	private static ConnRedirectHandler m_redirectHandler;
	/**
	 * Receives the Location of a 410–419 response when one is present.
	 */
	private static HttpStatusCodeHandler unLockedRedirectUrlHandler;
	private static ApiConnectorStatusListener m_stautsListener;
	/**
	 * When true, the DNS-timeout path skips its SpdnDnsMgr.measureSpdu call; the other measureSpdu
	 * calls still run.
	 */
	private static boolean disableCdnDNS = false;
	final public static String	ACCEPT_ENCODING 		= "accept-encoding";
	final public static String	ACCEPT 					= "accept";
	final public static String	CACHE_CONTROL 			= "cache-control";
	final public static String	EXPIRES_TIME 			= "expires";
	final public static String	LASTMODIFIED_TIME 		= "last-modified";
	final public static String	IF_MODIFY_SINCE 		= "if-modified-since";
	final public static String	CONTENTTYPE 			= "content-type";
	final public static String	CONTENT_LENGTH 			= "content-length";
	final public static String REDIRECT_LOCATION        = "location";
	public static final String  RESPONSE_CODE           = "response-code";
	public static final String  CONTENT_RANGE 			= "content-range";
	public static final String  SET_COOKIE 				= "set-cookie";
	/**
	 * Set by cancel and polled between steps; syncConnect clears it at its start, so a cancel
	 * issued before syncConnect begins has no effect on that call.
	 */
	private boolean cancelled;
	private ApiProperty apiProperty;
	private static final int MAX_REDIRECT_TIME = 5;
	final private static String MRES_LENGTH             = "Mres-length";
	final static String HTTP_MONITOR_RESULT     = "httpMonitorResult";
	final static String HTTP_MONITOR_WARNING = "httpMonitorWarning";
	/**
	 * Filled during each dataConnect and reset by reportSingleConnStat in that attempt's finally
	 * block; m_api is not reset but is set anew in the same block.
	 */
	private SingleConnStat m_singleConnStat=null;         //单次请求统计对象
	/**
	 * Used only for plain-HTTP requests to the global host; syncConnect stamps the attempt index
	 * into its m_retry.
	 */
	private DNSResolver m_dnsResMo = null;

	/**
	 * Static, so the handler applies to every connector and replaces any earlier one.
	 */
	static void setRedirectHandler(ConnRedirectHandler handler){
		m_redirectHandler = handler;
	}

	public static void setUnLockedRedirectUrlHandler(
			HttpStatusCodeHandler unLockedRedirectUrlHandler) {
		ApiConnector.unLockedRedirectUrlHandler = unLockedRedirectUrlHandler;
	}

	public static void report() {
	}

	/**
	 * Runs after each attempt: on a sampled call the stats are logged under httpMonitorResult and
	 * sent through reportSingleStatToTBS, and in every case they are then reset for the next
	 * attempt.
	 */
	public void reportSingleConnStat() {
		if (m_singleConnStat != null) {
			if (isSend(SAMPLE_FREQUENCY_NUM)) {
				TaoLog.Logi(HTTP_MONITOR_RESULT, m_singleConnStat.report());
				reportSingleStatToTBS(m_singleConnStat);
			}
			m_singleConnStat.reset();
		}
	}
	
	/**
	 * Sends one Page_SingleApiStat event whose arguments are the stats in a fixed order; the first
	 * three are raw numbers (DNS time, connect time, one-way estimate) and the rest are mostly
	 * name=value strings.
	 */
	public static void reportSingleStatToTBS(SingleConnStat scs) {
		try {
			TBS.Ext.commitEvent("Page_SingleApiStat", SDKConstants.ID_PAGE_SINGLE_API_STAT, scs.m_siDNSTime,
					scs.m_siConTime, scs.getOneWayTime(), scs.isDNSTimeout(), scs.postBodyTime(), scs.firstDataTime(), 
					scs.roundTime(), scs.totalSize(), scs.totalCost(), scs.serverHandleTime(), scs.dataSpeed(), 
					scs.connState(), scs.exceptionCode(), scs.exceptionMsg(), scs.connReferCount(), 
					scs.responseCodeReferCount(), scs.firstDataReferCount(), scs.dataReferCount(), 
					scs.isRetry(), scs.wholeTime(), scs.wholeProcessReferCount(), scs.dnsReferCount(),
					scs.dnsThreadTag(), scs.isDNSCached(), scs.host(), scs.version(), scs.api());
		}
		catch (Throwable t) {
			throw t;
		}
	}

	public static void setDisableCdnDNS(boolean disable) {
		disableCdnDNS = disable;
	}
	
	/**
	 * 设置网络请求状态监听器。
	 */
	static void setStatusListener(ApiConnectorStatusListener listener) {
		m_stautsListener = listener;
	}

	/**
	 * Returns true with probability about 1/sample: for 20, nextInt(20) yields 0 to 19 and only 0
	 * passes. The guard tests SAMPLE_FREQUENCY_NUM, which is also what reportSingleConnStat
	 * passes, so a zero setting returns false before nextInt(0) could throw.
	 */
	public static boolean isSend(int sample) {
		boolean bRet = false;
		if(SAMPLE_FREQUENCY_NUM != 0) {
			M_RAN.setSeed(System.nanoTime());
			if (M_RAN.nextInt(sample) == 0) {
				bRet = true;
			}
		}
		return bRet;
	}
	/**
	 * 取消网络请求
	 */
	public void cancel() {
		// Only raises the flag; dataConnect checks it before connecting, and readResponseContent
		// checks it between chunks but acts on it only when writing to an external stream.
		cancelled = true;
	}

	private String  fullUrl;
	private String userAgent = "anclient";

	/**
	 * Redirect hops followed within one syncConnect; reset there and raised per 3xx hop in
	 * dataConnect.
	 */
	private int redirectTime = 0;
	/**
	 * Reset by every dataConnect, including each redirect hop, so durations passed to the status
	 * listener run from the start of the latest hop.
	 */
	private long requestStartTimestamp = 0L; // 整个调用开始的时间

	/**
	 * Rewrites the URL host when IS_REPLACE_HOST is on, uses a default ApiProperty when given
	 * null, and sets keep-alive system properties that are process-wide rather than per
	 * connection.
	 */
	public ApiConnector(String url ,ApiProperty _property) {
		fullUrl = replaceHost(HOST_MATCHER_REGEX, url, HOST_REPLACEMENT);

		if(_property!=null){

			this.apiProperty = _property;
		}
		else{

			this.apiProperty = new ApiProperty();
		}

		// With keep-alive on, http.maxConnections 10 lets up to ten idle connections per
		// destination stay pooled.
		if (IS_OPEN_KEEP_ALIVE) {
			System.setProperty("http.keepAlive", "true");
			System.setProperty("http.maxConnections", "10");
		}
		else {
			System.setProperty("http.keepAlive", "false");
		}
		
		m_singleConnStat = new SingleConnStat();
		m_dnsResMo = new DNSResolver();
	}

	private final String UA = "anclient";

	/**
	 * 网络请求入口。这个函数会阻塞调用线程。
	 *
	 * @return ApiResult 网络请求结果对象。
	 *
	 */
	public ApiResult syncConnect() {
		// Only a warning; the request still proceeds.
		if (ApiRequestMgr.getInstance().m_Context==null){
			TaoLog.Logw("TaoSdk.ApiRequest", "should set context for ApiRequestMgr!");
		}
		// Each call starts uncancelled with a fresh redirect budget, so one connector can serve
		// several calls in turn.
		cancelled = false;
		redirectTime = 0;
		ApiResult result = null;
		String _err = "";

		// i ends at m_retryTime only when every attempt was a retried timeout, or at once when
		// m_retryTime is 0 or less; every other exit returns or breaks earlier. With m_retryTime 3
		// and three timeouts the sleeps are 2 s, 4 s and 6 s, the last before the loop ends.
		int i = 0;
		for(; i < apiProperty.m_retryTime; ++i) {
			if(cancelled) {
				result = ApiResult.Cancelled;
				return result;
			}
			// Rejects null URLs and those of five characters or fewer; this also keeps
			// dataConnect's substring(0, 5) scheme test in range for the first hop.
			if(fullUrl == null || fullUrl.length() <= 5) {
				return ApiResult.BadParam;
			}

			try {
				// The attempt index lets the sampled stats and the resolver tell a retry (1, 2, …)
				// from the first try (0).
				if(m_singleConnStat!=null)
					m_singleConnStat.m_siIsRetry = i;
				if (m_dnsResMo != null) {
					m_dnsResMo.m_retry = i;
				}
				return dataConnect();
			} catch (ApiNetWorkTimeoutException e) {
				// Timeouts are the only retried failure: the -4 result, carrying the timeout
				// value, is kept as the fallback, and a retry follows only if the network is
				// reported available.
				_err = e.getMessage();
				e.printStackTrace();
				result= new ApiResult(-4, e.getMessage(), null);
				result.timeoutTime = e.mTimeout;

				if(NetWork.isNetworkAvailable(ApiRequestMgr.getInstance().m_Context)) {
					TaoLog.Loge("ApiConnector retry", "url:"+fullUrl+";Time:"+i);
				}else {
					break;
				}
				try {
					// Linear back-off: attempt i waits 2*(i+1) seconds; an interrupt only shortens
					// the wait.
					Thread.sleep( (2*(i+1)) * 1000L );
				} catch (InterruptedException e1) {
					TaoLog.Loge("ApiConnector", "ApiConnector retry Sleep has been interrupted, go ahead");
				}
			} catch (ApiNetWorkErrorException e) {
				// Any other network error gives -4 with no retry.
				_err = e.getMessage();
				e.printStackTrace();
				result= new ApiResult(-4, e.getMessage(), null);
				break;
			} catch (ApiOverFlowException e) {
				e.printStackTrace();
				// A declared body larger than m_downMaxSize gives -6 with no retry.
				result= new ApiResult(-6, e.getMessage(), null);
				break;
			}
			catch (RedirectException e) {
				e.printStackTrace();
				// Too many redirects, or a redirect handler that declined, gives -5.
				result = new ApiResult(-5, "小二很忙，系统很累，请稍后重试！", null);
				result.setErrDescription("小二很忙，系统很累，请稍后重试！");
				break;
			}
		}
		// Reached when all attempts timed out or none ran: a NetworkFail naming the last error and
		// API is thrown only to be reported through TBS.Adv.onCaughException, and the stored
		// result is still returned.
		if(i >= apiProperty.m_retryTime) {
			try {
				String f = getApiFromUrl(fullUrl);
				NetworkFail fail = new NetworkFail(_err + "api=" + f);
				throw fail;
			} catch (Exception e) {
				TBS.Adv.onCaughException(e);
			}
		}
		// Null here means no attempt stored a result, e.g. m_retryTime 0, so the caller gets -1000
		// instead of null.
		if( result == null ) {
			result = new ApiResult(-1000, "内部错：ApiResult为空！", null);
		}
		return result;
	}

	private AsyncDataListener m_dataListener = null;
	/**
	 * 设置Api请求监听器{@link AsyncDataListener}
	 * @param listener
	 */
	public void setDataListener(AsyncDataListener listener) {
		m_dataListener = listener;
	}

	/**
	 * 数据抵达。
	 * @param result
	 */
	public void notifyDataArrive(ApiResult result) {
		// Forwards a result to the listener set through setDataListener; without one nothing
		// happens.
		if(m_dataListener != null)
			m_dataListener.onDataArrive(result);
	}

	/**
	 *获取用户态重定向结果对象
	 * @return result ApiResult对象
	 */
	private ApiResult new499ApiResult() {
		// Returned for a locked URL and for 420, 499 and 599 responses; its code is 499 whatever
		// status the server sent.
		ApiResult result = new ApiResult();
		result.setResultCode(499);
		result.setDescription("小二很忙，系统很累，请稍后重试！");
		result.setErrDescription("小二很忙，系统很累，请稍后重试！");
		return result;
	}
	/**
	 * Request stages in the order dataConnect passes them; the finally block stores the last one
	 * reached, so a failure's record shows where it stopped. FIRSTDATA_RECEIVED is set and at once
	 * replaced by DATA_RECEVING.
	 */
	enum ConnState{
		START,
		DNS,
		CONNECTING,
		CONNECTED,
		RESPONING,
		RESPONED,
		FIRSTDATA_RECEIVING,
		FIRSTDATA_RECEIVED,
		DATA_RECEVING,
		DATA_CANCEL,
		FINISED
	}

	/**
	 * A field rather than a local because readResponseContent advances it and dataConnect's
	 * finally logic reads it to know which gauges are still held.
	 */
	private  ConnState _connState = ConnState.START;

	/**
	 * One attempt, or a chain of nested attempts when following redirects. Outcomes needing no
	 * retry are returned as results (499 lock, 403, 416, 410–419, -8 async, 404, certificate
	 * codes, or the body); timeouts, network errors, body overflow and redirect failures are
	 * thrown for syncConnect to map and possibly retry.
	 */
	@SuppressLint("NewApi")
	private ApiResult dataConnect() throws RedirectException, ApiOverFlowException, ApiNetWorkTimeoutException, ApiNetWorkErrorException {


		TaoLog.Logi("TAG", "dataConnect");

		String url = fullUrl;
		this.requestStartTimestamp = System.currentTimeMillis();

		// Unless the cache policy is 1, a URL that LockedSDKHelper reports as locked at the
		// current timestamp returns 499 without touching the network, and event 29004 records it.
		if( apiProperty.getHttpCachePolicy()!=1
				&& LockedSDKHelper.checkIsLocked(url, TimeStampManager.instance().getCurrentTimeStamp())) {
			ApiResult lockedResult = new499ApiResult();
			if (fullUrl != null) {
				TBS.Ext.commitEvent(29004, fullUrl);
			}
			return lockedResult;
		}else {
			TaoLog.Logi("TaoSdk.ApiRequest", "ApiConnector:" + url);
			Map<String, String> responseHeaders=null;
			boolean isHttps;
			if("https".compareToIgnoreCase(url.substring(0, 5)) == 0) {
				isHttps = true;
			}
			else {
				isHttps = false;
			}

			DataInputStream dis = null;
			InputStream inputStream = null;
			CounterInputStream gzipCounter = null;
			GZIPInputStream gZIPInputStream = null;
			String	hostIP = "";
			int responseCode = -1;
			AtomicInteger referCount = null;
			AtomicInteger referCount2 = null;
			AtomicInteger referCount3 = null;
			long startTime = 0;
			HttpURLConnection connection = null;
			ByteArrayOutputStream theRedirectResult = null;
			int timeOut = ApiRequestMgr.getInstance().getTimeout();
			_connState = ConnState.START;
			String tmp_newHost = null;
			String tmp_newIP = null;
			String dnsStr = "";
			boolean bNewhost = false;
			ApiResult result = null;
			try {
				// From here each raised gauge is matched by a lowering, either inline when its
				// stage ends or in the finally block through the referCount locals, which are
				// nulled after an inline lowering so nothing is lowered twice.
				referCount3 = whole_process_reference_count;
				referCount3.incrementAndGet();
				if(m_singleConnStat!=null)
					m_singleConnStat.m_siWholeProcessReferCount = whole_process_reference_count.get();
				byte[] post_data = null;//用户实现：POST, 自己填充POST的数据
				if(apiProperty.m_bPost){
					if(apiProperty.m_postData != null){
						post_data = apiProperty.m_postData;
					}else{
						int dataIndex = url.indexOf('?');
						if( dataIndex >= 0 ){
							post_data = url.substring(dataIndex+1).getBytes();
							url = url.substring(0, dataIndex+1);
						}
					}

					TaoLog.Logv("TaoSdk.ApiRequest", "post data:"+(post_data == null ? "null" : new String(post_data)));
				}
				URL aUrl = new URL(url);
				// hostIP keeps the original host name for the rest of the attempt; it feeds the
				// Host header, hostname verification, relative Location resolution and error
				// messages even after the URL is rewritten to an IP.
				hostIP = aUrl.getHost();
				URL conUrl = aUrl;
				bNewhost = false;
				if (hostIP == null)
					throw new ApiNetWorkErrorException("host is null", timeOut);
				long beforeOpen = System.nanoTime();
				startTime = beforeOpen;
			
				// True when the global base URL's host contains this host as a substring; only
				// plain-HTTP requests that pass this test reach the resolver below.
				boolean isConnectGlobal = URI.create(SDKConfig.getInstance().getGlobalBaseUrl()).getHost().contains(hostIP);
				// bNewhost comes from a reference comparison: it is true only when DnsChecker
				// hands back a different URL object.
				conUrl = DnsChecker.checkUrl(aUrl);
				bNewhost = ( conUrl!=aUrl );
				// Own DNS resolution runs only for plain HTTP to the global host and only when no
				// proxy is set; the resolved IP replaces the host in aUrl while hostIP keeps the
				// name.
				if(!isHttps && isConnectGlobal) {
					if(m_singleConnStat != null && m_dnsResMo != null) {
						if(!isConnectGlobal && (!apiProperty.enableDNSCache)) {
							TaoLog.Logv("TaoSdk.ApiRequest", "dns cache not enabled url:" + aUrl);
						}
						else {
							m_singleConnStat.m_host = hostIP;
							if(!NetWork.proxy) {
								m_singleConnStat.m_siDNSReferCount = dns_reference_count.get();
								DNSResolver.DNSReSolverResult dnsResult = m_dnsResMo.resolveHost(hostIP, DNS_TIMEOUT_THRESHOLD);
								m_singleConnStat.m_siDNSTime = dnsResult.resolveTime;
								m_singleConnStat.m_siIsDNSCached = dnsResult.isCached;
								// A negative resolve time marks a resolver timeout: the stats get
								// code 9 and the attempt is thrown as a timeout, so syncConnect
								// may retry it.
								if (m_singleConnStat.m_siDNSTime < 0) {
									m_singleConnStat.m_siIsDNSTimeout = 1;
									m_singleConnStat.m_siExceptionErroCode = 9;
									m_singleConnStat.m_siExceptionMessage = "outerDNSTimeout";

									if (!disableCdnDNS) {
										long cost = (System.nanoTime() - startTime)/ 1000000;
										SpdnDnsMgr.measureSpdu(url, hostIP, true, -1, cost);
									}

									throw new ApiNetWorkTimeoutException("DNS resolved timeout", timeOut, isHttps);
								}
								m_singleConnStat.m_siDNSThreadTag = dnsResult.threadTag;
								dnsStr = "host:" + hostIP + "ip:" + dnsResult.ip;
								// Same protocol, port and path on the resolved IP; the Host header
								// set later still names the original host.
								aUrl = new URL(aUrl.getProtocol(),dnsResult.ip,aUrl.getPort(),aUrl.getFile());
								tmp_newIP = dnsResult.ip;
							}
						}
					}
				}
				_connState = ConnState.DNS;
				// 统计是否走了HTTPDNS
				if(bNewhost) {
					// A URL from DnsChecker wins over the resolver's IP URL and the pair is
					// reported as event 29011; otherwise the possibly IP-rewritten aUrl is opened.
					tmp_newHost = conUrl.getHost();
					TBS.Ext.commitEvent(29011, tmp_newIP+","+conUrl.getHost());
				} else {
					conUrl = aUrl;
					tmp_newHost = null;
				}
				TaoLog.Logv("TaoSdk.ApiRequest", "Open Connection:"+conUrl);
				if(!isHttps) {
					connection = (HttpURLConnection) conUrl.openConnection();
				}else{

					HttpsURLConnection _connection = null;

					TrustManager[] tm = null;

					SSLSocketFactory ssf =null;
					try
					{
						// A custom trust manager is used only above API level 8 and when
						// X509TrustManagerStrategy returns one; a null array lets SSLContext.init
						// use the platform default trust managers. If setup throws, ssf stays
						// null.
						boolean bTM = Build.VERSION.SDK_INT>8;
						TrustManager xtm = null;
						if(bTM && ((xtm=X509TrustManagerStrategy.getX509TrustManager())!= null)) {
							tm = new TrustManager[] {xtm};
						} else {
							// 使用系统默认的证书校验
							TaoLog.Logv("https", "use the default trust :"+bTM + ",v="+Build.VERSION.SDK_INT);
							tm = null;
						}

						SSLContext sc = SSLContext.getInstance("TLS");
						sc.init(null, tm, new SecureRandom());

						ssf = sc.getSocketFactory();
					}catch (Exception e){
						e.printStackTrace();
					}



					SSLTunnelSocketFactory tf=null;

					// With an HTTPS proxy set, the TLS factory is wrapped in an
					// SSLTunnelSocketFactory built from the proxy host, port and user agent;
					// otherwise the TLS factory is installed directly.
					HttpHost targetHost = NetWork.getHttpsProxyInfo(SDKConfig.getInstance().getGlobalContext());

					if (targetHost != null) {
						TaoLog.Logd("TaoSdk.ApiRequest", "https:proxy:" + targetHost.getHostName() + ":" + targetHost.getPort());
						tf = new SSLTunnelSocketFactory(targetHost.getHostName(), targetHost.getPort(), ssf,userAgent);
					}else{
						TaoLog.Logd("TaoSdk.ApiRequest", "https:proxy: none");
					}

					// 建立HTTPS连接
					_connection = (HttpsURLConnection) conUrl.openConnection();

					if(tf!=null){

						_connection.setSSLSocketFactory(tf);

					}else{
						_connection.setSSLSocketFactory(ssf);
					}

					// The default verifier is always given hostIP, ignoring the host string it is
					// passed, which may be an IP.
					if(X509TrustManagerStrategy.getX509TrustManager()==null){
						// 直连IP时按原始域名校验证书
						final String verifyHost = hostIP;
						_connection.setHostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String s, SSLSession sslSession) {
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(verifyHost, sslSession);
							}
						});
					}

					_connection.setRequestProperty("Connection","Keep-Alive");

					connection = _connection;
				}

				TaoLog.Logv("TaoSdk.ApiRequest", "Set Connection ppp:" + url);
				TaoLog.Logv("TaoSdk.ApiRequest", "Set setTimeout:" + timeOut);
				// The same manager-wide timeout bounds connecting and each read; it also travels
				// in thrown exceptions into the result's timeoutTime.
				connection.setConnectTimeout(timeOut); // 请求超时

				connection.setReadTimeout(timeOut); // 数据传输超时
				// Redirects are handled by hand below, so cookies, the redirect handler and the
				// MAX_REDIRECT_TIME limit apply to each hop.
				connection.setInstanceFollowRedirects(false); // autoredirect

				//采用直连IP方式，需要手动指定Host Header
				int port = conUrl.getPort();
				// apiProperty.host wins when longer than one character; otherwise hostIP plus the
				// connection URL's explicit port, e.g. "h:8080", or just "h" when getPort returns
				// -1.
				String strhostPort = hostIP;
				if (port != -1) {
					strhostPort += (":" + port);
				}


				if(apiProperty.host.length()>1){
					connection.setRequestProperty("Host", apiProperty.host);
				}else{
					connection.setRequestProperty("Host", strhostPort);
				}

				// Cookies are attached for fullUrl, the URL before any POST split or IP rewrite.
				CookieMgr.setCookie(connection, new String(fullUrl));

				connection.setRequestProperty("User-Agent", userAgent);
				connection.setRequestProperty("TB-UA", userAgent);
				if (IS_OPEN_KEEP_ALIVE) {
					connection.setRequestProperty("Connection", "keep-alive");
				}
				else {
					connection.setRequestProperty("Connection", "close");
				}
				connection.setRequestProperty("Accept-Encoding", "gzip");
				boolean checkRang=false;

				// A positive m_startPos asks to resume from that byte, e.g. 1000 sends "Range:
				// bytes=1000-"; checkRang only enables logging of the Content-Range reply.
				if(apiProperty.m_startPos > 0){
					TaoLog.Logv("TaoSdk.ApiRequest", "Range from:"+apiProperty.m_startPos+" for url:"+fullUrl);
					connection.setRequestProperty("Range", "bytes="+apiProperty.m_startPos+"-");
					checkRang= true;
				}

				// Caller headers are set last, so they override any header of the same name set
				// above, including Host and User-Agent.
				if (apiProperty.getInputConnectionHeader() != null) {
					Iterator<Map.Entry<String, String>> entries = apiProperty.getInputConnectionHeader().entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry<String, String> entry = entries.next();
						connection.setRequestProperty(entry.getKey(), entry.getValue());
					}
					TaoLog.Logi("request head", ""+connection.getRequestProperties());
				}

				// Last cancellation check before any network I/O.
				if(cancelled) {
					ApiResult r = ApiResult.Cancelled;
					return r;
				}

				//设置cache
				if (apiProperty.getHttpCachePolicy() == 2) {
					// Policy 2 disables caching; any other value enables it, with 1 and 4 adding
					// the marker headers alwaysUseCacheKey and onlyResponseSaveCacheKey. Policy 1
					// also skips the lock check at the top.
					connection.setUseCaches(false);
				}else{
					connection.setUseCaches(true);
					if (apiProperty.getHttpCachePolicy() == 1) {
						connection.setRequestProperty("alwaysUseCacheKey", "alwaysUseCache");
					}else if (apiProperty.getHttpCachePolicy() == 4) {
						connection.setRequestProperty("onlyResponseSaveCacheKey", "onlyResponseSaveCache");
					}
				}

				long starttime = System.nanoTime();
				TaoLog.Logv("conn_stat", "before conn:"+starttime);
				// POST connects, timing that into m_siConTime, then writes the whole body in one
				// call and times it into m_siPostBodyTime; other requests only connect.
				if(post_data != null){
					connection.setDoOutput(true);      //http post set true.
					connection.setDoInput(true);
					connection.setRequestMethod("POST");

					// If connect throws, the local still holds the gauge and the finally block
					// lowers it; on success it is lowered here and the local nulled.
					referCount = connect_reference_count;
					referCount.incrementAndGet();
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siConnectReferCount = connect_reference_count.get();
					
					_connState = ConnState.CONNECTING;
					connection.connect();
					referCount.decrementAndGet();
					referCount = null;
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siConTime = (System.nanoTime() - starttime)/ 1000000;
					
					long bodytime = System.nanoTime();
					OutputStream os = connection.getOutputStream();
					os.write(post_data);
					os.flush();
					os.close();
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siPostBodyTime = (System.nanoTime() - bodytime)/ 1000000;
				}else{

					referCount = connect_reference_count;
					referCount.incrementAndGet();
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siConnectReferCount = connect_reference_count.get();

					_connState = ConnState.CONNECTING;
					connection.connect();
					referCount.decrementAndGet();
					referCount = null;
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siConTime = (System.nanoTime() - starttime)/ 1000000;
				}

				_connState = ConnState.CONNECTED;

				TaoLog.Logv("TaoSdk.ApiRequest", "Response Connection:"+url);
				long theTimerStart = System.nanoTime();
			
				referCount = getreponsecode_reference_count;
				referCount.incrementAndGet();
				if(m_singleConnStat!=null)
					m_singleConnStat.m_siGetResponseCodeReferCount = getreponsecode_reference_count.get();
				_connState = ConnState.RESPONING;
				// Blocks until the status line arrives; m_siRoundTime measures that wait. -1,
				// meaning the reply was not valid HTTP, is treated as a timeout so the attempt can
				// be retried.
				responseCode = connection.getResponseCode();
				if (responseCode == -1) {
					throw new ApiNetWorkTimeoutException("response code -1", timeOut, isHttps);
				}
				long responseTime = System.nanoTime() - theTimerStart;
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siRoundTime = responseTime/1000000;
				}
				// A 500 reports event 29016 with the host and resolved IP string built during DNS,
				// which is empty when no own resolution ran.
				if(responseCode == 500) {
					TBS.Ext.commitEvent(29016, dnsStr);
				}
				referCount.decrementAndGet();
				referCount = null;
				_connState = ConnState.RESPONED;

				TaoLog.Logi("TaoSdk.ApiRequest","ApiRequest responseCode:"+responseCode+" for url:"+url);
				// The wait is passed in whole seconds, nanoseconds divided by 10^9, so 900 ms
				// passes 0.
				ApiRequestMgr.getInstance().onConnectSucc((System.nanoTime() - theTimerStart)/1000000000);
				// 416 and 403 return before the response's cookies are stored.
				if(416==responseCode){
					ApiResult res = new ApiResult(416, "bad range", null);
					return res;
				}
				if(403==responseCode){
					ApiResult res = new ApiResult(403, "forbiden", null);
					return res;
				}
				// Cookies are stored against fullUrl before a redirect hop replaces it.
				CookieMgr.storeCookies(new String(fullUrl), connection.getHeaderFields());
				// 3xx other than 304: only with m_redirectAuto and a Location header is the hop
				// followed; otherwise the response falls through and its body is read like any
				// other.
				if( responseCode >= HttpURLConnection.HTTP_MULT_CHOICE
						&& responseCode < 400
						&& responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) { //如果是Http的重定向

					if(apiProperty.m_redirectAuto){
						//自动重定向
						if(redirectTime > MAX_REDIRECT_TIME){
							// The check comes before the increment, so values 0 to 5 pass: six
							// hops are followed and a seventh 3xx throws.
							throw new RedirectException(responseCode+":" + redirectTime + ":" + fullUrl );
						}else{
							redirectTime++;
							String location = connection.getHeaderField(REDIRECT_LOCATION);

							if( location != null ){
								if(!location.toLowerCase().startsWith("http")) {
									// A relative Location is resolved on the original host,
									// keeping the scheme of the request.
									URL murl = new URL(isHttps ? "https" : "http", hostIP, location);
									location = murl.toString();
								}
								if(m_redirectHandler != null) {
									location = m_redirectHandler.decideRecirect(fullUrl, location,apiProperty);
								}
								if(location != null && location.length() != 0) {
									fullUrl = location;

									// fullUrl now names the new target and the hop runs as a
									// nested dataConnect; this frame's finally block still runs
									// afterwards, closing its own connection and reporting its own
									// stats.
									result =  dataConnect();
									return result;
								} else {
									throw new RedirectException("user stop redirect");
								}
							}

						}
					}

				} else if(responseCode >= HttpURLConnection.HTTP_GONE
						&& responseCode <= HttpURLConnection.HTTP_GONE + 9) { 
					// 如果是因为错误需要重定向

					String location = connection.getHeaderField(REDIRECT_LOCATION);
					// 410 to 419 (416 returned earlier): the Location is resolved against the
					// connection URL and given to unLockedRedirectUrlHandler, x-info becomes the
					// description, event 29017 records the URL, and the body is not read.
					if(location != null && !location.toLowerCase().startsWith("http")) {
						URL murl = new URL(conUrl, location);
						location = murl.toString();
					}
					String info = connection.getHeaderField("x-info");

					ApiResult res = new ApiResult(responseCode);
					if(location != null) {
						//获取跳转的URL
						if(unLockedRedirectUrlHandler != null) {
							unLockedRedirectUrlHandler.redirectUrl(responseCode, location);
						}
					}

					if(info != null) {
						res.setDescription(info);
					}

					//收集锁定降级的url
					if( fullUrl!=null) {
						TBS.Ext.commitEvent(29017, fullUrl);
					}

					return res;
				} else if (responseCode == 420 || responseCode == 499 || responseCode == 599){
					// 420, 499 and 599 record the URL as locked at the current timestamp through
					// LockedSDKHelper, the helper the top-of-method check consults, and return 499
					// without reading the body.
					LockedSDKHelper.locked(fullUrl, TimeStampManager.instance().getCurrentTimeStamp());
					ApiResult r =new499ApiResult();
					//收集420,499,599锁定降级的url
					if( fullUrl!=null) {
						TBS.Ext.commitEvent(29003, fullUrl +responseCode);
					}

					return r;
				}

				// Walks headers by index until getHeaderFieldKey returns null, storing them under
				// lower-case names, then adds the status under response-code; the map replaces
				// apiProperty's output headers.
				responseHeaders = new HashMap<String, String>();
				if (responseHeaders != null){
					int i = 0;
					String header = null;
					String value = null;
					while (true) {
						header = connection.getHeaderFieldKey(i);
						if (header == null) {
							responseHeaders.put(RESPONSE_CODE, Integer.toString(responseCode));
							break;
						}
						// getHeaderField by name yields one value, so repeated headers collapse to
						// a single entry here; cookies were already taken from getHeaderFields.
						value = connection.getHeaderField(header);
						// Relative Location values are stored as absolute URLs on the original
						// host, keeping the scheme of the request.
						if (REDIRECT_LOCATION.equalsIgnoreCase(header) && !value.toLowerCase().startsWith("http")) {
							URL murl = new URL(isHttps ? "https" : "http", hostIP, value);
							value = murl.toString();
						}
						// An MTOP-X-Command value is handed to XcmdEventMgr as soon as it is read.
						if (header.equalsIgnoreCase("MTOP-X-Command") ){
							XcmdEventMgr.getInstance().onEvent(value);
						}

						responseHeaders.put(header.toLowerCase(), value);
						i++;
					}
				}
				apiProperty.setOutputConnectionHeader(responseHeaders);

				if(m_singleConnStat!=null){
					// Server handling time from x-server-rt, used by getOneWayTime; a missing or
					// non-numeric value counts as 0.
					String server_time = connection.getHeaderField(SingleConnStat.X_SERVER_TIME);
					if(server_time == null)
						m_singleConnStat.m_siServerHandleTime = 0;
					else{
						try{
							if(server_time!=null)
								m_singleConnStat.m_siServerHandleTime =  (long) Long.parseLong(server_time);
						}catch (NumberFormatException e) {
							m_singleConnStat.m_siServerHandleTime =  0;
						}
					}
				}
			
				boolean bAsync = false;
				// async=true means the server finishes later: the result carries the taskId and an
				// estimate from the timeout header, 3 when absent or not a number, and no body is
				// read.
				bAsync = "true".equalsIgnoreCase(connection.getHeaderField("async"));
				if (bAsync) { // 异步化，服务器返回
					String taskId = connection.getHeaderField("taskId");
					int estimateTime = 3;
					try {
						String _et = connection.getHeaderField("timeout");
						if (_et != null) {
							estimateTime = Integer.valueOf(_et);
						}							
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					if (apiProperty.getiEstFinish() != null) {
						apiProperty.getiEstFinish().onEstimateFinishTime(estimateTime, taskId);
					}
					// Besides apiProperty's own estimator, each listener registered in
					// SingleMsgCenter for this taskId under type 2 that implements
					// IEstimateFinishTime gets the same estimate.
					List<Object> listeners = SingleMsgCenter.getInstance().getListener(taskId, 2);
					if (listeners != null) {
						Object o = null;
						for(int i=0; i<listeners.size(); i++) {
							o = listeners.get(i);
							if (o != null && IEstimateFinishTime.class.isAssignableFrom(o.getClass())) {
								IEstimateFinishTime ins = (IEstimateFinishTime) o;
								ins.onEstimateFinishTime(estimateTime, taskId);
							}
						}
					}
					result = new ApiResult();
					AsyncMtopResult as = new AsyncMtopResult(taskId, estimateTime, bAsync);
					result.setAsyncParam(as);
					// -8 marks an asynchronous result; the task details sit in its
					// AsyncMtopResult, and event 29013 records the taskId and URL.
					result.resultCode = -8;
					TaoLog.Logi("async mtop", "服务器返回异步化 r:" + result);
					if( fullUrl!=null) {
						TBS.Ext.commitEvent(29013, taskId+","+fullUrl);
					}
					return result;
				} else {
					TaoLog.Logi("connection", "Connection: " + connection.getHeaderField("Connection"));
					long contentLength = 0;
					int mareLength = 0;
					// A declared Content-Length above m_downMaxSize aborts before reading; a
					// non-numeric value makes parseInt throw, which ends in the general catch as a
					// network error.
					String sContentLength = connection.getHeaderField(CONTENT_LENGTH);
					if (sContentLength!= null){
						contentLength = (long)Integer.parseInt(sContentLength);
						if (contentLength > apiProperty.m_downMaxSize){
							throw new ApiOverFlowException("The Content-Length is to large:" + sContentLength);
						}
					}

					// A numeric Mres-length later caps the in-memory body; invalid values leave 0,
					// which disables the cap.
					String sMareLength = connection.getHeaderField(MRES_LENGTH);

					if (sMareLength!= null){
						try{
							mareLength = Integer.valueOf(sMareLength);
						}catch (Exception e) {
						}
					}

					if (checkRang){
						String content_region = connection.getHeaderField(CONTENT_RANGE);
						TaoLog.Logi("TaoSdk.ApiRequest", "Content_RANGE: "+content_region + " with startpos: "+apiProperty.m_startPos+" content-lenght:"+sContentLength);
					}

					theTimerStart = System.nanoTime();
					// The first-data and body gauges are both raised before getInputStream;
					// readResponseContent lowers them as it passes each stage.
					referCount = getfirstdata_reference_count;
					referCount.incrementAndGet();
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siGetFirstDataReferCount = getfirstdata_reference_count.get();
					_connState = ConnState.FIRSTDATA_RECEIVING;
					
					referCount2 = getdata_reference_count;
					referCount2.incrementAndGet();
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siGetDataReferCount = getdata_reference_count.get();
					inputStream = connection.getInputStream();
					// Only the exact lower-case encoding "gzip" is decoded. The counting wrapper
					// sits under the decoder, on the raw stream, while m_siTotalSize counts the
					// decoded bytes read from dis.
					if(connection.getContentEncoding() != null && "gzip".compareTo(connection.getContentEncoding()) == 0) {
						gzipCounter = new CounterInputStream(inputStream);
						gZIPInputStream = new GZIPInputStream(gzipCounter);
						dis = new DataInputStream(gZIPInputStream);
					} else {
						dis = new DataInputStream(inputStream);
					}
					// Big-pipe mode hands each framed piece to m_bigPipeListener instead of
					// building one body.
					if(apiProperty.m_isBigPipe) {
						result = readResponseContentBigPipe(dis);
						return result;
					}else {
						try {
							result = readResponseContent(theRedirectResult, (int) contentLength, mareLength, dis, referCount, theTimerStart, url, starttime, referCount2, responseCode);
						} finally {
							// readResponseContent has already decremented the counters for the
							// stages it got past.
							if (_connState != ConnState.FIRSTDATA_RECEIVING) {
								// A stage past FIRSTDATA_RECEIVING means the first-data gauge is
								// lowered; DATA_CANCEL or FINISED means the body gauge is too. The
								// -7 write-failure return stays at DATA_RECEVING, so the finally
								// block still lowers the body gauge.
								referCount = null;
							}
							if (_connState == ConnState.DATA_CANCEL || _connState == ConnState.FINISED) {
								referCount2 = null;
							}
						}
						return result;
					}

				}
			} 
			catch (RedirectException e) {
				// Exceptions that syncConnect maps to codes are tagged in the stats and rethrown
				// unchanged.
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_REDIERECT_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = e.getMessage();
				}
				throw e;
			}
			catch (ApiOverFlowException e) {
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_APIOVERFLOW_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = responseCode+":"+e.getMessage();
				}
				throw e;
			}
			catch(SocketTimeoutException e) {
			
				if(m_singleConnStat!=null){
					// A socket timeout calls the manager's onTimeout, passes the host and elapsed
					// time to SpdnDnsMgr.measureSpdu, and becomes a retryable timeout naming the
					// host.
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_SOCKETTIMEOUT_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = responseCode+": sockettimeout";
				}
				
				TaoLog.Logw(HTTP_MONITOR_WARNING, "SocketTimeout Exception!" + e.getMessage());
				ApiRequestMgr.getInstance().onTimeout();
				e.printStackTrace();
		
				long cost = (System.nanoTime() - startTime)/ 1000000;
				SpdnDnsMgr.measureSpdu(url, hostIP, true, m_singleConnStat!=null?m_singleConnStat.m_siDNSTime:-1, cost);
				throw new ApiNetWorkTimeoutException("host:"+hostIP + ",e=" + e.getMessage(), timeOut, isHttps);
			}catch(ApiNetWorkTimeoutException e) {
				// Timeouts thrown inside the try (DNS timeout, status -1, or one from a nested
				// redirect hop) land here; when DnsChecker supplied the address, event 29012
				// records IP, host and cause first.
				if (bNewhost) {
					TBS.Ext.commitEvent(29012, tmp_newIP+","+tmp_newHost+","+e.getCause());
				}
				throw e;
			}catch(FileNotFoundException e) {
				TaoLog.Logw(HTTP_MONITOR_WARNING, "FileNotFoundException!" + e.getMessage());
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_FILENOTFOUND_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = responseCode+":"+e.getMessage();
				}
				e.printStackTrace();
				TaoLog.Loge("api Exception...", e.getMessage());
				// FileNotFoundException, as getInputStream throws for a missing resource, returns
				// 404 without retrying.
				ApiResult r = new ApiResult(404,e.getMessage(),null);
				return r;
			}catch(EOFException e) {
				TaoLog.Logw(HTTP_MONITOR_WARNING, "EOFException!" + e.getMessage());
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_EOF_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = responseCode+": EOF";
				}
				// A truncated stream is treated as a timeout, so syncConnect may retry.
				throw new ApiNetWorkTimeoutException("EOFException",timeOut, isHttps);

			}catch(SSLHandshakeException e){
				TaoLog.Logw(HTTP_MONITOR_WARNING, "SSLHandshakeException!" + e.getMessage());
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_SSLHANDSHAKE_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = e.getMessage();
				}
				try {
					e.printStackTrace();
					// The cause is rethrown only to sort it by type: expired or not-yet-valid
					// certificates return -2007; other causes, or no cause at all, end with -2006.
					Throwable cause = e.getCause();
					if(cause!=null)
					throw cause;
				}catch (CertificateExpiredException ex){
					TBS.Ext.commitEvent("Page_Cert",
							SDKConstants.ID_PAGE_HTTPS_CERT_ERR, "11,CertificateExpiredException:"
							+ fullUrl);
					return new ApiResult(-2007, e.getMessage(),
							null);
				} catch (CertificateNotYetValidException cnnv) {
					TBS.Ext.commitEvent("Page_Cert",
							SDKConstants.ID_PAGE_HTTPS_CERT_ERR, "12,CertificateNotYetValidException"
							+ fullUrl);
					return new ApiResult(-2007, e.getMessage(),
							null);
				} catch (CertificateException nnv_gmt) {
					String message = nnv_gmt.getMessage();
					TBS.Ext.commitEvent("Page_Cert",
							SDKConstants.ID_PAGE_HTTPS_CERT_ERR,
							"13,CertificateException:"+nnv_gmt.getMessage());
					// A CertificateException whose message contains both "current time" and
					// "validation time" returns -2007 like an expiry; any other message falls
					// through to -2006.
					if (message != null && message.contains("current time") && message.contains("validation time")){
						return new ApiResult(-2007, nnv_gmt.getMessage(),
								null);
					}
				} catch (Throwable thr) {
					TBS.Ext.commitEvent("Page_Cert",
							SDKConstants.ID_PAGE_HTTPS_CERT_ERR, "14,CertificateException"
							+ thr.getMessage());
					thr.printStackTrace();
				}

				TaoLog.Loge("api Exception...", e.getMessage());
				TBS.Ext.commitEvent("Page_Cert",
						SDKConstants.ID_PAGE_HTTPS_CERT_ERR, "15,ERR_HTTPS_CERT_INVALID"
						+ fullUrl);
				return new ApiResult(-2006, e.getMessage(),
						null);
			}catch(Exception e) {
				TaoLog.Logw(HTTP_MONITOR_WARNING, "Excption!" + e.getMessage());

				// Under the lock on DNSResolver.url_Map, a "Transport endpoint is not connected"
				// failure removes hostIP's entry from that map.
				synchronized(DNSResolver.url_Map){
					if (hostIP != null && e.getMessage() != null && e.getMessage().contains("Transport endpoint is not connected")){
						DNSResolver.url_Map.remove(hostIP);
					}
				}

				if(m_singleConnStat!=null){
					m_singleConnStat.m_siExceptionErroCode = SDKConstants.CODE_OTHER_EXCEPTION;
					m_singleConnStat.m_siExceptionMessage = responseCode+":"+e.getMessage();
				}


				ApiRequestMgr.getInstance().onTimeout();
				e.printStackTrace();
				TaoLog.Loge("api Exception...", e.getMessage());

				if(theRedirectResult != null) {
					theRedirectResult.reset();
				}
				// Headers already stored in apiProperty are cleared so callers do not read the
				// failed response's headers.
				if (apiProperty.getOutputConnectionHeader() != null) {
					apiProperty.getOutputConnectionHeader().clear();
				}

				// Every other exception, runtime ones included such as a malformed Content-Length,
				// becomes a network error that syncConnect does not retry.
				throw new ApiNetWorkErrorException("host:"+hostIP + ",e=" + e.getMessage(), timeOut);

			}finally {

				// Lowers only the gauges whose locals were not nulled after an inline lowering, so
				// each raise in this attempt is matched once whether it returned or threw.
				if (referCount != null) {
					referCount.decrementAndGet();
					referCount = null;
				}
				if (referCount2 != null) {
					referCount2.decrementAndGet();
					referCount2 = null;
				}
				if(referCount3 != null){
					referCount3.decrementAndGet();
					referCount3 = null;
				}
				
				if(m_singleConnStat!=null){
					// Records the last stage reached, the whole attempt time in ms and the API
					// name, then passes the same figures to SpdnDnsMgr.measureSpdu with its flag
					// false.
					m_singleConnStat.m_siConnState = _connState;
					m_singleConnStat.m_siWholeTime = (System.nanoTime() - startTime)/ 1000000;
					m_singleConnStat.m_api = getApiFromUrl(url);
					// 同时统计httpdns
					SpdnDnsMgr.measureSpdu(url, hostIP, false, m_singleConnStat!=null?m_singleConnStat.m_siDNSTime:-1, m_singleConnStat.m_siWholeTime);
				}
				
				// Each stream is closed on its own with IOExceptions only printed, so one failure
				// does not stop the others or the disconnect below.
				if(dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				if(inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(gzipCounter != null){
					try {
						gzipCounter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(gZIPInputStream != null){
					try {
						gZIPInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(theRedirectResult != null) {
					try {
						theRedirectResult.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Size is read before reportSingleConnStat resets the stats; the listener gets the
				// decoded size, or the gzip wrapper's m_count when one was used, plus the time
				// since requestStartTimestamp.
				int size = (int)m_singleConnStat.m_siTotalSize;
				reportSingleConnStat();
				if(this.m_stautsListener != null) {
					if(gzipCounter != null) {
						size = gzipCounter.m_count;
						TaoLog.Logi("Taobao", "***gzip len:" + size);
					}

					this.m_stautsListener.onFinish(responseCode, size, System.currentTimeMillis() - this.requestStartTimestamp, url);
				}
				if(connection != null) {
					// disconnect runs after each attempt, even with keep-alive on.
					connection.disconnect();
				}
			}

		}
	}

	/**
	 * Returns the api query parameter; otherwise parses apis as a JSON array and joins each
	 * element's api with '-', so [{"api":"a"},{"x":1},{"api":"b"}] gives "a-b". Null for a null
	 * URL or when no name is found; names gathered before a JSON error are kept.
	 */
	private String getApiFromUrl(String url){
		if(url==null){
			return null;
		}
		Uri u = Uri.parse(url);
		String a = u.getQueryParameter("api");
		if(a==null){
			String b = u.getQueryParameter("apis");
			StringBuilder r = new StringBuilder();
			if(b!=null){
				try {
					JSONArray jArray= new JSONArray(b);
					if(jArray!=null){
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jsonObj = jArray.getJSONObject(i);
							if(jsonObj.has("api")){
								r.append("-").append(jsonObj.getString("api"));
							}
							
						}
					}
				} catch (JSONException e) {
				}
				// Every name is preceded by '-', so length above one means a non-empty name was
				// found; substring(1) drops the leading '-'.
				if(r.length()>1){
					a = r.toString().substring(1);
				}
			}
		}
		return a;
	}
	

	/**
	 * Streams the body into apiProperty.m_outStream when set, otherwise into memory. With an
	 * external stream the result carries no data. referCount is decremented on the first chunk (at
	 * the end for an empty body) and referCount2 at the end.
	 */
	protected ApiResult readResponseContent(ByteArrayOutputStream baos, int contentLength, int mareLength, DataInputStream dis, AtomicInteger referCount, long theTimerStart, String fullUrl, long startTime, AtomicInteger referCount2, int responseCode) throws IOException {

		// read the http data
		byte[] theBuffer = new byte[2048];

		int readLen = 0;// 当前读取流的长度
		int readTotalLen = 0;// 总读取长度

		OutputStream oStream = null;
		// The baos argument is replaced by a fresh buffer, so nothing is written into what the
		// caller passed.
		if(apiProperty.m_outStream != null){
			oStream = apiProperty.m_outStream;
		}
		else{
			baos=new ByteArrayOutputStream();
			oStream = baos;
		}

		int curProgress = 0;
		int pStep = 0;

		do{
			// Progress step in bytes: contentLength 10000 with m_ProgressStep 10 gives 1000. A
			// missing Content-Length (0) gives 0, so every chunk fires a callback.
			pStep = contentLength / apiProperty.m_ProgressStep;
		}while(false);


		curProgress = pStep;

		// Counts start at m_startPos so a resumed download reports absolute offsets: startPos 5000
		// with 5000 remaining reports toward 10000.
		readTotalLen = (int) (readTotalLen + apiProperty.m_startPos);
		int totalProgress = (int) apiProperty.m_startPos + contentLength;

		if(m_dataListener != null) {
			TaoLog.Logd("TaoSdk.ApiRequest","before call onProgress startPos:"+(int) apiProperty.m_startPos + " , len="+contentLength);
			m_dataListener.onProgress("下载中", (int) apiProperty.m_startPos, totalProgress);
		}
		boolean firstTime = true;

		while(true)
		{
			// Reads up to 2048 bytes per pass until end of stream; a read timeout throws
			// SocketTimeoutException out to dataConnect.
			readLen = dis.read(theBuffer, 0, 2048);
			// If we reached the end
			if (readLen == -1)
				break;

			if(m_singleConnStat!=null)
				m_singleConnStat.m_siTotalSize += readLen;

			// The first chunk records first-data latency, lowers the first-data gauge and moves
			// the stage on; dataConnect reads that stage change to know the gauge is already
			// lowered.
			if( firstTime ) {
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siFirstData = (System.nanoTime() - theTimerStart)/ 1000000;
				}
				if( referCount != null) {
					referCount.decrementAndGet();
				}
				referCount = null;
				_connState = ConnState.FIRSTDATA_RECEIVED;
				_connState = ConnState.DATA_RECEVING;
			}

			firstTime = false;

			TaoLog.Logv("TaoSdk.ApiRequest", "reading:" + fullUrl);
			try {
				oStream.write(theBuffer, 0, readLen);
				// Writes to an external stream pause 5 ms per chunk, which alone caps throughput
				// near 2048 bytes per 5 ms, about 400 KB per second.
				if (apiProperty.m_outStream != null){
					// 写入外部输出流时控制下载速度
					try{Thread.sleep(5);}catch (Exception e) {}
				}

			} catch (IOException e) {
				e.printStackTrace();
				if(m_singleConnStat!=null){
					m_singleConnStat.m_siTotalCost = (System.nanoTime() - theTimerStart)/ 1000000;
				}
				// Returns -7 while the body gauge is still held; dataConnect's finally block
				// lowers it.
				return new ApiResult(-7);
			}
			readTotalLen += readLen;

			// Each chunk fires at most one callback and the threshold then rises one step; with
			// step 1000 and 2048-byte chunks every chunk fires while the threshold climbs only
			// 1000 each time.
			if(m_dataListener != null) {
				if(readTotalLen > curProgress) {
					TaoLog.Logd("TaoSdk.ApiRequest","before call onProgress startPos:"+ readTotalLen + " , len="+contentLength);
					m_dataListener.onProgress("下载中", readTotalLen, totalProgress);
					curProgress += pStep;
				}
			}
			// Cancellation stops the read only for an external stream; an in-memory download keeps
			// reading to the end.
			if(cancelled) {
				TaoLog.Logi("TaoSdk.ApiRequest","!!!!canceled:"+fullUrl+"  out:"+apiProperty.m_outStream);
				if (apiProperty.m_outStream != null){
					if(m_singleConnStat!=null)
						m_singleConnStat.m_siTotalCost = (System.nanoTime() - theTimerStart)/ 1000000;
					referCount2.decrementAndGet();
					_connState = ConnState.DATA_CANCEL;
					return ApiResult.Cancelled;
				}
			}

		}

		byte[] rawData = null;

		if (apiProperty.m_outStream == null) {
			rawData = baos.toByteArray();

			if(rawData != null){
				int nLen = rawData.length;
				// With mareLength 100 and a 150-byte body only the first 100 bytes are returned,
				// and event 27011 records both lengths and the full body. mareLength 0, or a body
				// no longer than it, leaves the data as is.
				if (nLen > mareLength) { // 按Mres-length截断数据
					if (mareLength > 0){
						byte[] subBody = null;
						try{
							subBody = new byte[mareLength];

							System.arraycopy(rawData, 0, subBody, 0, mareLength);
							rawData = subBody;
							TBS.Ext.commitEvent(27011,
									"MareLen:" + mareLength + ",DataLen:" + nLen + "," + new String(baos.toByteArray()));

						}catch (Exception e) {
							e.printStackTrace();
							TBS.Ext.commitEvent(27011,
									"MareLen2:" + mareLength + ",DataLen:" + nLen + "," + new String(baos.toByteArray()));
						}

					}
				}
			}
		}
		else{
			// 设置，表示不在内存中存
			rawData = null;
		}

		if(m_singleConnStat!=null)
			m_singleConnStat.m_siTotalCost = (System.nanoTime() - theTimerStart)/ 1000000;
		// An empty body never reached the first chunk.
		if( firstTime && referCount != null) {
			// The first-data gauge is still held in that case and is lowered here; dataConnect
			// then skips it because the stage will read FINISED.
			referCount.decrementAndGet();
		}
		// Lowering the body gauge goes with setting FINISED, which tells dataConnect's finally
		// block not to lower it again.
		referCount2.decrementAndGet();
		_connState = ConnState.FINISED;
		ApiResult result = new ApiResult(responseCode, "success", rawData);
		return result;
	
	}

	/**
	 * Reads frames of a 4-byte big-endian length followed by that many payload bytes, passing each
	 * complete payload to m_bigPipeListener. Headers and payloads may span 2048-byte reads, with
	 * head, headLen and len carrying partial state. A listener result that is not API-success
	 * stops reading and is returned; otherwise the result is a bare 200 SUCCESS with no data.
	 */
	protected ApiResult readResponseContentBigPipe(DataInputStream dis) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int readLen = 0;// 当前读取流的长度
		int offset = 0;
		int len = -1;   // api长度
		byte[] theBuffer = new byte[2048];
		byte[] head = new byte[4];
		int headLen = 0;
		boolean b = false;
		while(true) {
			readLen = dis.read(theBuffer, 0, 2048);
			// Stops at end of stream or once the reading thread is interrupted.
			if(readLen==-1 || Thread.currentThread().isInterrupted()) {
				break;
			}
			do{
				b = false;
				// len below 0 means a header is due; bytes go into head until four are collected,
				// e.g. 00 00 01 00 gives 256.
				if(len < 0) {
					while(headLen < 4 && offset < readLen) {
						head[headLen++] = theBuffer[offset++];
					}
					// Header incomplete in this chunk: keep the bytes gathered so far and wait for
					// the next read.
					if(headLen < 4) {
						offset = 0;
						break;
					}
					headLen = 0;
					len = 0;
					for(int i=0; i<4; i++) {
						len = ((len << 8) | (head[i] & 0xff));
					}
				}
				// A zero length ends processing of the current chunk; any bytes after it in this
				// chunk are not examined.
				if (len == 0) {
					len = -1;
					offset = 0;
					break;
				}
				// The rest of the frame fits in this chunk: finish it, deliver the payload, start
				// a fresh buffer, and if bytes remain loop again to parse the next header from
				// offset.
				if( len <= (readLen-offset) ) {
					baos.write(theBuffer, offset, len);
					if(apiProperty.m_bigPipeListener != null) {
						byte[] data = baos.toByteArray();
						ApiResult r = apiProperty.m_bigPipeListener.onApiReceived(data.length, data);
						if( r!=null && !r.isApiSuccess() ) {
							return r;
						}
					}
					baos.close();
					baos = new ByteArrayOutputStream();
					b = true;
					if( len==(readLen-offset) ) {
						len = -1;
						offset = 0;
						break;
					}else {
						offset += len;
						len = -1;
					}
				}else {
					// Otherwise take all that is left in the chunk and carry the missing count in
					// len to the next read.
					baos.write(theBuffer, offset, readLen-offset);
					len -= (readLen-offset);
					offset = 0;
				}
			}while(b);
		}
		// An unfinished payload at end of stream stays in the out field; it is logged but not put
		// in the result.
		out = baos.toByteArray();
		TaoLog.Logv("TaoSdk.ApiRequest", "content: "+(out==null?"null":(new String(out))));
		ApiResult res = new ApiResult(200, "SUCCESS", null);
		res.errCode = "SUCCESS";
		res.errDescription = "SUCCESS";
		return res;
	}

	/**
	 * Content-Length as a number, or 0 when absent or not parsable.
	 */
	protected long getContentLength(HttpURLConnection connection){ 
		long contentLength = 0;
		String sContentLength = connection.getHeaderField("content-length");

		if (sContentLength!= null){
			try{
				contentLength = (long)Integer.valueOf(sContentLength);
			}catch (Exception e) {
			}
		}
		return contentLength;
	}

	/**
	 * Updates call count, total and running mean, then, if the URL has "&api=" and the time ranks
	 * in the top ten, records each &api=NAME& match with this time. The pattern needs a trailing
	 * '&', so an api parameter at the very end of the URL adds nothing.
	 */
	private void logTopAPI(String url,APIStat apiStat2,long time){
		apiStat2.m_times ++;
		apiStat2.m_totalCost += time;
		TaoLog.Logd("Taobao", "API总时长" + apiStat2.m_totalCost);
		apiStat2.m_average_value = apiStat2.m_totalCost / apiStat2.m_times;
		
		if(url.contains("&api=") && apiStat2.isTop(time)) {
			TaoLog.Logd("Taobao", "TOP时长API " + time);
			String regex = "&api=([\\w+\\.]*)&";//匹配url里含有&api=...&的地方
			Pattern pa = Pattern.compile(regex);
			Matcher m = pa.matcher(url);
			while(m.find()) {
				String key = m.group(1);
				apiStat2.add(key, time);
			}
		}
		else {
			TaoLog.Logd("Taobao", "不属于TOP时长API " + time +", url "+ url);
		}
	}

	/**
	 * Leftover bytes from the last readResponseContentBigPipe call.
	 */
	byte[] out;

	ApiProperty getApiProperty(){
		return apiProperty;
	}

	/**
	 * Replaces only the first match of host_regex in src; replacement passes through
	 * Matcher.appendReplacement, so '$' and backslash in it act as group syntax. Returns src
	 * unchanged when IS_REPLACE_HOST is off, an argument is null, or nothing matches.
	 */
	protected  String replaceHost(String host_regex, String src, String replacement){
		if(!IS_REPLACE_HOST)
			return src;

		if (host_regex == null || src == null || replacement == null) {
			return src;
		}
		Pattern pattern = Pattern.compile(host_regex);
		Matcher matcher = pattern.matcher(src);
		StringBuffer sb = new StringBuffer();
		if (matcher.find()) {
			// 只替换第一处匹配
			matcher.appendReplacement(sb, replacement);
			// 把末尾的字符串接上
			matcher.appendTail(sb);
			return sb.toString();
		}
		return src;
	}


	/**
	 * Built in syncConnect only to be reported through TBS.Adv.onCaughException after the last
	 * retry.
	 */
	class NetworkFail extends Exception {
		public NetworkFail(String msg) {
			super(msg);
		}
	}

	/**
	 * syncConnect maps it to -5.
	 */
	class RedirectException  extends Exception  {

		public RedirectException(String msg) {
			super(msg);
		}
	}

	/**
	 * syncConnect maps it to -6 without retrying.
	 */
	class ApiOverFlowException   extends Exception  {
		public ApiOverFlowException(String msg) {
			super(msg);
		}
	}


	/**
	 * The only exception syncConnect retries; mTimeout is copied into the result's timeoutTime.
	 */
	class ApiNetWorkTimeoutException   extends Exception  {
		boolean isHttps = false;
		public ApiNetWorkTimeoutException(String msg, int theTimeOut, boolean isHttps) {
			super(msg);
			this.mTimeout = theTimeOut;
			this.isHttps = isHttps;
		}

		int mTimeout;

	}

	/**
	 * syncConnect maps it to -4 and stops retrying.
	 */
	class ApiNetWorkErrorException   extends Exception  {

		public ApiNetWorkErrorException(String msg, int theTimeOut) {
			super(msg);
			this.mTimeout = theTimeOut;
		}

		int mTimeout;

	}

	/**
	 * Mean call time plus a list of at most ten slowest API names, fed by logTopAPI.
	 */
	class APIStat {
		static final int MAX_SIZE = 10;
		long m_times = 0;
		long m_totalCost = 0;
		long m_average_value = 0;
		List<API> topApis = new ArrayList<API>();

		/**
		 * Zero never ranks. With fewer than ten entries any time ranks; when full, a time ranks if
		 * it exceeds some entry or equals an entry above the list minimum. With entries including
		 * 5 (the minimum) and 8, a time of 8 ranks while 5 and 3 do not.
		 */
		Boolean isTop(long time) {
			if (time == 0L) {
				return false;
			}
			if (topApis.size() >= MAX_SIZE) {
				long m_min = 0;
				for(API apiTemp : topApis) {
					if (m_min == 0) {
						m_min = apiTemp.time;
					} else {
						if (m_min > apiTemp.time) {
							m_min = apiTemp.time;
						}
					}
				}
				for(API apiTemp : topApis) {
					if (time > apiTemp.time) {
						return true;
					} else if (time == apiTemp.time) {
						if (apiTemp.time > m_min) {
							return true;
						} else if (topApis.size() < MAX_SIZE) {
							return true;
						}
					}
				}
				return false;
			}
			return true;
		}

		/**
		 * Appends while under ten entries; when full, overwrites the entry with the smallest time,
		 * the first such on ties, with the new name and time.
		 */
		void add(String apiName, long time) {
			int size = topApis.size();
			if(size < MAX_SIZE) {
				API newApi = new API();
				newApi.name = apiName;
				newApi.time = time;
				topApis.add(newApi);
			}
			else if(size == MAX_SIZE) {
				long m_min = 0;
				int index = 0;
				for(int i=0; i<size; i++) {
					API apiTemp = topApis.get(i);
					if (m_min == 0) {
						m_min = apiTemp.time;
						index = i;
					} else {
						if (m_min > apiTemp.time) {
							m_min = apiTemp.time;
							index = i;
						}
					}
				}
				API newApi = topApis.get(index);
				newApi.name = apiName;
				newApi.time = time;
			}
		}

		void reset() {
			m_average_value = 0L;
			topApis.clear();
		}
		
		/**
		 * Formats "mean,name_time,name_time,…", e.g. "120,a_300,b_250"; with no entries just
		 * "mean,".
		 */
		String report() {
			StringBuffer re = new StringBuffer();
			re.append(String.valueOf(m_average_value)).append(",");
			int num = topApis.size();
			for(int i=0; i<num; i++) {
				API tempApi = topApis.get(i);
				re.append(tempApi.name).append("_").append(String.valueOf(tempApi.time));
				if(i != (num-1)) {
					re.append(",");
				}
			}
			return re.toString();
		}

	}
	
	class API {
		String name;
		long time;
	}
	
	/**
	 * report gives "times,failtimes,avgConnect,avgFirstData,totalSize/totalCost"; averages are 0
	 * with no calls and the last value is 0 when no time was spent.
	 */
	class ConnStat {
		long m_times=0;
		long m_failtimes=0;
		long m_conTime=0;
		long m_firstData=0;
		long m_totalSize = 0;
		long m_totalCost = 0;

		void reset(){
			m_times=0;
			m_failtimes=0;
			m_conTime=0;
			m_firstData=0;
			m_totalSize = 0;
			m_totalCost = 0;
		}
		String report(){
			String str = ""+m_times+","+m_failtimes+",";

			try{
				if (m_times > 0)
					str += (m_conTime/m_times)+","+((m_firstData/m_times));
				else
					str+="0,0";

				str+=",";
				if(m_totalCost > 0)
					str+=""+(m_totalSize/m_totalCost);
				else
					str+="0";
				TaoLog.Logi("TaoSdk.ImgPool", "report:"+str);
			}catch (Exception e) {

			}
			return str;
		}
	}

	/**
	 * Https/Http 请求监控内部统计数据类
	 */
	static class SingleConnStat {
		/**
		 * Sent as version=3 in every report and event.
		 */
		private static final int VERSION = 3;
		int m_siIsDNSTimeout=0;           //DNS请求是否超时
		long m_siDNSTime=0;               //DNS請求时长
		long m_siConTime=0;               //从开始connect操作到链接建立的时间
		long m_siFirstData=0;             //从开始读取数据到收到初始数据的时间
		long m_siRoundTime=0;             //从开始获取response code到拿到的时间
		long m_siTotalSize = 0;           //请求到的数据总长度
		long m_siTotalCost = 0;           //从开始读取数据到数据接收结束的总时长
		long m_siServerHandleTime = 0;    //从http header中的x-server-rt字段获取的服务器处理时间
		long m_siPostBodyTime = 0;        //post请求时传输body的耗时，非post请求为0
		final public static String	X_SERVER_TIME 			= "x-server-rt";
		ConnState m_siConnState = ConnState.START; //连接状态
		int m_siExceptionErroCode = 0; //异常错误码
		String m_siExceptionMessage = "none";
		int m_siConnectReferCount = 0;
		int m_siGetResponseCodeReferCount = 0;
		int m_siGetFirstDataReferCount = 0;
		int m_siGetDataReferCount = 0;
		int m_siIsRetry = 0;              //是否重试请求
		long m_siWholeTime = 0;           //整个请求过程的总时长
		int m_siWholeProcessReferCount = 0;
		int m_siDNSReferCount = 0;           //待解析请求栈长
		int m_siDNSThreadTag = 0;            //当前请求由哪个线程发起
		int m_siIsDNSCached = 0;         //DNS缓存是否命中, 1, cached, else not
		String m_host = "";
		String m_api = "";
		
		public SingleConnStat() {
		}

		/**
		 * Copies every field except m_api, which keeps its empty default.
		 */
		public SingleConnStat(SingleConnStat another){
			this.m_siIsDNSTimeout = another.m_siIsDNSTimeout;
			this.m_siDNSTime = another.m_siDNSTime;
			this.m_siConTime = another.m_siConTime;
			this.m_siFirstData = another.m_siFirstData;
			this.m_siRoundTime = another.m_siRoundTime;
			this.m_siTotalSize = another.m_siTotalSize;
			this.m_siTotalCost = another.m_siTotalCost;
			this.m_siServerHandleTime = another.m_siServerHandleTime;
			this.m_siPostBodyTime = another.m_siPostBodyTime;
			this.m_siConnState = another.m_siConnState;
			this.m_siExceptionErroCode = another.m_siExceptionErroCode;
			this.m_siExceptionMessage = another.m_siExceptionMessage;
			this.m_siConnectReferCount = another.m_siConnectReferCount;
			this.m_siGetResponseCodeReferCount = another.m_siGetResponseCodeReferCount;
			this.m_siGetFirstDataReferCount = another.m_siGetFirstDataReferCount;
			this.m_siGetDataReferCount = another.m_siGetDataReferCount;
			this.m_siIsRetry = another.m_siIsRetry;
			this.m_siWholeTime = another.m_siWholeTime;
			this.m_siWholeProcessReferCount = another.m_siWholeProcessReferCount;
			this.m_siDNSReferCount = another.m_siDNSReferCount;
			this.m_siDNSThreadTag = another.m_siDNSThreadTag;
			this.m_siIsDNSCached = another.m_siIsDNSCached;
			this.m_host = another.m_host;
		}
		
		/**
		 * Returns every field except m_api to its initial value; dataConnect sets m_api anew in
		 * its finally block.
		 */
		public void reset() {
			m_siIsDNSTimeout = 0;
			m_siDNSTime=0;
			m_siConTime=0;
			m_siFirstData=0;
			m_siRoundTime=0;
			m_siTotalSize = 0;
			m_siTotalCost = 0;
			m_siServerHandleTime = 0;
			m_siPostBodyTime = 0;
			m_siConnState = ConnState.START;
			m_siExceptionErroCode = 0;
			m_siExceptionMessage = "none";
			m_siConnectReferCount = 0;
			m_siGetResponseCodeReferCount = 0;
			m_siGetFirstDataReferCount = 0;
			m_siGetDataReferCount = 0;
			m_siIsRetry = 0;
			m_siWholeTime = 0;
			m_siWholeProcessReferCount = 0;
			m_siDNSReferCount = 0;
			m_siDNSThreadTag = 0;
			m_siIsDNSCached = 0;
			m_host = "";
		}

		/**
		 * Half of the round time left after server handling, or 0 when that is not positive: round
		 * 300 ms and server 100 ms give 100 ms.
		 */
		long getOneWayTime() {
			return (m_siRoundTime - m_siServerHandleTime) > 0 ? (m_siRoundTime - m_siServerHandleTime) / 2 : 0;
		}
		
		String isDNSTimeout() {
			return "isDNSTimeout=" + m_siIsDNSTimeout;
		}
		
		String postBodyTime() {
			return "postBodyTime=" + m_siPostBodyTime;
		}

		String firstDataTime() {
			return "firstData=" + m_siFirstData;
		}
		
		String roundTime() {
			return "roundTime=" + m_siRoundTime;
		}
		
		String totalSize() {
			return "totalSize=" + m_siTotalSize;
		}
		
		String totalCost() {
			return "totalCost=" + m_siTotalCost;
		}
		
		String serverHandleTime() {
			return "serverHandleTime=" + m_siServerHandleTime;
		}
		
		/**
		 * Body bytes per millisecond of reading, integer-divided, 0 when no time was recorded:
		 * 50000 bytes over 200 ms gives 250.
		 */
		String dataSpeed() {
			return "dataSpeed=" + (m_siTotalCost>0 ? m_siTotalSize/m_siTotalCost : 0);
		}
		
		String connState() {
			return "connState=" + m_siConnState;
		}
		
		String exceptionCode() {
			return "ExceptionErroCode=" + m_siExceptionErroCode;
		}
		
		String exceptionMsg() {
			return "ExceptionMessage=" + m_siExceptionMessage;
		}
		
		String connReferCount() {
			return "connectReferCount=" + m_siConnectReferCount;
		}
		
		String responseCodeReferCount() {
			return "responseCodeReferCount=" + m_siGetResponseCodeReferCount;
		}
		
		String firstDataReferCount() {
			return "firstDataReferCount=" + m_siGetFirstDataReferCount;
		}
		
		String dataReferCount() {
			return "dataReferCount=" + m_siGetDataReferCount;
		}
		
		String isRetry() {
			return "retry=" + m_siIsRetry;
		}
		
		String wholeTime() {
			return "wholeTime=" + m_siWholeTime;
		}
		
		String wholeProcessReferCount() {
			return "wholeProcessReferCount=" + m_siWholeProcessReferCount;
		}
		
		String dnsReferCount() {
			return "DNSReferCount=" + m_siDNSReferCount;
		}
		
		String dnsThreadTag() {
			return "DNSThreadTag=" + m_siDNSThreadTag;
		}

		String isDNSCached() {
			return "isDNSCached=" + m_siIsDNSCached;
		}
		
		String host() {
			return "host=" + m_host;
		}
		
		String version() {
			return "version=" + VERSION;
		}

		String api() {
			return "api=" + m_api;
		}
		
		/**
		 * One comma-separated line of all fields for the httpMonitorResult log, naming the DNS and
		 * connect times and the one-way estimate that reportSingleStatToTBS sends as bare numbers.
		 */
		String report() {
			String ret = "";
			ret += isDNSTimeout() + ", ";
			ret += "DNSTime=" + m_siDNSTime + ", ";
			ret += "conTime=" + m_siConTime + ", ";
			ret += postBodyTime() + ", ";
			ret += firstDataTime() + ", ";
			ret += roundTime() + ",";
			ret += totalSize() + ", ";
			ret += totalCost() + ", ";
			ret += serverHandleTime() + ",";
			ret += "oneWayTime=" + getOneWayTime() + ",";
			ret += dataSpeed() + ",";
			ret += connState() + ",";
			ret += exceptionCode() + ",";
			ret += exceptionMsg() + ",";
			ret += connReferCount() + ",";
			ret += responseCodeReferCount() + ",";
			ret += firstDataReferCount() + ",";
			ret += dataReferCount() + ",";
			ret += isRetry() + ",";
			ret += wholeTime() + ",";
			ret += wholeProcessReferCount() + ",";
			ret += dnsReferCount() + ",";
			ret += dnsThreadTag() + ",";
			ret += isDNSCached() + ",";
			ret += host() + ",";
			ret += version() + ",";
			ret += api();
			return ret;
		}

	}

}
