/* Stand-in for the network SDK's logger adapter (com.alipay.mobile.common.netsdkextdependapi.logger, not served by any
   registry): the base the app's logger manager fills in. */
package com.alipay.mobile.common.netsdkextdependapi.logger;

public abstract class LoggerManagerAdapter {
    public abstract void info(String tag, String log);

    public abstract void verbose(String tag, String log);

    public abstract void debug(String tag, String log);

    public abstract void warn(String tag, String log);

    public abstract void warn(String tag, Throwable tr);

    public abstract void warn(String tag, String log, Throwable tr);

    public abstract void error(String tag, String log);

    public abstract void error(String tag, Throwable tr);

    public abstract void error(String tag, String log, Throwable tr);

    public abstract void printInfo(String tag, String method);

    public abstract void printError(String tag, Throwable tr);
}
