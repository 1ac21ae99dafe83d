/*
 * Resolves host names to IP strings through a shared expiring cache, so that concurrent
 * resolveHost calls for the same host share one lookup instead of each starting their own.
 * resolveHost first checks url_Map under its lock. If no lookup for the host is pending, it marks
 * the host in url2ip_Map, submits a DNSResolveCallable to the cached thread pool and waits up to
 * the timeout. Otherwise it polls the cache while the other lookup finishes. doResolve and
 * resolveIPFromHost do the lookup; resolveIPFromHost stores any non-empty address and clears the
 * pending mark in every case. DNSPreResolver warms the cache for a batch of hosts, and slow
 * lookups and pre-resolve runs are reported as connection statistics.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.util.ExpiringMap;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 域名解析：在框架级别添加同步机制，确保同一时刻对同一域名只发起一次解析
 **/
public class DNSResolver {
    
    /**
     * These three constants are sentinel values for DNSReSolverResult.resolveTime; any value above
     * zero is elapsed milliseconds.
     */
    public static final long RESOLVE_TIME_NONE = 0l; // 没有解析过
    public static final long RESOLVE_TIME_TIMEOUT = -1l; // 解析超时 
    public static final long RESOLVE_TIME_ERROR = -2l; // 解析出错
    /**
     * Start of the current resolveHost call in nanoseconds, read by doResolve on a pool thread to
     * compute resolveTime; volatile so that thread sees the value the caller wrote.
     */
    volatile long m_startTime = 0l;
    /**
     * Read only in doResolve, which copies it into the statistics report as the retry flag.
     */
    volatile int m_retry;

    // 正在解析中的域名
    public static  HashMap<String,String> url2ip_Map = new HashMap<String,String>();
    
    /**
     * Makes FutureTask.set public so that a caller of doResolve can complete the task with its
     * result directly.
     */
    protected class SetFutureTask<V> extends FutureTask<V> {
        public SetFutureTask(Callable<V> callable) {
            super(callable);
        }

        @Override
        public void set(V v) {
            super.set(v);
        }
        
    }

    /**
     * Outcome of one resolveHost call. The defaults (time 0, not cached, empty ip) are what a
     * caller gets when no lookup was attempted.
     */
    public class DNSReSolverResult{
        public long resolveTime = RESOLVE_TIME_NONE; // 解析耗时，正数表示耗时，负数表示错误原因，0表示没有解析
        public int threadTag = 0 ; // 解析线程的标志
        public int isCached = 0; // 是否命中缓存，0：没有命中，1：命中
        public String  ip  = ""; //返回IP地址
    }
    
    /**
     * A cached pool creates threads on demand, so a lookup that blocks inside InetAddress does not
     * hold up other submitted lookups.
     */
    public final static ExecutorService THREAD_POOL_EXECUTOR;
    
    // 域名到IP的缓存
    public static ExpiringMap<String, String> url_Map = new ExpiringMap<String, String>();
    
    //缺省DNS过期时间
    public final static int DEFAULT_EXPIRE_INTERVAL = 60*60*24; // 单位秒，有效期1天
    
    public final static String HTTP_MONITOR_NDSRES  = "httpMonitorDNSRes";

    @Deprecated
    public static String[] DEFAULT_PRERESOLVE_HOST;
    
    static{
        THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
        String expireTime = SDKConfig.getInstance().getDnsExpireInterval();
        // The configured interval is a decimal string in seconds; null or empty falls back to
        // 86400 (one day). A non-numeric string makes Integer.parseInt throw during class
        // initialization.
        int expired = TextUtils.isEmpty(expireTime)?DEFAULT_EXPIRE_INTERVAL:Integer.parseInt(expireTime);
        url_Map.setExpirationInterval(expired);
        /*
         * 过期处理，定时触发
         */
        url_Map.getExpirer().startExpiring();
        DEFAULT_PRERESOLVE_HOST = new String[]{"api.m.shop.example", "m.shop.example", "s.m.shop.example", "gwl01.cdn.example",
                "img01.imgcdn.example", "img02.imgcdn.example", "img03.imgcdn.example", "img04.imgcdn.example",
                "img2012.i01.wimg.shop.example", "img2012.i02.wimg.shop.example", "img2012.i03.wimg.shop.example",
                "img2012.i04.wimg.shop.example", "q.i01.wimg.shop.example", "q.i02.wimg.shop.example",
                "q.i03.wimg.shop.example", "q.i04.wimg.shop.example", "h5.m.shop.example"};
    }

    /**
     * Joins every address from getAllByName, each followed by a comma, so two addresses give
     * "a,b,". Each entry is InetAddress.toString, which has the host-name/literal form. An unknown
     * host yields the empty string.
     */
    private static String getIp(String url) {
        StringBuilder ipString = new StringBuilder();
        try {
            InetAddress[] ips = InetAddress.getAllByName(url);   
            if (ips != null)
            {
                for(int k=0; k<ips.length; k++)
                {
                    ipString.append(ips[k].toString());
                    ipString.append(",");
                }
            }
            TaoLog.Logi("TAG", ipString.toString());
        }catch(UnknownHostException e) {
            e.printStackTrace();
        }
        return ipString.toString();
    }
    
    /**
     * 对域名解析返回的结果
     * 先查缓存，命中则直接返回；未命中时由线程池解析并在超时内等待结果，
     * 同一域名正在被解析时，当前线程轮询缓存等待结果
     */
    public DNSReSolverResult resolveHost(final String addressString, long dns_timeout) {
        DNSReSolverResult result = new DNSReSolverResult();
        
        boolean threadDown = false;
        
        // A non-positive timeout returns the default result (resolveTime 0, empty ip) without any
        // lookup.
        if (dns_timeout <= 0l)
            return result;
        m_startTime = System.nanoTime();
        // Restarts the tag numbering, so the doResolve this call submits normally reports
        // threadTag 1.
        m_threadTag.set(0);
        // The cache check and the claim of the pending mark share one lock, so two callers cannot
        // both see the host as unclaimed and both submit a lookup.
        synchronized(url_Map)
        {
            if (isDNSCached(addressString))
            {
                result.isCached = 1;
                result.ip = url_Map.get(addressString);
                return result;
            }
            // threadDown true means this caller owns the lookup; false means another caller is
            // already resolving the host.
            threadDown = !url2ip_Map.containsKey(addressString);
            if (threadDown)
                url2ip_Map.put(addressString, addressString);
        }
        
        if(threadDown)
        {
            Future<DNSReSolverResult> dnsFuture = THREAD_POOL_EXECUTOR.submit(new DNSResolveCallable(addressString) );// 解析域名的线程池
            DNSReSolverResult tempResult = result;
            try {
                // Blocks at most dns_timeout milliseconds; the returned result comes from
                // doResolve on the pool thread.
                tempResult = dnsFuture.get(dns_timeout, TimeUnit.MILLISECONDS);
                return tempResult;
                
            } catch (TimeoutException e) {
                TaoLog.Logi(HTTP_MONITOR_NDSRES, "DNS resolved timeout :" + dns_timeout);
                result.resolveTime = RESOLVE_TIME_TIMEOUT;
                return result;
                
            } catch (Exception e) {
                TaoLog.Loge(HTTP_MONITOR_NDSRES, "DNS resolved error!");
                result.resolveTime = RESOLVE_TIME_ERROR;
                return result;
                
            } finally {
                // 无论成功失败都更新缓存状态，并释放该域名的解析占位
                synchronized(url_Map) {
                    // On timeout or exception tempResult is still the local result with a negative
                    // resolveTime, so only a successful or cached outcome is stored. doResolve's
                    // failure value of -2 is skipped as well.
                    if (tempResult.resolveTime >= RESOLVE_TIME_NONE)
                    {
                        url_Map.put(addressString, tempResult.ip);
                    }
                    // If the wait timed out, the task is still running and keeps the pending mark;
                    // resolveIPFromHost clears it when the lookup ends, so waiters are not cut off
                    // early.
                    if (dnsFuture.isDone())
                        url2ip_Map.remove(addressString);
                }
            }
        }
        else{
            // 其他线程正在解析该域名，轮询缓存等待结果
            for (int i=0;i<50;i++)
            {
                try {
                    // Waits in 50 slices of dns_timeout/50 ms. For example, 1000 ms gives 50
                    // sleeps of 20 ms, while a timeout under 50 ms gives a zero sleep, so the loop
                    // just checks 50 times in a row.
                    Thread.sleep(dns_timeout/50);
                } catch (InterruptedException e) {
                }                
                synchronized(url_Map)
                {
                    if (!url_Map.containsKey(addressString))
                    {
                        // Not cached and no longer pending means the owning lookup finished
                        // without storing an address, so this caller reports an error rather than
                        // waiting out the remaining slices.
                        if (!url2ip_Map.containsKey(addressString))
                        {
                            result.resolveTime = RESOLVE_TIME_ERROR;
                            return result;
                        }
                        continue;
                    }
                    TaoLog.Logi("ApiConnector", "dns succed:" + (String)url_Map.get(addressString));
                    result.ip = (String)url_Map.get(addressString);
                    return result;
                }
            }
            // All 50 slices passed with the host still pending and uncached.
            result.resolveTime = RESOLVE_TIME_TIMEOUT;
        }
        
        return result;
    }
    
    /**
     * Incremented once per doResolve and reset to 0 by each resolveHost; the value is reported as
     * the thread tag.
     */
    AtomicInteger m_threadTag = new AtomicInteger(0);

    /**
     * 1）判断是否命中缓存，命中，则更新状态，返回结果
     * 2）未命中，执行DNS解析步骤，结果同时设置到future中（如有）
     * 3）DNS解析返回结果，更新状态
     * 
     * @param addressString  :  需要解析的addressString
     * @param future            :  接收解析结果的任务，可为null
     * @return                         :  解析结果
     */
    private DNSReSolverResult doResolve(SetFutureTask<DNSReSolverResult> future,String addressString)
    {
        // Counter values are captured before the lookup so the report reflects the load when this
        // lookup began.
        final int  m_siWholeProcessReferCount = ApiConnector.whole_process_reference_count.get();
        int  m_siDNSReferCount = ApiConnector.dns_reference_count.get();
        long start = m_startTime;
        final int  m_siIsRetry = m_retry;
        
        DNSReSolverResult result = new DNSReSolverResult();
        //统计用数据
        result.threadTag = m_threadTag.incrementAndGet();
        
        AtomicInteger dns_reference_count = null;
        boolean resolved = false;
        try
        {
            synchronized(url_Map)
            {
                // Rechecks the cache because another path, such as the pre-resolver, may have
                // filled it since submission. This path removes the pending mark itself because
                // resolveIPFromHost, which normally does that, is not called.
                if (isDNSCached(addressString)) {
                    url2ip_Map.remove(addressString);
                    result.resolveTime = (System.nanoTime() - start) / 1000000L;
                    result.isCached = 1;
                    result.ip = url_Map.get(addressString);
                    return result;
                }
            }
            
            dns_reference_count = ApiConnector.dns_reference_count;
            // Counts lookups in flight across callers; the finally block decrements it only when
            // this increment happened.
            m_siDNSReferCount = dns_reference_count.incrementAndGet();
            
            String ip = resolveIPFromHost(addressString);
            // resolveIPFromHost returns "" on failure, so the length check rejects that case.
            if (ip != null &&  ip.length() > 2)
            {
                result.resolveTime = (System.nanoTime() - start) / 1000000L;
                result.ip = ip;
                SpdnDnsMgr.onGotAndroidDNS(addressString, ip, result.resolveTime);
                resolved = true;
            }
        } catch (Exception e1) {
            TaoLog.Loge("httpMonitorDNSRes", "DNS resoved error:"+e1.getMessage());
        } finally
        {
            if (future!=null)
                synchronized(future){
                    future.set(result);
                }
                
            if (dns_reference_count != null)
                dns_reference_count.decrementAndGet();

            // This runs before the error value is assigned below, so a failed lookup still has
            // resolveTime 0 here and is not reported; only lookups slower than the threshold are.
            if(result.resolveTime > ApiConnector.DNS_TIMEOUT_THRESHOLD)
            {
                DNSReport(addressString, m_siWholeProcessReferCount, m_siDNSReferCount, m_siIsRetry, result);
            }
        }
        
        // The cache-hit return leaves before this line, so a hit keeps its elapsed time even
        // though resolved stays false.
        if (!resolved)
            result.resolveTime = RESOLVE_TIME_ERROR;
        return result;
    }
    
    /**
     * Marks the report with m_siIsDNSTimeout 2, which separates it from pre-resolve reports that
     * use 3.
     */
    private void DNSReport(String m_host,int m_siWholeProcessReferCount,int m_siDNSReferCount,int m_siIsRetry ,DNSReSolverResult result) {
        ApiConnector.SingleConnStat scs = new ApiConnector.SingleConnStat();
        scs.m_siIsDNSTimeout = 2;
        scs.m_siDNSTime = result.resolveTime;
        scs.m_siWholeProcessReferCount = m_siWholeProcessReferCount;
        scs.m_siDNSReferCount = m_siDNSReferCount;
        scs.m_host = m_host;
        scs.m_siIsRetry = m_siIsRetry;
        scs.m_siExceptionErroCode = SDKConstants.CODE_DNSTHREAD_TIMEOUT;
        scs.m_siExceptionMessage="dnsthreadpost";
        scs.m_siDNSThreadTag = result.threadTag;
        scs.m_siIsDNSCached = result.isCached;
        TaoLog.Logi("httpMonitorResult", scs.report());
        ApiConnector.reportSingleStatToTBS(scs); //DNS统计
    }
    
    /**
     * Callers call this while holding the url_Map lock, so the answer stays valid for the rest of
     * their synchronized block.
     */
    protected boolean isDNSCached(String url)
    {
        
        return url_Map.containsKey(url);
    }
    

    /**
     * Returns the textual address of the first result from getByName, or "" on any exception. The
     * finally block caches a non-empty address and clears the pending mark under one lock, so a
     * waiter in resolveHost sees either the cached IP or neither entry.
     */
    public static String resolveIPFromHost(String url)
    {
        String ip=""; 
        try
        { 
            InetAddress inet = InetAddress.getByName(url); 

            if(inet != null)
                ip = inet.getHostAddress();
        }catch (UnknownHostException e)
        {
            TaoLog.Logw("TaoSdk.ApiRequest", "DNS unknow host exception:" + url);
        }catch (Exception e)
        {
            TaoLog.Logw("TaoSdk.ApiRequest", "DNS resovled exception!" + e.getMessage());
        }finally{
            
            synchronized(url_Map)
            {
                if (ip!=null && ip.length() > 0)
                {
                    url_Map.put(url, ip);
                }
                url2ip_Map.remove(url);
            }
        }
        return ip; 
    }
    
    /**
     * Runs doResolve on a pool thread with no future, so the result is delivered only through the
     * Future that submit returns.
     */
    class DNSResolveCallable implements Callable<DNSReSolverResult>
    {
        String mHost = null;
        public DNSResolveCallable(String addressString)
        {
            mHost = addressString;
        }
        @Override
        public DNSReSolverResult call() {
            return doResolve(null,mHost);
        }
        
    }
    
    @SuppressWarnings("deprecation")
    @Deprecated
    public static void translateHost2ip(List<String> hosts){
        TaoLog.Loge("DNSPreResolver","preResolve");
        // Delegates to the List overload, which converts the list to an array.
        preResolveDNS(hosts);
    }
    
    public static void preResolveDNS(String[] hosts) {
        if(hosts == null)
            return;
        if(hosts.length <1)
            return;
        // Throttles pre-resolution: a call within 1,000,000,000 ns (one second) of the last
        // accepted one is dropped. The check and the update share the class lock, so only one of
        // several racing callers passes.
        synchronized (DNSResolver.DNSPreResolver.class) {
            if (System.nanoTime() - DNSPreResolver.LAST_UPDATETIME < 1000000000l) {//1秒间隔解析
                TaoLog.Loge("TaoApplication", "won't run");
                return;
            }
            DNSPreResolver.LAST_UPDATETIME = System.nanoTime();
        }

        // Runs on the pool, so the caller returns at once.
        THREAD_POOL_EXECUTOR.execute(new DNSResolver.DNSPreResolver(hosts));
    }
    
    @Deprecated
    public static void preResolveDNS(List<String> hosts) {
        if(hosts == null)
            return;
        if(hosts.size() <1)
            return;
        String[] host = new String[hosts.size()];
        hosts.toArray(host);
        preResolveDNS(host);
    }
    
    public static class DNSPreResolver implements Runnable {
        protected BlockingQueue<String> mHostQueue;
        protected AtomicInteger mThreadCount = new AtomicInteger(0);// 参与预解析的线程数
        public final static String LOG_TAG = "DNSPreResolver";

        /**
         * Null and empty names are skipped. The queue capacity equals the array length, so add
         * cannot exceed the capacity.
         */
        public DNSPreResolver(String[] hosts) {
            if(hosts == null)
                return;
            mHostQueue = new LinkedBlockingQueue<String>(hosts.length);
            for (String host : hosts) {
                if ((host != null) && !"".equals(host)) {
                    mHostQueue.add(host);
                }
            }
        }

        public final static long DNS_RESOLVE_WAITTIME = 200; // 单位毫秒
        /**
         * Last host taken while only one worker ran; if the first worker stalls, this is the host
         * it is stuck on, and it is reported as such.
         */
        protected String mBlockingHost = ""; // 阻塞点的host
        /**
         * Shared by all pre-resolve runs and guarded by the class lock in preResolveDNS.
         */
        public static long LAST_UPDATETIME = 0;
        public final static long UPDATE_MIN_INTERVAL_TIME = 1000000000l; // 1秒钟更新一次

        @Override
        public void run() {
            try {
                // Delays the batch by 100 ms; an interrupt only ends the delay early.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            TaoLog.Loge("TaoApplication", "will run");
            doPreResolve();
        }

        // 异步预解析接口
        public void doPreResolve() {
            doPreResolve(startTask());
        }

        // 同步预解析接口
        protected void doPreResolve(Future<String> f) {
            if (f == null) {
                return;
            }
            Long deb = System.nanoTime();
            ApiConnector.SingleConnStat scs = new ApiConnector.SingleConnStat();
            // 先占1个线程，一旦阻塞，就再占一个
            mThreadCount.incrementAndGet();

            boolean isTimeOut = false;
            Future<String> newStartedTask = null;

            // Polls the first worker every 200 ms. isTimeOut becomes true when get returns,
            // meaning the worker drained the queue. If the queue size is unchanged and non-zero
            // after a wait, the worker is taken as blocked and one more worker is started. For
            // example, 10 hosts with 7 still queued both before and after a wait trigger the
            // second worker. At most one extra worker is started per run.
            while (!isTimeOut) {
                int prevHostNum = mHostQueue.size();
                try {
                    f.get(DNS_RESOLVE_WAITTIME, TimeUnit.MILLISECONDS);
                    isTimeOut = true;
                } catch (TimeoutException e) {
                    TaoLog.Loge(LOG_TAG, Thread.currentThread().getId() + ": timeout");
                } catch (Exception e) {
                    TaoLog.Loge(LOG_TAG, e.getMessage());
                    scs.m_siExceptionErroCode = SDKConstants.CODE_DNSPRE_EXCEPTION;
                    scs.m_siExceptionMessage = e.getMessage();
                    // 出错时新加个线程继续解析
                    mThreadCount.incrementAndGet();
                    newStartedTask = startTask();
                    break;
                }
                // 等待时间内任务队列数没变化，说明解析线程被堵住了，新加一个线程
                if (!isTimeOut && (prevHostNum == mHostQueue.size()) && (prevHostNum != 0)) {
                    mThreadCount.incrementAndGet();
                    newStartedTask = startTask();
                    break;
                }
            }

            // After a stall or an exception, waits without limit for both workers so the reported
            // time covers the whole batch.
            if (!isTimeOut) {
                scs.m_host = mBlockingHost;
                // 等待所有解析线程结束
                try {
                    f.get();
                    if (newStartedTask != null) {
                        newStartedTask.get();
                    }
                } catch (Exception e) {
                }
            }

            scs.m_siDNSTime = (System.nanoTime() - deb) / 1000000L;
            scs.m_siIsDNSTimeout = 3;
            // 1 means no extra worker was needed; 2 means one was added after a stall or an
            // exception.
            scs.m_siDNSThreadTag = mThreadCount.get(); // 为1说明没遇到阻塞
            TaoLog.Logd(LOG_TAG, scs.report());
            // Pre-resolve statistics are sent only for runs picked by ApiConnector's sampling
            // check.
            if(ApiConnector.isSend(ApiConnector.SAMPLE_FREQUENCY_NUM)){
                ApiConnector.reportSingleStatToTBS(scs); 
            }
        }

        protected Future<String> startTask() {
            return (THREAD_POOL_EXECUTOR.submit(new DNSResolveWorker()));
        }

        /**
         * Drains the shared queue until poll returns null; two workers can drain it together
         * because each poll hands a host to one of them. Results reach url_Map through
         * resolveIPFromHost.
         */
        class DNSResolveWorker implements Callable<String> {
            @Override
            public String call() {
                String host = null;
                boolean result = false;
                do {
                    host = mHostQueue.poll();
                    // Records the host only while a single worker runs, so mBlockingHost keeps the
                    // host the first worker was stuck on.
                    if (mThreadCount.get() == 1) {
                        mBlockingHost = host;
                    }
                    if (host == null) {
                        // 队列已取空
                        result = true;
                    } else {
                        Long deb = System.nanoTime();
                        DNSResolver.resolveIPFromHost(host);
                        TaoLog.Logd(LOG_TAG,
                                Thread.currentThread().getId() + ": resolved: " + host + ", time:"
                                        + (System.nanoTime() - deb) / 1000000);
                    }
                } while (!result);
                return "finished";
            }
        }//end DNSWorker

    }
}
