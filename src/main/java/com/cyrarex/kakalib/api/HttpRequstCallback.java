/*
 * Base callback for an HTTP request: subclasses must accept the parsed result and the raw text,
 * while the start, progress, failure and cancel hooks do nothing unless overridden.
 */
package com.cyrarex.kakalib.api;

import com.norriria.android.hotspot.Hack;

public abstract class HttpRequstCallback<T> {
    public HttpRequstCallback() {
        // refers to the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public abstract void onHttpLoadingEnded(T t, String rawData);

    public void onHttpLoadingStarted() {
    }

    public void onProgress(String url, int length, int allLength) {
    }

    public void onHttpLoadingFailed(Throwable t) {
    }

    public void onHttpLoadingCancelled() {
    }
}
