// Stand-in for the device-token security SDK (outside code): issues a random device token per install.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

public class APSecuritySdk {
    private static APSecuritySdk instance;
    private SharedPreferences sp;
    private Object configuration;

    protected APSecuritySdk(Context context) {
        attach(context);
    }

    /** The token lives in the private preferences of the latest caller's application (one per install). */
    protected final void attach(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("apsecuritysdk", Context.MODE_PRIVATE);
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context.getApplicationContext());
        }
        instance.attach(context);
        return instance;
    }

    public void setConfiguration(Object configuration) {
        this.configuration = configuration;
    }

    /** Issues the token (once per install) and hands it to the listener. */
    public void initToken(Map<String, String> args, InitResultListener listener) {
        synchronized (this) {
            if (sp.getString("apdid", null) == null) {
                sp.edit().putString("apdid", UUID.randomUUID().toString()).putString("apdidToken", UUID.randomUUID().toString())
                        .putString("umidToken", UUID.randomUUID().toString()).commit();
            }
        }
        if (listener != null) {
            listener.onResult(getTokenResult());
        }
    }

    /** The issued token, empty fields before initToken. */
    public TokenResult getTokenResult() {
        TokenResult r = new TokenResult();
        r.apdid = sp.getString("apdid", "");
        r.apdidToken = sp.getString("apdidToken", "");
        r.umidToken = sp.getString("umidToken", "");
        r.clientKey = "";
        return r;
    }

    public interface InitResultListener {
        void onResult(TokenResult tokenResult);
    }

    public static class TokenResult {
        public String apdid;
        public String apdidToken;
        public String umidToken;
        public String clientKey;
    }
}
