package android.taobao.common;

import android.app.Application;

/**
 * Process-wide MTOP settings: app key and secret, TTID, base URL and the application context
 * (filled by TaoSDK.init).
 */
public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    private String globalTTID;
    private String globalAppSecret;
    private String globalAppkey;
    private String globalBaseUrl;
    private Application globalContext;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        globalTTID = ttid;
        return this;
    }

    public String getGlobalTTID() {
        return globalTTID;
    }

    public SDKConfig setGlobalAppSecret(String appSecret) {
        globalAppSecret = appSecret;
        return this;
    }

    public String getGlobalAppSecret() {
        return globalAppSecret;
    }

    public SDKConfig setGlobalAppkey(String appkey) {
        globalAppkey = appkey;
        return this;
    }

    public String getGlobalAppkey() {
        return globalAppkey;
    }

    public SDKConfig setGlobalBaseUrl(String baseUrl) {
        globalBaseUrl = baseUrl;
        return this;
    }

    public String getGlobalBaseUrl() {
        return globalBaseUrl;
    }

    public SDKConfig setGlobalContext(Application context) {
        globalContext = context;
        return this;
    }

    public Application getGlobalContext() {
        return globalContext;
    }
}
