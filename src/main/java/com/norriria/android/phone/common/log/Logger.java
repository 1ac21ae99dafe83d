package com.norriria.android.phone.common.log;

/**
 * Category-tagged logging; isSwitch tells whether output is currently enabled.
 */
public interface Logger {
    void d(String str);

    void e(Throwable th);

    void e(String str, Throwable th);

    void e(String str);

    void i(String str);

    boolean isSwitch();

    void v(String str);

    void w(Throwable th);

    void w(String str);
}
