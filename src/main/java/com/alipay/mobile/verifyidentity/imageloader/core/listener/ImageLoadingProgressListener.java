/*
 * Declares one argument-free callback for reporting image loading progress.
 */
package com.alipay.mobile.verifyidentity.imageloader.core.listener;

public interface ImageLoadingProgressListener {
    void onProgressUpdate();
}
