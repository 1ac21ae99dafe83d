// Stand-in for the bank's verify-identity server (operation alipay.mobile.ic.dispatch), part of the gateway stand-in
// GatewayServer: a verification task is a verifyId that an operation of the gateway issued for the signed-in customer
// (issue(state, customer)); it asks for the customer's six-digit trade password (seed it with
// setPayPassword(state, customer, "123456")) and is passed only with that password. Three wrong passwords end the task.
package com.norriria.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class VerifyHandlers {
    static final String MODULE_PASSWORD = "PAYMENT_PASSWORD";
    static final int MAX_TRIES = 3;

    /** One verification task of a customer. */
    static class Task {
        final Customer customer;
        int failures;
        boolean verified;

        Task(Customer customer) {
            this.customer = customer;
        }
    }

    private static final Map<State, Map<String, Task>> TASKS = new WeakHashMap<State, Map<String, Task>>();
    private static final Map<State, Map<Customer, String>> PAY_PASSWORDS = new WeakHashMap<State, Map<Customer, String>>();

    private static synchronized Map<String, Task> tasks(State state) {
        Map<String, Task> map = TASKS.get(state);
        if (map == null) {
            map = new HashMap<String, Task>();
            TASKS.put(state, map);
        }
        return map;
    }

    private static synchronized Map<Customer, String> payPasswords(State state) {
        Map<Customer, String> map = PAY_PASSWORDS.get(state);
        if (map == null) {
            map = new HashMap<Customer, String>();
            PAY_PASSWORDS.put(state, map);
        }
        return map;
    }

    /** Seed data: the customer's six-digit trade password. */
    public static void setPayPassword(State state, Customer c, String password) {
        synchronized (state) {
            payPasswords(state).put(c, password);
        }
    }

    /** A new verification task for the customer; its verifyId goes to the client with the operation's result. */
    static String issue(State state, Customer c) {
        synchronized (state) {
            String verifyId = state.next("VI");
            tasks(state).put(verifyId, new Task(c));
            return verifyId;
        }
    }

    private static JSONObject finish(String code, String message) {
        JSONObject r = new JSONObject();
        r.put("success", true);
        r.put("finish", true);
        r.put("finishCode", code);
        r.put("finishMessage", message);
        return r;
    }

    /**
     * MICRpcRequest{verifyId or token, module, data} -> MICRpcResponse. Without a module: the task's next step
     * (nextStep "PAYMENT_PASSWORD"). With module "PAYMENT_PASSWORD" and data {"pwd"}: verifySuccess when it is the
     * customer's trade password; otherwise verifyMessage (another try) or, at the third failure, finish with
     * finishCode "2003". A task this server did not issue to the caller, or passed already: finish "2002".
     */
    static Object dispatch(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String verifyId = req.getString("verifyId") != null ? req.getString("verifyId") : req.getString("token");
        synchronized (call.state) {
            Task task = verifyId == null ? null : tasks(call.state).get(verifyId);
            if (task == null || task.customer != c || task.verified || task.failures >= MAX_TRIES) {
                return finish("2002", "该核身方式不可用");
            }
            String module = req.getString("module");
            if (module == null || module.isEmpty()) {
                JSONObject r = new JSONObject();
                r.put("success", true);
                r.put("verifyId", verifyId);
                r.put("nextStep", MODULE_PASSWORD);
                return r;
            }
            if (!MODULE_PASSWORD.equals(module)) {
                return finish("2002", "该核身方式不可用");
            }
            JSONObject data = req.getString("data") == null ? null : JSON.parseObject(req.getString("data"));
            String pwd = data == null ? null : data.getString("pwd");
            String expected = payPasswords(call.state).get(c);
            if (expected != null && expected.equals(pwd)) {
                task.verified = true;
                JSONObject r = finish("1000", "核身成功");
                r.put("verifySuccess", true);
                r.put("verifyId", verifyId);
                return r;
            }
            task.failures++;
            if (task.failures >= MAX_TRIES) {
                return finish("2003", "交易密码错误次数过多，请稍后再试");
            }
            JSONObject r = new JSONObject();
            r.put("success", true);
            r.put("verifyId", verifyId);
            r.put("nextStep", MODULE_PASSWORD);
            r.put("verifyCode", "PWD_ERROR");
            r.put("verifyMessage", "交易密码错误，还可以输入" + (MAX_TRIES - task.failures) + "次");
            return r;
        }
    }
}
