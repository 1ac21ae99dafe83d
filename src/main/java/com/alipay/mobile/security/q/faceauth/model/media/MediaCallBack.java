/*
 * Notified by MediaOperator when a sound finishes playing or is skipped while muted.
 */
package com.alipay.mobile.security.q.faceauth.model.media;

public interface MediaCallBack {
    void onComplete();
}
