package com.alipay.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK's client. The wallet app cannot be reached from this build, so it reports "not
 * installed" and refuses every request.
 */
class APApiImlV1 implements IAPApi {
    private final Context context;
    private final String appId;

    APApiImlV1(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
    }

    APApiImlV1(Context context, String appId) {
        this(context, appId, false);
    }

    @Override
    public boolean registerApp(String zfbAppId) {
        return false;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isZFBAppInstalled() {
        return false;
    }

    @Override
    public boolean isZFBSupportAPI() {
        return false;
    }

    @Override
    public int getZFBSupportAPI() {
        return 0;
    }

    @Override
    public boolean openZFBApp() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IAPAPIEventHandler eventHandler) {
        return false;
    }
}
