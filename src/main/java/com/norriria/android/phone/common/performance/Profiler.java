/*
 * Times named operations and turns each timing into behavior-log events. enter stores a start
 * timestamp under a target key in a shared map. release removes that key, computes the elapsed
 * milliseconds and logs a normal performance event. When a result object is given, release first
 * logs an extra event that carries the serialized params and result. Both events get a trace id
 * from the current thread's RPC response headers, page-tracking fields when a remote config flag
 * allows it, and extra fields for one fixed target. A second enter on the same key overwrites the
 * start time, and a release with no matching enter logs nothing.
 */
package com.norriria.android.phone.common.performance;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.HttpUrlHeader;
import com.alipay.android.phone.mrpc.core.RpcThreadParamsHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.phone.common.constant.Constant;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Record some performance info.
 * 
 */
public class Profiler {

    /**
     * Start times in epoch milliseconds, keyed by target. The concurrent map lets enter and
     * release run on different threads, and an entry stays until release removes it.
     */
    private static final Map<String, Long> profilerMap = new ConcurrentHashMap<String, Long>();

    /**
     * @param target To store the profile target
     */
    public static void enter(String target) {
        // Null or empty targets are not timed, so a later release for them finds no start time.
        if (TextUtils.isEmpty(target)) {
            return;
        }
        profilerMap.put(target, System.currentTimeMillis());
    }

    /**
     * See {@link #release(String, Object, Object)}
     * 
     * @param target To find the profile target produced by {@link #enter(String)}
     */
    public static void release(String target) {
        release(target, null, null);
    }

    /**
     * @param target To find the profile target produced by {@link #enter(String)}
     * @param result To be the sample log if not null
     * @param params To be the sample log if not null
     */
    public static void release(String target, Object result, Object params) {
        // remove reads and clears the start time in one step, so each enter yields at most one
        // round of events; calling release twice logs only once.
        Long time = profilerMap.remove(target);
        if (time == null) {
            return;
        }
        // Stays empty when no response headers were captured on this thread.
        String traceId = "";
        HttpUrlHeader httpUrlHeader = RpcThreadParamsHelper.getResponseHeaders();
        if (httpUrlHeader != null) {
            traceId = httpUrlHeader.getHead("Mgw-TraceId");
            // Thread-local RPC values are cleared after reading, so a later release on the same
            // thread cannot pick up these headers again.
            RpcThreadParamsHelper.clearThreadLocalValues();
        }

        // Elapsed time as a decimal string; for example, entered at 1000 ms and released at 1250
        // ms gives "250".
        String costT = "" + (System.currentTimeMillis() - time.longValue());
        // The extra event is logged only when there is a result; the normal event below is logged
        // in every case that reaches this point.
        if (result != null) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("REPLAYS_EXCEPTION_rpcPerformance");
            behavor.setParam1(target);
            behavor.setParam2(costT);
            behavor.setParam3(traceId);
            if (params != null) {
                // A String is passed through unchanged, and any other object is serialized to JSON
                // text.
                behavor.addExtParam(
                        "rpcParams",
                        params instanceof String ? (String) params : JSON
                                .toJSONString(params));
            }
            behavor.addExtParam("rpcResult", result instanceof String ? (String) result : JSON
                    .toJSONString(result));

            // The constant flags are recorded with each extra event.
            behavor.addExtParam("useGuomi", Constant.USE_GUOMI);
            behavor.addExtParam("rpcType", Constant.RPC_TYPE);
            //目标页面增加spmHeader
            if (addCustomHeader()) {
                addSpmHeader(behavor);
            }
            checkRegister(target, params, behavor);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
        //normal performance
        Behavor behavor = new Behavor();
        // The normal event records target, cost and trace id, but never the params or the result.
        behavor.setSeedID("rpcPerformance");
        behavor.setParam1(target);
        behavor.setParam2(costT);
        behavor.setParam3(traceId);
        behavor.addExtParam("rpcType", Constant.RPC_TYPE);
        //目标页面增加spmHeader
        if (addCustomHeader()) {
            addSpmHeader(behavor);
        }
        checkRegister(target, params, behavor);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    //是否增加自定义字段
    protected static boolean addCustomHeader() {
        // Returns true only when the config service is found and the value for
        // "android_use_tracert_h5_rpc" equals "yes", ignoring case. A missing service or any other
        // value gives false.
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class
                .getName());
        if (configService != null) {
            String flag = configService.getConfig("android_use_tracert_h5_rpc");
            if ("yes".equalsIgnoreCase(flag)) {
                return true;
            }
        }
        return false;
    }

    //目标页面增加spmHeader
    protected static void addSpmHeader(Behavor behavor) {
        // A null event is ignored.
        if (behavor == null) {
            return;
        }
        // Only a top page held in a WeakReference is read. If its referent has been collected, obj
        // is null and that null is what gets passed to getTracerInfo.
        if (SpmTracker.getTopPage() != null && SpmTracker.getTopPage() instanceof WeakReference) {
            Object obj = ((WeakReference<Object>) SpmTracker.getTopPage()).get();
            Map<String, String> mapTracert = SpmTracker.getTracerInfo(obj);

            // Each tracking entry becomes an ext param of the same name and is also written to the
            // debug log.
            if (mapTracert != null && !mapTracert.isEmpty()) {
                for (Map.Entry<String, String> entry : mapTracert.entrySet()) {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                    Log.d("put-tracert", "entry.getKey():" + entry.getKey()
                            + ", entry.getValue():" + entry.getValue());
                }
            }
        }
    }

    private static void checkRegister(String target, Object params, Behavor behavor) {
        // Fields are added only for one fixed target string. The bizType and actions fields of
        // params are read reflectively, and commas in actions become underscores, so "a,b" is
        // recorded as "a_b". accountScene is added even when params is null.
        if (TextUtils.equals(target, "alipay.fc.customer.register.registerV2")) {
            if (params != null) {
                behavor.addExtParam("bizType", ReflectUtils.fieldGet(params, "bizType")
                        .toString());
                behavor.addExtParam("actions", ReflectUtils.fieldGet(params, "actions")
                        .toString().replace(',', '_'));
            }
            behavor.addExtParam("accountScene", Constant.ACCOUNT_SCENE);
        }
    }
}
