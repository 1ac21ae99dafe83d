/*
 * Resolves an address for the location held in an LBSOnceResultParam, first from the shared
 * LBSModelCache and otherwise by a re-geocode RPC run as a TaskScheduleService task. A caller
 * builds it with the listener, the param and the call's start time, may set a ReGeocodeFallback,
 * and then calls doReGeocode. Both paths end in handleGeocodeResult, which writes timing and
 * result fields into the param, calls the listener and then printLog. A cache hit completes on the
 * caller's thread, while an RPC completes on the task's thread. With isFromInner set, a failed RPC
 * hands over to the fallback instead of reporting, and no location log is posted even on success.
 */
package com.alipay.mobilelbs.biz.core;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.LBSModelCache;
import com.alipay.mobilelbs.biz.core.log.LBSLocationLog;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.util.LocationCacheUtil;
import com.norriria.android.hotspot.Hack;

import java.util.concurrent.TimeUnit;

/**
 * 逆地理调用
 * fallback 内部逻辑
 */
public final class LbsReGeocodeModule {
    private LBSOnceResultParam resultParam;
    private OnReGeocodeListener listener;
    private long requestTime;// 查缓存/发请求之前的时间
    private ReGeocodeFallback fallbackCallback;

    private boolean isFromInner;//来自Fallback模式
    /**
     * Obtained from LBSModelCache.getInstance(). RPC results are written here, and later lookups
     * with the same latitude, longitude and level can be served from it.
     */
    private LBSModelCache geocodeCache;

    private long startTime;//接口调用时间

    /**
     * Builds a module in normal mode: a failure is reported to the listener as a null result with
     * error 30, and the location log is posted.
     */
    public LbsReGeocodeModule(OnReGeocodeListener reGeocodeListener, LBSOnceResultParam resultParam, long startTime) {
        this(reGeocodeListener, resultParam, startTime, false);
        Class<Hack> hack = Hack.class;
    }

    public LbsReGeocodeModule(OnReGeocodeListener reGeocodeListener, LBSOnceResultParam resultParam, long startTime, boolean isFromInner) {
        this.listener = reGeocodeListener;
        this.resultParam = resultParam;
        this.isFromInner = isFromInner;
        this.startTime = startTime;
        geocodeCache = LBSModelCache.getInstance();
        Class<Hack> hack = Hack.class;
    }

    /**
     * Returns without calling the listener when the param or its location is null; that case is
     * only trace-logged. A blank mBizType is replaced by the listener's class name, which the RPC
     * then also sends as appKey.
     */
    public final void doReGeocode(){
        if (resultParam != null && resultParam.mLBSLocation != null) {
            //1.检查mBizType
            if (TextUtils.isEmpty(resultParam.mBizType)) {
                resultParam.mBizType = listener.getClass().getName();
            }

            LoggerFactory.getTraceLogger().info("LBSReGeocodeModule", "doReGeocode, bizType=" + resultParam.mBizType
                    + ",lat=" + resultParam.mLBSLocation.getLatitude()
                    + ",lon=" + resultParam.mLBSLocation.getLongitude()
                    + ",reGeoLevel=" + resultParam.mReGeoCodeLevel);

            //2. 获取下reGeocodeCache
            requestTime = System.currentTimeMillis();
            // requestTime is taken just before this lookup, so mLocatingInterval covers the time
            // from startTime up to here. The lookup keys on latitude, longitude and
            // mReGeoCodeLevel together.
            ReGeocodeResult reGeocodeCache = geocodeCache.getReGeocode(resultParam.mLBSLocation.getLatitude(), resultParam.mLBSLocation.getLongitude(), resultParam.mReGeoCodeLevel);
            // On a hit the result is flagged fromCache so handleGeocodeResult records the mode
            // regeo_cache. The listener is then called before doReGeocode returns.
            if (reGeocodeCache != null) {//有缓存
                //缓存命中
                reGeocodeCache.setFromCache(true);
                //保存逆地址编码表
                LocationCacheUtil.saveReGeocode(reGeocodeCache);
                handleGeocodeResult(reGeocodeCache);
            } else {
                // On a miss the RPC task is scheduled with zero delay, so doReGeocode returns
                // before the listener is called.
                TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                scheduleService.schedule(this.createGeocodeRunnable(), "regeocode_process", 0L, TimeUnit.MILLISECONDS);
            }
        }else{
            LoggerFactory.getTraceLogger().error("LBSReGeocodeModule", "doReGeocode, mResultParam == null || mResultParam.mLBSLocation == null");
        }
    }

    /**
     * Receives null only from onReGeocodeFailed. Example: startTime 1000, requestTime 1040 and a
     * current time of 1300 give mLocatingInterval 40 and mTotalInterval 300. All fields are
     * written before printLog, which builds its log from resultParam.
     */
    private void handleGeocodeResult(final ReGeocodeResult reGeocodeResult) {
        //1.修改统计数据
        resultParam.mLocatingInterval = requestTime - startTime;//定位耗时
        resultParam.mTotalInterval = System.currentTimeMillis() - startTime;
        // Set to T even for a null result; a failure shows only in mReGeoCodeSuccess and
        // mErrorCode.
        resultParam.isLocationSuccess = "T";
        resultParam.mLocationMode = "";
        resultParam.mReGeoCodeSuccess = reGeocodeResult != null ? "T" : "F";
        resultParam.mServiceType = "3";
        // A null result counts as rpc. Only a result flagged by the cache-hit branch of
        // doReGeocode yields regeo_cache.
        resultParam.mReGeoCodeMode = reGeocodeResult == null ? "rpc" : (reGeocodeResult.isFromCache() ? "regeo_cache" : "rpc");
        resultParam.mReGeoCodeAdcode = reGeocodeResult != null ? reGeocodeResult.getAdcode() : "";
        resultParam.mSdkFlag = "T";

        //2.callback
        if(listener!=null){
            listener.onReGeocoded(reGeocodeResult);
        }

        //3.统一打印日志
        printLog();
    }

    /**
     * Builds the task that runs on the scheduler when the cache misses. It either reports a result
     * or routes to onReGeocodeFailed.
     */
    private Runnable createGeocodeRunnable() {
        return new Runnable() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public final void run() {
                try {
                    //1.Rpc请求
                    ReGeocodeRpc.GeocodeQuery geocodeQuery = new ReGeocodeRpc.GeocodeQuery();
                    geocodeQuery.appKey = resultParam.mBizType;
                    geocodeQuery.areaLevel = resultParam.mReGeoCodeLevel;
                    geocodeQuery.radius = 5000.0F;
                    geocodeQuery.point = new LatLonPoint(resultParam.mLBSLocation.getLatitude(), resultParam.mLBSLocation.getLongitude());
                    ReGeocodeRpc reGeocodeRpc = new ReGeocodeRpc(geocodeQuery);
                    ReGeocodeResult reGeocodeResult = reGeocodeRpc.getReGeocodeByRpc();

                    //2.存储
                    if (reGeocodeResult == null) {//请求不成功
                        LoggerFactory.getTraceLogger().error("LBSReGeocodeModule", "initReGeocodeRunnable, reGeocodeResult == null");
                        onReGeocodeFailed();
                    } else {//成功
                        // A result is stored in the memory cache under the same latitude,
                        // longitude and level that doReGeocode looks up. It is then saved through
                        // LocationCacheUtil with its level, and only then reported.
                        geocodeCache.putReGeocode(resultParam.mLBSLocation.getLatitude(), resultParam.mLBSLocation.getLongitude(), reGeocodeResult, resultParam.mReGeoCodeLevel);
                        LocationCacheUtil.saveReGeocode(reGeocodeResult, resultParam.mReGeoCodeLevel);
                        handleGeocodeResult(reGeocodeResult);
                    }
                }catch (Throwable e){
                    // Any Throwable in the task, including one from building the query or storing
                    // the result, is logged with the mode and treated as a failure.
                    LoggerFactory.getTraceLogger().error("LBSReGeocodeModule", "initReGeocodeRunnable, isFromInner=" + isFromInner + ",error=" + e);
                    onReGeocodeFailed();
                }
            }
        };
    }

    /** A failed lookup: reports a null result with error 30, or in fallback mode hands over to the fallback. */
    private void onReGeocodeFailed() {
        if (!isFromInner) {
            //更新结果
            resultParam.mErrorCode = "30";//逆地址编码失败
            resultParam.mReGeoCodeSuccess = "F";
            handleGeocodeResult(null);
        } else if (fallbackCallback != null) {
            fallbackCallback.onFallback();
        }
    }

    private void printLog() {
        LoggerFactory.getTraceLogger().info("LBSReGeocodeModule", "printLog, isFromInner=" + isFromInner);
        // Fallback-mode runs write only the trace line; the location log is posted by normal-mode
        // runs alone.
        if (!isFromInner) {
            LBSLocationLog iSettingLog = (LBSLocationLog) resultParam.initOnceLocationLog();
            LBSLogAgentUtil.postPrintLog(iSettingLog);
        }
    }

    /**
     * Read only when isFromInner is true and the RPC task fails; while it is null, such failures
     * are only logged.
     */
    public final void setFallbackCallback(ReGeocodeFallback reGeocodeFallback) {
        fallbackCallback = reGeocodeFallback;
    }

    /**
     * onFallback is called on the RPC task's thread, after the failure has been logged.
     */
    public interface ReGeocodeFallback {
        public void onFallback();
    }
}
