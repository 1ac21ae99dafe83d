// Stand-in for the bank gateway's checks of a password login (alipay.fc.customer.auth.login2V2), part of the gateway
// stand-in GatewayServer: GatewayServer.login asks here before it signs a stored customer in.
// A customer whose devices are checked (seed: requireDeviceAuthorization) signs in only from a device it authorized:
// the login's device key (LoginReq.clientKey, the device's apdid) is that device. A login from another device answers
// 414 with an authorization (id and token) and the customer's mobile number; common.sendSmsCode (bizType
// DEVICE_AUTHORIZATION) sends a six-digit code for that authorization to the phone (AccountHandlers.smsSentTo), and
// common.validSmsCode with the right code authorizes the device, so the next login signs in; a wrong code is refused,
// an unknown or used authorization answers 064 (log in again).
// A customer on the Alipay login white list (seed: inviteToAlipayLogin) is asked to move to Alipay login: its quick
// password login (INDIVIDUAL_SIMPLE_NORMAL_LOGIN) answers 126, and the bank login it may go on with (the page's
// "以后再说", scene INDIVIDUAL_NORMAL_LOGIN) is admitted.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class LoginCheckHandlers {
    static final String BIZ_DEVICE_AUTHORIZATION = "DEVICE_AUTHORIZATION";
    /** Codes an authorization may send. */
    private static final int MAX_SENDS = 5;

    /** Per server state: role id -> device keys the customer authorized, for customers whose devices are checked. */
    private static final Map<State, Map<String, Set<String>>> DEVICES = new WeakHashMap<State, Map<String, Set<String>>>();
    /** Per server state: authorization token -> the login's device authorization waiting for its SMS code. */
    private static final Map<State, Map<String, Authorization>> AUTHORIZATIONS = new WeakHashMap<State, Map<String, Authorization>>();
    /** Per server state: role ids on the Alipay login white list. */
    private static final Map<State, Set<String>> ALIPAY_INVITED = new WeakHashMap<State, Set<String>>();

    private static final class Authorization {
        final String authorationId;
        final String roleId;
        final String clientKey;
        String smsCode;
        int sends;

        Authorization(String authorationId, String roleId, String clientKey) {
            this.authorationId = authorationId;
            this.roleId = roleId;
            this.clientKey = clientKey;
        }
    }

    private LoginCheckHandlers() {
    }

    private static synchronized Map<String, Set<String>> devices(State state) {
        Map<String, Set<String>> devices = DEVICES.get(state);
        if (devices == null) {
            devices = new HashMap<String, Set<String>>();
            DEVICES.put(state, devices);
        }
        return devices;
    }

    private static synchronized Map<String, Authorization> authorizations(State state) {
        Map<String, Authorization> authorizations = AUTHORIZATIONS.get(state);
        if (authorizations == null) {
            authorizations = new HashMap<String, Authorization>();
            AUTHORIZATIONS.put(state, authorizations);
        }
        return authorizations;
    }

    private static synchronized Set<String> alipayInvited(State state) {
        Set<String> invited = ALIPAY_INVITED.get(state);
        if (invited == null) {
            invited = new HashSet<String>();
            ALIPAY_INVITED.put(state, invited);
        }
        return invited;
    }

    /** Seeds a customer who signs in only from devices it authorized by SMS; it has authorized none yet. */
    public static synchronized void requireDeviceAuthorization(GatewayServer gateway, Customer c) {
        if (!devices(gateway.getState()).containsKey(c.roleId)) {
            devices(gateway.getState()).put(c.roleId, new HashSet<String>());
        }
    }

    /** Seeds a customer on the Alipay login white list: its quick password login answers 126. */
    public static synchronized void inviteToAlipayLogin(GatewayServer gateway, Customer c) {
        alipayInvited(gateway.getState()).add(c.roleId);
    }

    /**
     * LoginReq{clientKey, loginScene} of the stored customer c: the refusal of the login (126 for a white-listed
     * customer's quick login, 414 with an authorization for a device the customer has not authorized), or null.
     */
    static synchronized JSONObject check(Call call, Customer c, JSONObject req) {
        if (alipayInvited(call.state).contains(c.roleId) && !"INDIVIDUAL_NORMAL_LOGIN".equals(req.getString("loginScene"))) {
            return GatewayServer.fail("AE0311000126", "登录方式升级了，推荐用支付宝账户登录");
        }
        Set<String> devices = devices(call.state).get(c.roleId);
        String clientKey = req.getString("clientKey");
        if (devices == null || clientKey != null && devices.contains(clientKey)) {
            return null;
        }
        Authorization a = new Authorization(call.state.next("DA"), c.roleId, clientKey);
        String token = call.state.next("DAT");
        authorizations(call.state).put(token, a);
        JSONObject f = GatewayServer.fail("AE0311000414", "你正在新设备上登录，验证码将发送至 "
                + c.mobileNo.substring(0, 3) + "****" + c.mobileNo.substring(c.mobileNo.length() - 4));
        f.put("authorationId", a.authorationId);
        f.put("authorationToken", token);
        f.put("authorationMobileNo", c.mobileNo);
        return f;
    }

    /** The authorization of this token for the customer with this mobile number, or null. */
    private static Authorization authorization(Call call, JSONObject req) {
        Authorization a = BIZ_DEVICE_AUTHORIZATION.equals(req.getString("bizType"))
                ? authorizations(call.state).get(req.getString("authorationToken")) : null;
        Customer c = a == null ? null : call.state.getCustomer(a.roleId);
        return c != null && c.mobileNo.equals(req.getString("mobileNo")) ? a : null;
    }

    /** SmsCodeSendReq{bizType, mobileNo, authorationToken} -> SmsCodeSendResult{remaindSendTimes}: a new code to the phone. */
    static synchronized Object sendSmsCode(Call call) {
        JSONObject req = call.arg(0);
        Authorization a = authorization(call, req);
        if (a == null) {
            return GatewayServer.fail("AE0311000064", "授权已失效，请重新登录");
        }
        if (a.sends >= MAX_SENDS) {
            return GatewayServer.fail("AE0311000063", "验证码发送次数过多，请重新登录");
        }
        a.sends++;
        a.smsCode = String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000));
        AccountHandlers.smsInbox(call.state, req.getString("mobileNo")).add(a.smsCode);
        JSONObject r = GatewayServer.ok();
        r.put("remaindSendTimes", MAX_SENDS - a.sends);
        return r;
    }

    /**
     * SmsCodeValidReq{bizType, mobileNo, smsCode, authorationId, authorationToken} -> SmsCodeSendResult: the code last
     * sent for the authorization authorizes its login's device, and the authorization is used up.
     */
    static synchronized Object validSmsCode(Call call) {
        JSONObject req = call.arg(0);
        Authorization a = authorization(call, req);
        if (a == null || !a.authorationId.equals(req.getString("authorationId"))) {
            return GatewayServer.fail("AE0311000064", "授权已失效，请重新登录");
        }
        if (a.smsCode == null || !a.smsCode.equals(req.getString("smsCode"))) {
            return GatewayServer.fail("AE0311000057", "校验码错误，请重新输入");
        }
        authorizations(call.state).remove(req.getString("authorationToken"));
        if (a.clientKey != null) {
            devices(call.state).get(a.roleId).add(a.clientKey);
        }
        return GatewayServer.ok();
    }
}
