/*
 * Sends log lines to the framework trace logger, tagged with a category string or a class's simple
 * name. A single static switch, shared by all instances, gates most methods; init sets it from the
 * debuggable flag and setSwitch overrides it later.
 */
package com.norriria.android.phone.common.log;

import android.content.Context;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.utils.AppUtils;

public class AndroidLogger implements Logger {
    /**
     * Static, so changing it through init or setSwitch affects every instance at once.
     */
    private static boolean SWITCH;
    private final String mCategory;

    public AndroidLogger(String category) {
        this.mCategory = category;
        Class<Hack> c = Hack.class;
    }

    public AndroidLogger(Class<?> category) {
        this(category.getSimpleName());
        Class<Hack> c = Hack.class;
    }

    public static void init(Context context) {
        // logging is on by default only for debuggable builds
        SWITCH = AppUtils.isDebug(context);
    }

    public void d(String msg) {
        if (SWITCH && msg != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().debug(getTag(), msg);
        }
    }

    public void v(String msg) {
        if (SWITCH && msg != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().verbose(getTag(), msg);
        }
    }

    public void w(String msg) {
        if (SWITCH && msg != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().warn(getTag(), msg);
        }
    }

    public void i(String msg) {
        if (SWITCH && msg != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().info(getTag(), msg);
        }
    }

    public void e(String msg) {
        if (SWITCH && msg != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error(getTag(), msg);
        }
    }

    /**
     * Unlike the string methods, this and w(Throwable) log whatever the switch is; a null
     * throwable logs an empty message.
     */
    public void e(Throwable t) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error(getTag(), t == null ? "" : t.getMessage());
    }

    /**
     * Here desc is passed where other methods pass the tag, and the throwable goes to the trace
     * logger unformatted.
     */
    public void e(String desc, Throwable t) {
        if (SWITCH && desc != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error(desc, t);
        }
    }

    public void w(Throwable t) {
        String error = t.toString();
        // Builds toString() followed by every stack frame, each ending with a newline.
        for (int i = 0; i < t.getStackTrace().length; i++) {
            error = error + t.getStackTrace()[i] + "\n";
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().warn(getTag(), error);
    }

    public boolean isSwitch() {
        return SWITCH;
    }

    public static void setSwitch(boolean on) {
        SWITCH = on;
    }

    private String getTag() {
        return this.mCategory;
    }
}
