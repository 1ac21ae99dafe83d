/*
 * Connects the login-related bridge actions of H5 pages to the app's LoginService and to
 * MYBankRpcBridge. handleEvent dispatches the six registered actions. login and logout run through
 * LoginService callbacks. The set and get auto-login actions store and read a uid through
 * MYBankRpcBridge's static accessors, and getAlipayUserId reads the account info. alipayAutoLogin
 * starts a bridge request whose reply MYBankBridgeContextImpl normalises into success or an error
 * code. A missing LoginService is reported as error 10 by login and logout.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.plugin.rpc.MYBankBridgeContext;
import com.norriria.android.phone.common.h5container.plugin.rpc.MYBankRpcBridge;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginCallBack;
import com.norriria.android.phone.common.service.login.LoginService;

public class MYBankLoginPlugin extends H5SimplePlugin {

    public static final String ACTION_Login = "login";
    private static final String ACTION_SetAutoLoginAlipayAccount = "setAutoLoginAlipayAccount";
    private static final String ACTION_GetAutoLoginAlipayAccount = "getAutoLoginAlipayAccount";
    private static final String ACTION_AlipayAutoLogin = "alipayAutoLogin";
    private static final String ACTION_GET_ALIPAY_UESR_ID = "getAlipayUserId";
    private static final String ACTION_LOGOUT = "logout";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Unknown actions return false so other plugins may take them. Each recognised action
        // returns true, even when no reply was sent.
        String action = event.getAction();
        if (ACTION_Login.equals(action)) {
            login(event, bridgeContext);
        } else if (ACTION_LOGOUT.equals(action)) {
            logout(event, bridgeContext);
        } else if (ACTION_SetAutoLoginAlipayAccount.equals(action)) {
            // The uid defaults to an empty string, so a call without uid stores an empty one. Any
            // exception is only logged, and the page gets no reply.
            try {
                JSONObject params = event.getParam();
                String alipayUid = H5Utils.getString(params, "uid", "");
                MYBankRpcBridge.setAlipayUid(alipayUid);
                // These branches accept a null bridgeContext. login, logout and loginAlipay call
                // it directly, so they expect a non-null one.
                if (bridgeContext != null) {
                    JSONObject setResult = new JSONObject();
                    setResult.put("success", true);
                    bridgeContext.sendBridgeResult(setResult);
                }
            } catch (Exception e) {
                ContainerLog.e("ACTION_SetAutoLoginAlipayAccount error:" + e);
            }
        } else if (ACTION_GetAutoLoginAlipayAccount.equals(action)) {
            JSONObject getResult = new JSONObject();
            getResult.put("uid", MYBankRpcBridge.getAlipayUid());
            getResult.put("success", true);
            if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(getResult);
            }
        } else if (ACTION_AlipayAutoLogin.equals(action)) {
            ContainerLog.i("MYBankLoginPlugin loginAlipay begin");
            loginAlipay(bridgeContext);
        } else if (ACTION_GET_ALIPAY_UESR_ID.equals(action)) {
            JSONObject getResult = new JSONObject();
            LoginService loginService = (LoginService) ServiceManager
                    .findServiceByInterface(LoginService.class.getName());
            // Without a LoginService the reply is still success true, just without alipayUserId.
            if (loginService != null) {
                getResult.put("alipayUserId", loginService.getAccountInfo().getAlipayUserId());
            }
            getResult.put("success", true);
            if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(getResult);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_Login);
        filter.addAction(ACTION_SetAutoLoginAlipayAccount);
        filter.addAction(ACTION_GetAutoLoginAlipayAccount);
        filter.addAction(ACTION_AlipayAutoLogin);
        filter.addAction(ACTION_GET_ALIPAY_UESR_ID);
        filter.addAction(ACTION_LOGOUT);
    }

    private void login(final H5Event event, final H5BridgeContext bridgeContext) {

        LoginService service = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        if (service == null) {
            // 无登录服务，返回错误
            bridgeContext.sendBridgeResult("error", 10);
            return;
        }
        // The page always gets loginResult true once the callback fires. The result bundle is only
        // logged, not inspected.
        service.login(H5Environment.getContext(), new LoginCallBack() {

            @Override
            public void callback(Bundle result) {
                H5Log.d("H5调用登录后回调：" + result.toString());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loginResult", true);
                bridgeContext.sendBridgeResult(jsonObject);
            }
        });
    }

    private void logout(final H5Event event, final H5BridgeContext bridgeContext) {

        LoginService service = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        if (service == null) {
            bridgeContext.sendBridgeResult("error", 10);
            return;
        }
        service.logout(new LoginService.LoginOutCallback() {

            @Override
            public void onLoginOut() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loginResult", true);
                bridgeContext.sendBridgeResult(jsonObject);
                // 退出时返回首页.
                Nav.from(event.getActivity()).toUri(
                        NavUri.scheme("mybank").host("home").path("/index"));
            }
        }, true);
    }

    private void loginAlipay(final H5BridgeContext bridgeContext) {
        // A new bridge is built for every auto-login call, using the application context.
        MYBankRpcBridge alipayLogin = new MYBankRpcBridge(H5Environment.getContext().getApplicationContext(), false);
        if (alipayLogin == null) {
            ContainerLog.w("MYBankLoginPlugin loginAlipay error");
            bridgeContext.sendBridgeResult("error", 11);
            return;
        }
        // The outcome comes back through MYBankBridgeContextImpl.sendBridgeResult rather than
        // directly to bridgeContext.
        alipayLogin.sendAutoAlipay(new MYBankBridgeContextImpl(bridgeContext));
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onRelease() {
    }

    /**
     * Wraps the page's H5BridgeContext as a MYBankBridgeContext so MYBankRpcBridge can reply to
     * the page. It converts each org.json reply to fastjson first.
     */
    class MYBankBridgeContextImpl implements MYBankBridgeContext {

        H5BridgeContext bridgeContext;

        public MYBankBridgeContextImpl(H5BridgeContext bridgeContext) {
            this.bridgeContext = bridgeContext;
        }

        @Override
        public Context getContext() {
            return H5Environment.getContext();
        }

        @Override
        public boolean sendBridgeResult(org.json.JSONObject params) {
            ContainerLog.i("MYBankLoginPlugin loginAlipay callback coming");
            // Without a wrapped context nothing can be sent, so false is returned.
            if (null == this.bridgeContext) {
                return false;
            }

            JSONObject jsonObject = null;
            int errorSum = 11;
            if (null == params) {
                return this.bridgeContext.sendBridgeResult("error", 11);
            }

            ContainerLog.d("MYBankLoginPlugin loginAlipay callback ok:" + params.toString());

            // The object is re-parsed from its text to move it from org.json to fastjson. Text
            // that does not parse becomes {"error":11}.
            jsonObject = H5Utils.parseObject(params.toString());
            if (null == jsonObject) {
                jsonObject = new JSONObject();
                jsonObject.put("error", 11);
            }

            if (jsonObject.containsKey("error")) {
                try {
                    errorSum = jsonObject.getInteger("error");
                } catch (Exception e) {
                }

                if (2 != errorSum) {
                    errorSum = 11;
                } else {
                    errorSum = 10;
                }
                jsonObject.put("error", errorSum);
            } else {
                jsonObject.put("success", true);
            }

            return this.bridgeContext.sendBridgeResult(jsonObject);
        }

    }

}
