/*
 * Asks the remote user-info gateway for the user's email and reports the outcome to the callback
 * as two flags and the address. The request runs on the calling thread, and the callback hears
 * about every outcome, including an RPC failure.
 */
package com.norriria.android.phone.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.service.api.EmailService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;

/**
 * 用于判断是否绑定邮箱
 */
public class EmailServiceImpl extends EmailService {

    private Context context;

    public EmailServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getEmail(EmailServiceCallback callback) {

        // With a null callback no request is made at all.
        if (callback != null) {
            UserInfoResponse response = null;
            try {
                response = reuquestGetEmail();
            } catch (RpcException e) {
                // The callback gets its failure result before the RpcException is rethrown, so
                // both the callback and the caller learn of the error.
                callback.onResult(true, false, "");
                throw e;
            }
            // A null response is reported exactly like an RPC failure.
            if (response == null) {
                callback.onResult(true, false, "");
            } else if (!response.success || TextUtils.isEmpty(response.email)) {
                // An unsuccessful reply or a null or empty email is reported as "not bound" rather
                // than as a failure.
                callback.onResult(false, false, "");
            } else {
                callback.onResult(false, true, response.email);
            }
        }
    }

    private UserInfoResponse reuquestGetEmail() {
        // Looks up RpcService by its interface name on every call and takes a UserInfoFacade
        // proxy, whose getEmail makes the remote call.
        return ((RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(UserInfoFacade.class).getEmail();
    }
}
