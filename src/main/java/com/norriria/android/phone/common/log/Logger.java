/*
 * Logging contract with level methods for strings and throwables, plus a query for whether output
 * is enabled.
 */
package com.norriria.android.phone.common.log;

public interface Logger {
    void d(String msg);

    void e(Throwable th);

    void e(String msg, Throwable th);

    void e(String msg);

    void i(String msg);

    boolean isSwitch();

    void v(String msg);

    void w(Throwable th);

    void w(String msg);
}
