// Stand-in for the mPaaS logging SDK's default trace logger (outside code): writes through android.util.Log.
package com.alipay.mobile.common.logging.api.trace;

import android.util.Log;

public class AndroidTraceLogger implements TraceLogger {
    public void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public void print(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public void print(String tag, Throwable tr) { Log.i(tag, "", tr); }

    public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public void warn(String tag, Throwable tr) { Log.w(tag, tr); }

    public void warn(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }

    public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public void error(String tag, Throwable tr) { Log.e(tag, "", tr); }

    public void error(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
}
