/*
 * Declares argument-free callbacks for when an image load starts, fails or completes.
 */
package com.alipay.mobile.verifyidentity.imageloader.core.listener;

public interface ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingComplete();
}
