/*
 * Contract for playing sound resources with an optional completion callback, muting, stopping and
 * releasing.
 */
package com.alipay.mobile.security.q.faceauth.model.media;

public interface MediaService {

    void setMute(boolean mute);

    boolean isMute();

    int play(int soundResId, MediaCallBack mediaCallBack);

    int play(int soundResId);

    void stop();

    void destroy();

}
