/*
 * Builds "e" exception log lines. The two Throwable entry points turn the throwable into text and
 * take the process alias and current thread name. The text entry point takes all of these from the
 * caller. All three reach one internal builder that writes the fields in a fixed order. For native
 * crashes the text is first stripped of $$. The appID, refViewID and viewID are then read out of
 * that crash text instead of the LogContext.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.nativecrash.CrashFilterUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Map;

/**
 * 异常日志拼接类
 */
public class ExceptionRender extends BaseRender {
    public ExceptionRender(LogContext logContext) {
        super(logContext);
    }

    /**
     * 拼接异常日志
     */
    public final String buildExceptionLog(ExceptionID exceptionID, Throwable throwable, String exData) {

        // Process and thread are read on the calling thread, so the line names the thread that
        // logs it.
        String processName = LoggerFactory.getProcessInfo().getProcessAlias();
        String threadName = Thread.currentThread().getName();
        // Rooted status is always passed as false from this entry point.
        boolean isRooted = false;
        String exInfo = LoggingUtil.throwableToString(throwable);
        // Throwables here are treated as Java exceptions; native crashes must come through
        // buildExceptionLogFromText with isNative true.
        return buildExceptionLogFromText(exceptionID, exInfo, exData, isRooted, processName, threadName, false/*默认为java异常*/);
    }

    /**
     * 拼接异常日志从字符串, 不是异常的对象
     */
    public final String buildExceptionLogFromText(ExceptionID exceptionID, String exInfo, String exData, boolean isRooted, String processName, String threadName, boolean isNative) {
        // No exParam and no extParams on this path, so those two fields render from null.
        return buildExceptionLogInternal(exceptionID, exInfo, exData, isRooted, processName, threadName, isNative, null, null);
    }

    /**
     * 拼接带扩展参数的异常日志, exData作为exParam字段写入
     */
    public final String buildExceptionLogWithExtras(ExceptionID exceptionID, Throwable throwable, String exData, Map<String, String> extParams) {
        String processName = LoggerFactory.getProcessInfo().getProcessAlias();
        String threadName = Thread.currentThread().getName();
        boolean isRooted = false;
        String exInfo = LoggingUtil.throwableToString(throwable);
        // exData moves into the exParam field and the exData field gets null, so the same string
        // lands in a different slot than with buildExceptionLog.
        return buildExceptionLogInternal(exceptionID, exInfo, null, isRooted, processName, threadName, false, exData, extParams);
    }

    private String buildExceptionLogInternal(ExceptionID exceptionID, String exInfo, String exData, boolean isRooted,
                                             String processName, String threadName, boolean isNative, String exParam, Map<String, String> extParams) {
        StringBuilder strBuffer = new StringBuilder();
        // Every append after this is positional; the comment on each names the field that slot
        // holds.
        strBuffer.append("e");// logBizID
        LoggingUtil.appendParam(strBuffer, LoggingUtil.getNowTime());// exceDate
        LoggingUtil.appendParam(strBuffer, logContext.getProductId());// product
        LoggingUtil.appendParam(strBuffer, logContext.getProductVersion());// ver
        LoggingUtil.appendParam(strBuffer, "4");// AlipayClient
        LoggingUtil.appendParam(strBuffer, logContext.getClientId());// userAgent
        // Extra params sit right after userAgent, early in the line, unlike the other renders.
        LoggingUtil.appendExtParam(strBuffer, extParams);// extParam
        LoggingUtil.appendParam(strBuffer, logContext.getUserId());// userId
        LoggingUtil.appendParam(strBuffer, "exception");// behavId
        // Escaping happens before clientStatus and desc use exInfo, so a $$ inside native crash
        // text cannot be read as the line's end.
        if (isNative) {
            exInfo = escapeDollarSigns(exInfo);
        }
        LoggingUtil.appendParam(strBuffer, logContext.getClientStatus(isRooted, isNative, exInfo));// clientStatus
        LoggingUtil.appendParam(strBuffer, exParam);// exParam
        String appId = logContext.getStorageParam("appID");
        // For native crashes, appID is taken from the crash text by key instead of the stored
        // appID.
        LoggingUtil.appendParam(strBuffer, isNative ? CrashFilterUtils.getNativeCrashInfo(exInfo, "appID") : appId);// appID
        LoggingUtil.appendParam(strBuffer, null);// webSessionId
        LoggingUtil.appendParam(strBuffer, exceptionID.getDes());// type
        LoggingUtil.appendParam(strBuffer, exInfo);// desc
        LoggingUtil.appendParam(strBuffer, LoggingUtil.getTopActivity());// ref
        LoggingUtil.appendParam(strBuffer, logContext.getChannelId());// channel
        // BehavTrack
        LoggingUtil.appendParam(strBuffer, null);
        String refPageID = logContext.getContextParam("refViewID");
        // refPageID and pageID follow the same rule: from the crash text when native, from
        // LogContext otherwise.
        LoggingUtil.appendParam(strBuffer, isNative ? CrashFilterUtils.getNativeCrashInfo(exInfo, "refViewID") : refPageID);// refPageID
        String pageID = logContext.getContextParam("viewID");
        LoggingUtil.appendParam(strBuffer, isNative ? CrashFilterUtils.getNativeCrashInfo(exInfo, "viewID") : pageID);// pageID
        // Unlike the 1/0 flags of the other renders, this field is written as "bg" or "fg".
        LoggingUtil.appendParam(strBuffer, TianyanLoggingStatus.isMonitorBackground() ? "bg" : "fg");// background
        LoggingUtil.appendParam(strBuffer, logContext.getStorageParam("actionID"));// actionID
        LoggingUtil.appendParam(strBuffer, logContext.getStorageParam("actionToken"));// actionToken
        LoggingUtil.appendParam(strBuffer, Build.MODEL);// d_product
        LoggingUtil.appendParam(strBuffer, Build.VERSION.RELEASE);// s_osVersion
        LoggingUtil.appendParam(strBuffer, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));// network type
        LoggingUtil.appendParam(strBuffer, exData);// exData
        LoggingUtil.appendParam(strBuffer, logContext.getReleaseCode());// releaseCode
        LoggingUtil.appendParam(strBuffer, logContext.getDeviceId());// devInfo
        LoggingUtil.appendParam(strBuffer, logContext.getLanguage());// language
        LoggingUtil.appendParam(strBuffer, logContext.getHotpatchVersion());// hotpatchVersion
        LoggingUtil.appendParam(strBuffer, processName);// processName
        LoggingUtil.appendParam(strBuffer, threadName);// threadName
        // exType comes from isNative alone: "native" or "java".
        LoggingUtil.appendParam(strBuffer, isNative ? "native" : "java");// exType
        LoggingUtil.appendParam(strBuffer, logContext.getApkUniqueId());// apkUniqueId
        // startupReason
        String startupReason = null;
        // Any failure reading the startup reason, including a missing map, leaves startupReason
        // null, so the line is still built.
        try {
            startupReason = (String) LoggerFactory.getProcessInfo().getStartupReason().get("toString");
        } catch (Throwable e) {
            // ignore
        }
        // A null startupReason still takes its slot, so the later fields keep their positions.
        LoggingUtil.appendParam(strBuffer, startupReason);// startupReason
        // bizRestParams
        LoggingUtil.appendExtParam(strBuffer, logContext.getBizExternParams());
        // seq
        LoggingUtil.appendParam(strBuffer, nextSequence());

        // $$ ends the line after the sequence number.
        strBuffer.append("$$");
        return strBuffer.toString();
    }
}
