package android.taobao.common;

import android.app.Application;

/**
 * Sets up the MTOP client: where the API lives and which app key calls it.
 */
public class TaoSDK {
    public static void init(Application context, String baseUrl, String appKey, String appName, String scheme) {
        SDKConfig.getInstance().setGlobalContext(context).setGlobalBaseUrl(baseUrl).setGlobalAppkey(appKey);
    }
}
