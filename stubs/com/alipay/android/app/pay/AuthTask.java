/* Stand-in for the Alipay client SDK's AuthTask (outside code, no registry serves it): signing in with the Alipay app
   needs that app, which this build has not, so every auth request fails with result status "4000". */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthTask {
    public interface OnAuthListener {
        void onAuthSuccess(Context context, String result, String memo, String resultStatus);

        void onAuthFailed(Context context, String result, String memo, String resultStatus);
    }

    private final Activity activity;
    private final OnAuthListener listener;

    public AuthTask(Activity activity, OnAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does. */
    public void auth(final String authInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAuthFailed(activity, "", "Alipay client not available", "4000");
                }
            }
        });
    }
}
