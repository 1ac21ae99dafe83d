/*
 * Handles three broadcast actions for the sync layer. A red-point payload is parsed from JSON and
 * its list handed to the badge service. A logout payload is compared with this device's apdid
 * token to choose between a full logout that returns home and a jump to the kicked-out page. An
 * account change pushes the current role id and session id into SyncManager. A payload that fails
 * to parse ends its handling with a warning.
 */
package com.norriria.android.phone.common.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;

import java.io.Serializable;
import java.util.List;

public class RedPointReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        SyncManager.LOG.d("onReceive action is :" + action);

        // Actions are matched by exact string; any other action is only logged.
        if (TextUtils.equals("com.alipay.longlink.TRANSFER_redpoint", action)) {
            String redPoint = "";
            try {
                redPoint = intent.getStringExtra("payload");
            } catch (Exception e) {
                SyncManager.LOG.w(e);
                return;
            }
            SyncManager.LOG.d("onReceive msg is :" + redPoint);

            Message message = null;
            try {
                message = JSON.parseObject(redPoint, Message.class);
            } catch (Exception e) {
                SyncManager.LOG.w(e);
            }
            if (message == null) {
                SyncManager.LOG.w("onReceive parse object failed");
                return;
            }
            BadgeService badgeService = (BadgeService) ServiceManager.findServiceByInterface(BadgeService.class.getName());
            // The red-point list is handed to the badge service looked up by its interface name.
            badgeService.onMessages(message.p);
        } else if (TextUtils.equals("com.alipay.longlink.TRANSFER_logout", action)) {
            String logoutApdid = "";
            try {
                logoutApdid = intent.getStringExtra("payload");
            } catch (Exception e) {
                SyncManager.LOG.w(e);
                return;
            }
            SyncManager.LOG.d("onReceive msg is :" + logoutApdid);

            LogoutMessage logoutMessage = null;
            try {
                logoutMessage = JSON.parseObject(logoutApdid, LogoutMessage.class);
            } catch (Exception e) {

            }
            if (logoutMessage == null) {
                SyncManager.LOG.w("onReceive parse object failed");
                return;
            }
            APSecuritySdk apSecuritySdk = APSecuritySdk.getInstance(context);
            APSecuritySdk.TokenResult tokenResult = apSecuritySdk.getTokenResult();
            // Nothing happens when this device has no apdid token, since there is nothing to
            // compare the payload with.
            if (tokenResult != null && !TextUtils.isEmpty(tokenResult.apdid)) {
                // An absent or empty list is taken as applying to this device, so it logs out
                // directly; {"logout_apdid":[]} takes this branch.
                if (logoutMessage.logout_apdid == null || logoutMessage.logout_apdid.length == 0) {
                    LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                    loginService.logout(new LoginService.LoginOutCallback() {
                        @Override
                        public void onLoginOut() {
                            // 快速登出，跳转至首页
                            Nav.from(context).toUri(NavUri.scheme("mybank").host("home").path("/index"));
                        }
                    }, true);
                } else {
                    // A non-empty list affects only devices named in it: if this device's apdid is
                    // the second of three entries, the loop matches at index 1 and navigates once;
                    // with no match nothing happens and no logout call is made.
                    String[] l = logoutMessage.logout_apdid;
                    for (int i = 0; i < l.length; i++) {
                        if (tokenResult.apdid.equals(l[i])) {
                            // 踢出登出，进入踢出登出页面
                            Nav.from(context).toUri(NavUri.scheme("mybank").host("account").path("/syncLogout"));
                            break;
                        }
                    }
                }
            }
        } else if (TextUtils.equals("com.norriria.login.ACTION_ACCOUNT_CHANGED", action)) {
            // Reads the account after the change and forwards its role id as the sync user id;
            // SyncManager ignores this if sync was never initialised.
            SyncManager syncManager = SyncManager.getInstance();
            LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());

            AccountInfo accountInfo = loginService.getAccountInfo();
            syncManager.updateUserInfo(accountInfo.getRoleId(), accountInfo.getSessionId());
        }
    }

    // Field names match the payload's JSON keys.
    public static class Message implements Serializable {
        /**
         * Red-point entries handed to the badge service.
         */
        public List<BadgeService.Redpoint> p;
        public String u;
        public String v;
    }

    public static class LogoutMessage implements Serializable {
        /**
         * Apdids of the devices to be signed out.
         */
        public String logout_apdid[];
    }
}
