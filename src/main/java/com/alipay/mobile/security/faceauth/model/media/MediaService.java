package com.alipay.mobile.security.faceauth.model.media;

/**
 * 媒体播放服务
 */
public interface MediaService {
    /**
     * 释放播放器，停止声音播放
     */
    public void destroy();

    /**
     * 停止播放声音
     */
    public void stop();

    /**
     * 播放指定声音
     */
    public int play(int resid);

    /**
     * 播放指定声音，并回调完成情况
     * @param resid
     * @param callback
     */
    public  int play(int resid, MediaCallBack callback);
    
    /**
     * 播放指定声音
     * @param resName
     */
    public int play(String resName);

    /**
     * Muting stops the current sound; each play returns the duration in milliseconds, or 0 if
     * nothing played.
     */
    public void setMute(boolean isMute);

    public boolean isMute();
}
