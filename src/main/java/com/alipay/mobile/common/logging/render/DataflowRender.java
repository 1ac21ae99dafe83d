/*
 * Builds a DF log line from a DataflowModel. First it picks the process alias and the three
 * background flags. For MDAP_LOG lines, when VariableStoreInToolsProcess holds a non-empty alias,
 * those values come from that store instead of the current process. The order of fields is then
 * fixed: context values, network type, the model fields, build info, the chosen flags, the
 * sequence, then the logger level and hit rate. The model is recycled before the method returns.
 */
package com.alipay.mobile.common.logging.render;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.process.VariableStoreInToolsProcess;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

public class DataflowRender extends BaseRender {

    public DataflowRender(LogContext logContext) {
        super(logContext);
    }

    /**
     * 拼接Dataflow日志行
     *
     * @param dataflowModel 代表一行Dataflow日志, 拼接完成后被回收
     * @return 一行Dataflow日志, 以$$结尾
     */
    public final String buildDataflowLog(DataflowModel dataflowModel) {
        // Only a model still in use may be rendered. Rendering a recycled one throws here, before
        // any field is read.
        if (!dataflowModel.isInUse()) {
            throw new IllegalStateException("dataflowModel has been recycled");
        }
        StringBuilder strBuffer = new StringBuilder();

        // MDAP日志在工具进程中记录时, 使用其来源进程的状态
        String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
        // The same condition guards all four overrides. Either all of alias, monitor, strict and
        // relaxed come from the store, or none do, so the four values always describe one process.
        if (dataflowModel.type == DataflowID.MDAP_LOG && !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)){
            processAlias = VariableStoreInToolsProcess.processAlias;
        }
        boolean isMonitorBackgroup = TianyanLoggingStatus.isMonitorBackground();
        if (dataflowModel.type == DataflowID.MDAP_LOG && !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)){
            isMonitorBackgroup = VariableStoreInToolsProcess.monitorBackground;
        }
        boolean isStrictBack = TianyanLoggingStatus.isStrictBackground();
        if (dataflowModel.type == DataflowID.MDAP_LOG && !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)){
            isStrictBack = VariableStoreInToolsProcess.strictBackground;
        }
        boolean isRelaxedBackground = TianyanLoggingStatus.isRelaxedBackground();
        if (dataflowModel.type == DataflowID.MDAP_LOG && !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)){
            isRelaxedBackground = VariableStoreInToolsProcess.relaxedBackground;
        }

        strBuffer.append("DF");// logBizID
        LoggingUtil.appendParam(strBuffer, LoggingUtil.getNowTime());
        LoggingUtil.appendParam(strBuffer, logContext.getProductId());// P1
        LoggingUtil.appendParam(strBuffer, logContext.getProductVersion());// P2
        LoggingUtil.appendParam(strBuffer, logContext.getUserId());// P3
        LoggingUtil.appendParam(strBuffer, logContext.getDeviceId());// P4
        Context context = logContext.getApplicationContext();
        // The strict flag chosen above also picks which network lookup runs, so MDAP lines in the
        // tools process follow their source process here too.
        LoggingUtil.appendParam(strBuffer, isStrictBack ?
                NetUtil.getNetworkTypeOptimizedStrict(context) : NetUtil.getNetworkTypeOptimized(context));// P5
        // A null type becomes UNKNOWN so getDes below has an object to call on.
        if (dataflowModel.type == null){
            dataflowModel.type = DataflowID.UNKNOWN;
        }
        LoggingUtil.appendParam(strBuffer, dataflowModel.type.getDes());// P6
        LoggingUtil.appendParam(strBuffer, dataflowModel.url);// P7
        // P8 is the sum of the request and response sizes, for example reqSize 1200 and respSize
        // 300 give "1500".
        LoggingUtil.appendParam(strBuffer, String.valueOf(dataflowModel.reqSize + dataflowModel.respSize));// P8
        LoggingUtil.appendParam(strBuffer, dataflowModel.bundle);// P9

        // Extra params share the single P10 slot.
        LoggingUtil.appendExtParam(strBuffer, dataflowModel.params);// P10

        LoggingUtil.appendParam(strBuffer, Build.VERSION.RELEASE);// F2
        LoggingUtil.appendParam(strBuffer, Build.MODEL);// F3
        LoggingUtil.appendParam(strBuffer, dataflowModel.diagnose);// F4
        // F5 to F8 use the values chosen at the top, not fresh calls.
        LoggingUtil.appendParam(strBuffer, processAlias);// F5
        LoggingUtil.appendParam(strBuffer, isMonitorBackgroup ? "1" : "0");// F6
        LoggingUtil.appendParam(strBuffer, isStrictBack ? "1" : "0");// F7
        LoggingUtil.appendParam(strBuffer, isRelaxedBackground ? "1" : "0");// F8

        LoggingUtil.appendParam(strBuffer, nextSequence());// F9
        // F10 holds the model's logger level as text.
        LoggingUtil.appendParam(strBuffer, "" + dataflowModel.getLoggerLevel());// F10:日志优先级
        // F11 is the hit rate that LogStrategyManager reports for the "dataflow" category at this
        // model's level.
        LoggingUtil.appendParam(strBuffer, LogStrategyManager.getInstance().getHitTestRate("dataflow", dataflowModel.getLoggerLevel()));// F11 命中抽样命中率

        // Recycling comes after the level has been read twice, since both F10 and F11 need it.
        dataflowModel.recycle();// 归还对象属性
        strBuffer.append("$$");
        return strBuffer.toString();
    }
}
