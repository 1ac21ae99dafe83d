/*
 * Callback pair that ViewCallerObserver calls to open or close a main tab.
 */
package com.norriria.android.phone.homeV320.finance.base;

public interface Closeable {
    void open();

    void close();
}
