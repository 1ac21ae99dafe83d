/*
 * Sets the login password through a deferred request that encrypts the password before sending it.
 * Everything runs inside Observable.create, so the cipher lookup, the encryption and the call
 * happen only when someone subscribes. The subscriber itself is passed to mIRXRequest.request,
 * which delivers the result to it. Work starts on the io scheduler, and emissions are delivered on
 * the Android main thread.
 */
package com.norriria.android.account.facade;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetLoginPasswordFacade extends AccountFacade {

    public SetLoginPasswordFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    /**
     * Each subscription builds a fresh RegisterReq and encrypts the password again, so subscribing
     * twice sends two requests.
     */
    public Observable<Object> setLoginPassword(final String token, final String bizType,
                                               final String loginPassword) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>(){
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                RegisterReq registerReq = new RegisterReq();
                CipherService cipherService = (CipherService)ServiceManager
                        .findServiceByInterface(CipherService.class.getName());
                // Only this encrypted form goes into reqParamsMap; the plain loginPassword is
                // never placed on the request.
                String encodedLoginPassword = cipherService
                        .encrypt_Soft_SM3_SM2_Base64(loginPassword);
                registerReq.token = token;
                registerReq.bizType = bizType;
                registerReq.actions = "SetLoginPassword";
                HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("loginPassword", encodedLoginPassword);
                registerReq.reqParamsMap = reqMap;
                // bizType does two jobs here: it fills the request field, and getMethod uses it to
                // pick the RegisterRpcManager method.
                mIRXRequest.request(subscriber,RegisterRpcManager.class,
                        getMethod(bizType), registerReq);
            }
        });
        // subscribeOn moves the create block, including the encryption, off the main thread;
        // observeOn returns results to the main thread for UI callers.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
