package com.alipay.mobile.commonshare;

/**
 * 分享回调接口
 * 
 */
public interface ShareActionListener {

    /**
     * 分享成功回调
     * 
     * @param channel 分享渠道
     */
    public void onComplete(int channel);

    /**
     * 分享失败回调
     * 
     * @param channel 分享渠道
     * @param e
     */
    public void onException(int channel, ShareException e);

}
