package com.alipay.mm.sdk.openapi;

import android.content.Intent;

/**
 * Get instances from APAPIFactory. getZFBSupportAPI returns -1 when the SDK API is unsupported, so
 * compare it against a required version rather than just testing for nonzero. handleIntent reports
 * results only through the handler passed to that call, so a null handler leaves nothing to
 * receive them.
 */
public interface IAPApi {

    /**
     * 向支付宝注册应用。
     * 
     * @param zfbAppId
     *            zfbAppId，比如：zfbXXXXXXXXXXXXXXXX
     * @return 成功返回true，否则返回false。
     */
    public boolean registerApp(String zfbAppId);

    /**
     * 解除注册，当第三方应用退出时需要调用此接口解除注册。
     */
    public void unregisterApp();

    /**
     * 支付宝是否安装
     * 
     * @return
     *          返回true，支付宝已安装
     *          返回false，支付宝未安装
     */
    public boolean isZFBAppInstalled();

    /**
     * 支付宝是否支持SDK API
     * 
     * @return
     *          返回true，支付宝支持SDK API
     *          返回false，支付宝不支持SDK API
     */
    public boolean isZFBSupportAPI();
    
    /**
     * 支付宝支持SDK API版本号
     * 
     * @return 如果支付宝支持SDK API，返回版本号>0；如果不支持，返回-1
     */
    public int getZFBSupportAPI();
    
    /**
     * 打开支付宝
     * 
     * @return
     *          返回true，成功打开支付宝
     *          返回false，支付宝未安装或支付宝不控且打开失败
     */
    public boolean openZFBApp();
    
    /**
     * 向支付宝发送请求
     * 
     * @param req
     *            请求内容
     * @return
     *          返回true，成功发送给支付宝
     *          返回false，发送失败
     */
    public boolean sendReq(BaseReq req);

    /**
     * 处理从支付宝返回到第三方应用的Intent，并通过handleIntent方法注册的IAPAPIEventHandler接口回调结果。
     * 
     * <p>
     * 应用需要在自己的Activity的{@link android.app.Activity#onCreate onCreate}
     * 函数和{@link android.app.Activity#onNewIntent onNewIntent}函数中调用此函数并传入合适的参数。
     * 
     * @param intent 从支付宝发送到第三方应用的内容
     * @param eventHandler  IAPAPIEventHandler对象，用于接收事件回调
     * @return
     *          返回true，解析成功返回，并将收到的意向传递给IAPAPIEventHandler
     *          返回false，解析失败
     */
    public boolean handleIntent(Intent intent, IAPAPIEventHandler eventHandler);
}
