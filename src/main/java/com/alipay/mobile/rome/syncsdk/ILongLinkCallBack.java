package com.alipay.mobile.rome.syncsdk;

/**
 * SDK回调给app的函数
 */
public interface ILongLinkCallBack {

    /**
     * 长连接收到push的异步消息时调用用来返回数据
     * @param appId SDK的bizId+多用户相关信息组成的appId
     * @param appData push透传的消息
     */
    void  processPacket(String appId, String appData);

    /**
     * 长连接收到push的同步消息时调用用来返回数据
     * @param appData push透传的消息
     */
    void  processPacketSync(String appData);
    
    /**
     * Forwarded by LongLinkServiceManager's notifier only while a callback is set.
     */
    void onLongLinkRegistered();

    void onLongLinkDeviceBinded();

    void onLongLinkUserBinded();
}
