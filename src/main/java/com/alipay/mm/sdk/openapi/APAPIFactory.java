package com.alipay.mm.sdk.openapi;

import android.content.Context;

/**
 * 外部接入时需要引用到的一个工厂类
 *
 */
public class APAPIFactory {
    /**
     * Private so instances come only from the static factory methods.
     */
    private APAPIFactory() {
    }

    /**
     * 创建zfbapi
     *
     * @param context 上下文
     * @param zfbAppId zfbAppId，比如: zfbXXXXXXXXXXXXXXXX
     */
    public static IAPApi createZFBApi(Context context, String zfbAppId, boolean checkSignature) {
        // Passes checkSignature through. The two-argument overload leaves that choice to
        // APApiImlV1's own constructor.
        return new APApiImlV1(context, zfbAppId, checkSignature);
    }

    /**
     * 创建zfbapi
     *
     * @param context 上下文
     * @param zfbAppId AppId，比如: zfbXXXXXXXXXXXXXXXX
     */
    public static IAPApi createZFBApi(Context context, String zfbAppId) {
        return new APApiImlV1(context, zfbAppId);
    }
}
