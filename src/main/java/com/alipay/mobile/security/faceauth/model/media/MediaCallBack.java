/*
 * Callback with a single onComplete method, called when media playback finishes.
 */
package com.alipay.mobile.security.faceauth.model.media;

/**
 * 媒体播放回调
 */
public interface MediaCallBack {

    public void onComplete();

}
