/*
 * Turns one BatteryModel into a single BTR log line. Fields go in a fixed order: the time, four
 * LogContext values (product, version, user, device), the model's fields, build info, process and
 * background flags, and the shared sequence number. The line ends with $$. The model is recycled
 * before the method returns, so it must not be reused by the caller afterwards.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

public class BatteryRender extends BaseRender {

    public BatteryRender(LogContext logContext) {
        super(logContext);
    }

    /**
     * 拼接Battery日志行
     *
     * @param batteryModel 代表一行Battery日志, 拼接完成后被回收
     * @return 一行Battery日志, 以$$结尾
     */
    public final String buildBatteryLog(BatteryModel batteryModel) {
        // A type of UNKNOWN is treated as the mark of a recycled model. A model whose type is null
        // passes this check, then gets UNKNOWN below and is rendered with UNKNOWN's description.
        if (batteryModel.type == BatteryID.UNKNOWN) {
            throw new IllegalStateException("batteryModel has been recycled");
        }
        StringBuilder strBuffer = new StringBuilder();

        strBuffer.append("BTR");// logBizID
        LoggingUtil.appendParam(strBuffer, LoggingUtil.getNowTime());
        LoggingUtil.appendParam(strBuffer, logContext.getProductId());// P1
        LoggingUtil.appendParam(strBuffer, logContext.getProductVersion());// P2
        LoggingUtil.appendParam(strBuffer, logContext.getUserId());// P3
        LoggingUtil.appendParam(strBuffer, logContext.getDeviceId());// P4
        if (batteryModel.type == null){
            batteryModel.type = BatteryID.UNKNOWN;
        }
        // type is never null here because of the step above, so getDes cannot fail on a missing
        // type.
        LoggingUtil.appendParam(strBuffer, batteryModel.type.getDes());// P5
        // power is written as text through String.valueOf, whatever numeric form the model uses.
        LoggingUtil.appendParam(strBuffer, String.valueOf(batteryModel.power));// P6
        LoggingUtil.appendParam(strBuffer, batteryModel.bundle);// P7

        // All extra params go into the single P8 slot through appendExtParam.
        LoggingUtil.appendExtParam(strBuffer, batteryModel.params);// P8

        LoggingUtil.appendParam(strBuffer, Build.VERSION.RELEASE);// F2
        LoggingUtil.appendParam(strBuffer, Build.MODEL);// F3
        LoggingUtil.appendParam(strBuffer, batteryModel.diagnose);// F4
        LoggingUtil.appendParam(strBuffer, LoggerFactory.getProcessInfo().getProcessAlias());// F5
        // F6 to F8 write each background flag as "1" or "0", read at render time and not from the
        // model.
        LoggingUtil.appendParam(strBuffer, TianyanLoggingStatus.isMonitorBackground() ? "1" : "0");// F6
        LoggingUtil.appendParam(strBuffer, TianyanLoggingStatus.isStrictBackground() ? "1" : "0");// F7
        LoggingUtil.appendParam(strBuffer, TianyanLoggingStatus.isRelaxedBackground() ? "1" : "0");// F8

        // The sequence is taken per rendered line, so battery lines and lines from other renders
        // share one count.
        LoggingUtil.appendParam(strBuffer, nextSequence());// F9
        // Called only after every model field has been read, because the model goes back for
        // reuse.
        batteryModel.recycle();// 归还对象属性

        // $$ marks the end of the line.
        strBuffer.append("$$");
        return strBuffer.toString();
    }

}
