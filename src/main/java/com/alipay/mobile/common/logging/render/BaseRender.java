/*
 * Base for the log-line builders: it keeps the LogContext each builder reads, a counter shared by
 * every subclass, and a helper that turns $$ into **.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;

/**
 * 各项日志的AscFun部分拼接基类
 */
public abstract class BaseRender {
    /**
     * Static, so every render subclass draws from one counter; nextSequence increments first, so
     * the first line rendered gets "1".
     */
    protected static long sequence = 0L;
    protected LogContext logContext;

    public BaseRender(LogContext logContext) {
        this.logContext = logContext;
    }

    /**
     * 替换$$为**
     */
    protected static String escapeDollarSigns(String value) {
        return TextUtils.isEmpty(value) ? value : value.replaceAll("\\$\\$", "**");
    }

    protected static String nextSequence() {
        ++sequence;
        return "" + sequence;
    }
}
