/*
 * Wraps the identity-verification engine for use with RxJava. preVerifyMYBank builds the extra
 * parameters: the gateway URL from DefaultConfig plus fixed pubkey and password-recovery URI
 * values. It also injects an IRpcService adapter that routes the engine's RPC proxies through
 * RpcService's old-SDK proxies. verifyMYBank runs that setup for each subscription and then starts
 * verification for a verify id; encryptPassword delegates to CipherService.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import rx.Observable;
import rx.Subscriber;

public class VerifyIdentityUtils {

    public static Bundle preVerifyMYBank() {
        Bundle extParams = new Bundle();
        extParams.putString("gwUrl", DefaultConfig.getDefaultConfig("gateway_url"));
        extParams.putString("pubkey", "mybank");
        extParams.putString("get_back_pwd_uri", "mybank://setting/pwdManage");
        final RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        // The adapter is injected again on every call, and setGW is a no-op, so gateway changes
        // sent through it are ignored.
        IRpcServiceInjector.getInstance().inject(new IRpcService() {
            @Override
            public <T> T getRpcProxy(Class<T> clz) {
                return rpcService.getOldSdkRpcProxy(clz);
            }

            @Override
            public void setGW(String gwUrl) {
                //此处无需处理
            }
        });
        return extParams;
    }

    public static Observable<String> verifyMYBank(final Context context, final String verifyId) {
        // Nothing starts until something subscribes, and each subscriber starts its own
        // verification. Code "1000" emits the verify id without calling onCompleted. Any other
        // code completes without emitting, so an empty completion means failure.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                Bundle extParams = preVerifyMYBank();
                VerifyIdentityEngine.getInstance(context).startVerifyByVerifyId(verifyId, null, "fccustprod_mybankOpenAccount_reapply_register_mobileClient", extParams, new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String verifyId, String module, String token, VerifyIdentityResult result) {
                        if (TextUtils.equals(result.getCode(), "1000")) {
                            subscriber.onNext(verifyId);
                        } else {
                            // Code "1003" skips the toast but is still logged and completes like
                            // any other failure.
                            if (!TextUtils.equals(result.getCode(), "1003")) {
                                AppUtils.toast(context, result.getCode() + "：" + result.getMessage(), Toast.LENGTH_LONG);
                            }
                            final String msg = "[verify fail] verifyId:" + verifyId + " msg:" + result.getCode();
                            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION, new MonitorException(10, msg));
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    public static String encryptPassword(String cleartext) {
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        return cipherService.encrypt_Hard_RSA_Base64(cleartext);
    }
}
