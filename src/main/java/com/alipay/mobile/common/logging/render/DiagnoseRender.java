/*
 * Builds a D-EM diagnose line from a category, an event, an optional Throwable and optional extra
 * params. It writes a fixed run of context and device fields, then the category and event, then
 * the extra params. After those come the language, hardware readings, process alias, device id,
 * biz params and the shared sequence, and $$ ends the line. When a Throwable is given, its text is
 * added to the extra params under "stackFrame", not given a field of its own.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 诊断日志拼接类
 */
public class DiagnoseRender extends BaseRender {
    /**
     * The LogContext passed here supplies every user, product and device value in the line.
     */
    public DiagnoseRender(LogContext logContext) {
        super(logContext);
    }

    /**
     * 拼接诊断日志
     *
     * @param category      事件类型
     * @param event         事件名称
     * @param throwable      异常堆栈, 可为null
     * @param extParams     扩展参数
     */
    public final String buildDiagnoseLog(String category, String event, Throwable throwable, Map<String, String> extParams) {
        // 日志业务标识
        StringBuilder strBuffer = new StringBuilder();
        // Field order is positional, so inserting or moving an append shifts every later field.
        strBuffer.append("D-EM");
        // date
        LoggingUtil.appendParam(strBuffer, LoggingUtil.getNowTime());
        // product id
        LoggingUtil.appendParam(strBuffer, logContext.getProductId());
        // version
        LoggingUtil.appendParam(strBuffer, logContext.getProductVersion());
        // AlipayClient
        LoggingUtil.appendParam(strBuffer, "2");
        // clientId
        LoggingUtil.appendParam(strBuffer, logContext.getClientId());
        // userId
        LoggingUtil.appendParam(strBuffer, logContext.getUserId());
        // get network type
        LoggingUtil.appendParam(strBuffer, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
        // model
        LoggingUtil.appendParam(strBuffer, Build.MODEL);
        // s_osVersion
        LoggingUtil.appendParam(strBuffer, Build.VERSION.RELEASE);
        // s_releaseCode
        LoggingUtil.appendParam(strBuffer, logContext.getReleaseCode());
        // channelId
        LoggingUtil.appendParam(strBuffer, logContext.getChannelId());
        // releaseType
        LoggingUtil.appendParam(strBuffer, logContext.getReleaseType());
        // aid
        LoggingUtil.appendParam(strBuffer, logContext.getStorageParam("appID"));
        // category
        LoggingUtil.appendParam(strBuffer, category);
        // event
        LoggingUtil.appendParam(strBuffer, event);

        // extParams
        if (throwable != null) {
            // With a throwable but no map, a new map is made so the stack text still has a place
            // to go.
            if (extParams == null) {
                extParams = new HashMap<String, String>();
            }
            // When the caller passed a map, this put changes that same map, and any existing
            // "stackFrame" entry is overwritten.
            extParams.put("stackFrame", LoggingUtil.throwableToString(throwable));
        }
        // With no throwable and a null map, the null is handed to appendExtParam as it is.
        LoggingUtil.appendExtParam(strBuffer, extParams);
        // language
        LoggingUtil.appendParam(strBuffer, logContext.getLanguage());
        // hotpatchVersion
        LoggingUtil.appendParam(strBuffer, logContext.getHotpatchVersion());
        // cpu
        LoggingUtil.appendParam(strBuffer, String.valueOf(DeviceHWRenderHelper.getCpuInfo()));
        // memAvail
        LoggingUtil.appendParam(strBuffer, String.valueOf(DeviceHWRenderHelper.getAvailableMemory()));
        // batteryLevel
        LoggingUtil.appendParam(strBuffer, String.valueOf(DeviceHWRenderHelper.getBatteryLevel(logContext.getApplicationContext())));
        // trackId
        LoggingUtil.appendParam(strBuffer, null);
        // apkUniqueId
        LoggingUtil.appendParam(strBuffer, logContext.getApkUniqueId());
        // processAlias
        LoggingUtil.appendParam(strBuffer, LoggerFactory.getProcessInfo().getProcessAlias());
        // devInfo
        LoggingUtil.appendParam(strBuffer, logContext.getDeviceId());
        // bizRestParams
        LoggingUtil.appendExtParam(strBuffer, logContext.getBizExternParams());
        // seq
        LoggingUtil.appendParam(strBuffer, nextSequence());

        // $$ closes the line, the same terminator as the other renders.
        strBuffer.append("$$");
        return strBuffer.toString();
    }
}
