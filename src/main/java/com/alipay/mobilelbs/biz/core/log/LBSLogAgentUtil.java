/*
 * Moves log reporting off the caller's thread. One background HandlerThread, started when the
 * class loads, runs each posted log's printLog in order through a single Handler.
 * printLogWithOldInterface first filters once-logs by service type and regeocode mode, then fills
 * the fields the older format expects before printing. Exceptions thrown while printing are caught
 * and traced, so they never reach the looper.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.nortenix.dex2jar2;

/**
 * LBS 日志实用类
 * 
 * @Package com.alipay.mobilelbs.biz.core.log
 */
public final class LBSLogAgentUtil {
    /**
     * Started once in the static block and never quit, so every posted log runs one after another
     * on this thread.
     */
    private static HandlerThread handlerThread = new HandlerThread("LBSLogAgentUtil");
    private static Handler handler;
    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public LBSLogAgentUtil(){}

    /**
     * 
     * LBS打印日志信息
     * 
     * @param log 打印的日志
     */
    public static void printLog(final LBSLocationLog log){
        if(null == log){
            LoggerFactory.getTraceLogger().info("LBSLogAgentUtil", "printLog, log==null");
        }else{
            // The log is read later, on the handler thread, so changes the caller makes after this
            // call may or may not be included.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    try{
                        log.printLog();
                    }catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("LBSLogAgentUtil", "printLog", e);
                    }
                }
            });
        }
    }

    /**
     * 
     * LBS打印旧日志信息
     * 
     * @param log 打印的日志
     */
    public static void printLogWithOldInterface(final LBSOnceLocationLog log){
        if(null == log){
            LoggerFactory.getTraceLogger().info("LBSLogAgentUtil", "printLogWithOldInterface, log==null");
        }else{
            // Only service type 1, or type 2 with mode amap or amapCache, is posted; other
            // once-logs are dropped without any trace. TextUtils.equals treats a null field as no
            // match.
            boolean isContinueLbs =  TextUtils.equals(log.serviceType, "1");
            boolean isAmapReGeo = TextUtils.equals(log.serviceType, "2") && TextUtils.equals(log.reGeoCodeMode, "amap");//amap
            boolean isAmapCacheReGeo = TextUtils.equals(log.serviceType, "2") && TextUtils.equals(log.reGeoCodeMode, "amapCache");//amapCache
            if(isContinueLbs || isAmapReGeo || isAmapCacheReGeo){
                handler.post(new Runnable(){  
                    public void run(){
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        try {
                            //给日志增加旧定位SDK字段
                            log.isService = "F";
                            log.sdkFlag = log.isLocationSuccess;//sdk成功状态
                            log.totalInterval = log.locatingInterval;
                            // Error code 4 is flagged as a timeout. For example, errorcode "4"
                            // gives isTimeout T, and any other value, including null, gives F.
                            log.isTimeout = "4".equals(log.errorcode)?"T":"F";
                            log.printLog();
                        }catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("LBSLogAgentUtil", "printLogWithOldInterface,printLog", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取日志线程的Handler
     * 
     * @return 日志线程的Handler
     */
    public static Handler getHandler(){
        return handler;
    }

}
