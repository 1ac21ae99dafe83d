// Stand-in for the bank gateway's operations behind the H5 container's JS-bridge plugins (area h5), part of the
// gateway stand-in GatewayServer: the trust login that gives a signed-in customer's web pages the cookies of the
// customer's Alipay account, and the client switch table (the app config that pages read through getMyConfig,
// the announcement bar and the A/B tests).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class H5Handlers {
    /** Per server state: the client switch table. */
    private static final Map<State, Switches> SWITCHES = new WeakHashMap<State, Switches>();

    /** Switch values with the version of their last change; removed keys keep the version of their removal. */
    static class Switches {
        long version;
        final Map<String, String> values = new LinkedHashMap<String, String>();
        final Map<String, Long> changed = new LinkedHashMap<String, Long>();
        final Map<String, Long> removed = new LinkedHashMap<String, Long>();
    }

    static synchronized Switches switches(State state) {
        Switches s = SWITCHES.get(state);
        if (s == null) {
            s = new Switches();
            SWITCHES.put(state, s);
        }
        return s;
    }

    /** Seed data: sets (or, with a null value, removes) one client switch on this server. */
    public static void setSwitch(GatewayServer gateway, String key, String value) {
        State state = gateway.getState();
        synchronized (state) {
            Switches s = switches(state);
            s.version++;
            if (value == null) {
                s.values.remove(key);
                s.changed.remove(key);
                s.removed.put(key, s.version);
            } else {
                s.values.put(key, value);
                s.changed.put(key, s.version);
                s.removed.remove(key);
            }
        }
    }

    /**
     * SwitchInfoReq{lastResponseTime} -> SwitchInfoResp{responseTime, increment, switches, deleteKeys}. Without a
     * lastResponseTime every switch is sent; with one only the switches changed or removed since that version.
     */
    static Object getAllSwitches(Call call) {
        JSONObject req = call.arg(0);
        Switches s = switches(call.state);
        String last = req.getString("lastResponseTime");
        long since = -1;
        if (last != null && !last.isEmpty()) {
            try {
                since = Long.parseLong(last);
            } catch (NumberFormatException e) {
                since = -1;
            }
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        List<String> deleteKeys = new ArrayList<String>();
        for (Map.Entry<String, String> e : s.values.entrySet()) {
            if (since < 0 || s.changed.get(e.getKey()) > since) {
                values.put(e.getKey(), e.getValue());
            }
        }
        if (since >= 0) {
            for (Map.Entry<String, Long> e : s.removed.entrySet()) {
                if (e.getValue() > since) {
                    deleteKeys.add(e.getKey());
                }
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("responseTime", String.valueOf(s.version));
        r.put("increment", since >= 0);
        r.put("switches", values);
        r.put("deleteKeys", deleteKeys);
        return r;
    }

    /**
     * AlipayTrustLoginBySesssionReq{sessionId, alipayUserId} -> TrustLoginAlipayResult{cookieList}: the customer
     * signed in with this session gets a session cookie of the Alipay gateway, if the Alipay account is theirs.
     */
    static Object trustAlipayLogin(Call call) {
        JSONObject req = call.arg(0);
        String sessionId = req.getString("sessionId");
        String alipayUserId = req.getString("alipayUserId");
        Customer customer = null;
        if (sessionId != null && !sessionId.isEmpty()) {
            for (Customer c : call.state.customersByRole.values()) {
                if (sessionId.equals(c.sessionId)) {
                    customer = c;
                }
            }
        }
        if (customer == null) {
            return GatewayServer.fail("SESSION_INVALID", "登录已失效，请重新登录");
        }
        if (alipayUserId == null || !alipayUserId.equals(customer.alipayUserId)) {
            return GatewayServer.fail("ALIPAY_USER_NOT_MATCH", "支付宝账户与当前用户不符");
        }
        JSONObject cookie = new JSONObject();
        cookie.put("name", "ALIPAYJSESSIONID");
        cookie.put("value", call.state.next("AJS"));
        cookie.put("domain", ".alipay.com");
        cookie.put("secure", true);
        List<JSONObject> cookies = new ArrayList<JSONObject>();
        cookies.add(cookie);
        JSONObject r = GatewayServer.ok();
        r.put("roleId", customer.roleId);
        r.put("alipayUserId", alipayUserId);
        r.put("cookieList", cookies);
        return r;
    }
}
