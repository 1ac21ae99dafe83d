/*
 * Decides whether a Uri targets the H5 app container, and declares abstract ways to open such URIs
 * or to start an app from a Bundle.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * H5AppService接口服务类
 */
public abstract class H5AppService extends CommonService {

    private static final String H5APP_HOST1 = "h5app";
    private static final String H5APP_HOST2 = "h5container";

    /**
     * Scheme and host are compared case-insensitively. A Uri without a scheme or host returns
     * false, since equalsIgnoreCase(null) is false, while a null Uri throws NullPointerException.
     * Example: the host H5Container with the matching scheme returns true.
     */
    public static boolean isH5App(Uri scheme) {
        if ("mybank".equalsIgnoreCase(scheme.getScheme())) {
            if (H5APP_HOST1.equalsIgnoreCase(scheme.getHost())
                    || H5APP_HOST2.equalsIgnoreCase(scheme.getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拦截scheme中的h5app scheme，根据h5app来打开
     * @param context
     * @param scheme
     * @return
     */
    public abstract boolean openUrl(Context context, Uri scheme);

    /**
     * 拦截scheme中的h5app scheme，根据h5app来打开
     * @param context
     * @param params
     * @return
     */
    public abstract boolean openUrl(Context context, Bundle params);

    /**
     * 根据参数直接打开h5app
     * @param context
     * @param params
     * @return
     */
    public abstract boolean startApp(Context context, Bundle params);

    /**
     * 初始化Background，必须在StatusBarFragment上调用
     * @param context
     */
    public abstract void initBackground(Context context);
}
