// Stand-in for the bank's verify-identity server (operation alipay.mobile.ic.dispatch), part of the gateway stand-in
// GatewayServer: a verification task is a verifyId that an operation of the gateway issued for the signed-in customer
// (issue(state, customer[, step])). Its step is the customer's six-digit trade password (seed it with
// setPayPassword(state, customer, "123456")), or, for a customer with none, an SMS code sent to the customer's phone
// (AccountHandlers.smsSentTo), or a face check whose picture token FaceHandlers gave out. Three wrong trade passwords
// in a row lock the customer's trade password: later password tasks end at once. Three wrong SMS codes or one
// refused face check end the task. An activation's face check is a task issued for its registration token
// (issueForRegistration), before any customer exists: whoever holds its verifyId runs it, with no sign-in.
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
    static final String MODULE_SMS = "SMS";
    static final String MODULE_FACE = "FACE";
    static final int MAX_TRIES = 3;

    /** One verification task of a customer. */
    static class Task {
        final Customer customer;
        final String module;
        /** The registration token of an activation's face check (customer null), else null. */
        String registration;
        String smsCode;
        int failures;
        boolean verified;
        boolean ended;

        Task(Customer customer, String module) {
            this.customer = customer;
            this.module = module;
        }
    }

    private static final Map<State, Map<String, Task>> TASKS = new WeakHashMap<State, Map<String, Task>>();
    private static final Map<State, Map<Customer, String>> PAY_PASSWORDS = new WeakHashMap<State, Map<Customer, String>>();
    /** Per server state: wrong trade passwords of a customer in a row. */
    private static final Map<State, Map<Customer, Integer>> PWD_FAILURES = new WeakHashMap<State, Map<Customer, Integer>>();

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

    private static synchronized Map<Customer, Integer> pwdFailures(State state) {
        Map<Customer, Integer> map = PWD_FAILURES.get(state);
        if (map == null) {
            map = new HashMap<Customer, Integer>();
            PWD_FAILURES.put(state, map);
        }
        return map;
    }

    /**
     * A new verification task for the customer; its verifyId goes to the client with the operation's result. Its step
     * is the trade password, or an SMS code for a customer who set none.
     */
    static String issue(State state, Customer c) {
        synchronized (state) {
            return issue(state, c, payPasswords(state).containsKey(c) ? MODULE_PASSWORD : MODULE_SMS);
        }
    }

    /** A new verification task for the customer with the given step (MODULE_*). */
    static String issue(State state, Customer c, String module) {
        synchronized (state) {
            String verifyId = state.next("VI");
            tasks(state).put(verifyId, new Task(c, module));
            return verifyId;
        }
    }

    /** A face check for the activation under this registration token (no customer exists yet). */
    static String issueForRegistration(State state, String token) {
        synchronized (state) {
            String verifyId = state.next("VI");
            Task task = new Task(null, MODULE_FACE);
            task.registration = token;
            tasks(state).put(verifyId, task);
            return verifyId;
        }
    }

    /** Whether the face check issued for this registration token was passed. */
    static boolean passedForRegistration(State state, String token, String verifyId) {
        synchronized (state) {
            Task task = verifyId == null ? null : tasks(state).get(verifyId);
            return task != null && token != null && token.equals(task.registration) && task.verified;
        }
    }

    /** Whether the task was passed by the customer (the issuing operation then lets its business go on). */
    static boolean passed(State state, Customer c, String verifyId) {
        synchronized (state) {
            Task task = verifyId == null ? null : tasks(state).get(verifyId);
            return task != null && task.customer == c && task.verified;
        }
    }

    /** Per server state: verifyIds that getValidateToken issued (the forgotten-gesture check), each good for one check. */
    private static final Map<State, java.util.Set<String>> VALIDATE_TOKENS = new WeakHashMap<State, java.util.Set<String>>();

    private static java.util.Set<String> validateTokens(State state) {
        java.util.Set<String> set = VALIDATE_TOKENS.get(state);
        if (set == null) {
            set = new java.util.HashSet<String>();
            VALIDATE_TOKENS.put(state, set);
        }
        return set;
    }

    /** () -> ValidateTokenResult{verifyId}: a verification task for the signed-in customer (the forgotten gesture). */
    static Object getValidateToken(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        synchronized (call.state) {
            String verifyId = issue(call.state, c);
            validateTokens(call.state).add(verifyId);
            r.put("verifyId", verifyId);
        }
        return r;
    }

    /** ValidateTokenRequest{verifyId}: succeeds once for a getValidateToken task the customer passed. */
    static Object checkValidateToken(Call call) {
        Customer c = call.customer();
        String verifyId = call.arg(0).getString("verifyId");
        synchronized (call.state) {
            if (!validateTokens(call.state).contains(verifyId) || !passed(call.state, c, verifyId)) {
                return GatewayServer.fail("AE0311000241", "身份验证未通过，请重新验证");
            }
            validateTokens(call.state).remove(verifyId);
        }
        return GatewayServer.ok();
    }

    private static JSONObject next(String verifyId, String module, String code, String message) {
        JSONObject r = new JSONObject();
        r.put("success", true);
        r.put("verifyId", verifyId);
        r.put("nextStep", module);
        r.put("verifyCode", code);
        r.put("verifyMessage", message);
        return r;
    }

    private static JSONObject passed(Task task, String verifyId) {
        task.verified = true;
        JSONObject r = finish("1000", "核身成功");
        r.put("verifySuccess", true);
        r.put("verifyId", verifyId);
        return r;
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
     * MICRpcRequest{verifyId or token, module, data} -> MICRpcResponse. Without a module: the task's step (nextStep;
     * for SMS with the tip naming the masked phone number). Module "PAYMENT_PASSWORD" with data {"pwd"}: verifySuccess
     * when it is the customer's trade password; otherwise verifyMessage (another try) or, at the third failure in a row,
     * finish "2003"; a customer with three failures is refused at once. Module "SMS" with data {"send": true} sends a
     * new code to the customer's phone, with {"smsCode"} checks it (three wrong codes: finish "2003"). Module "FACE"
     * with data {"token"}: passes with a picture token FaceHandlers gave out (each is good once), else finish "2003".
     * A task this server did not issue to the caller, passed or ended already, or another module: finish "2002".
     */
    static Object dispatch(Call call) {
        String[] sms = new String[1];
        Object result = dispatch(call, sms);
        if (sms[0] != null) {
            // the phone's inbox is taken out of the state's lock (its own lock is taken before the state's elsewhere)
            AccountHandlers.smsInbox(call.state, call.customer().mobileNo).add(sms[0]);
        }
        return result;
    }

    private static Object dispatch(Call call, String[] sms) {
        JSONObject req = call.arg(0);
        String verifyId = req.getString("verifyId") != null ? req.getString("verifyId") : req.getString("token");
        synchronized (call.state) {
            Task task = verifyId == null ? null : tasks(call.state).get(verifyId);
            // an activation's face check has no customer yet; every other task is run by its signed-in customer
            Customer c = task != null && task.registration != null ? null : call.customer();
            String module = req.getString("module");
            if (task == null || task.customer != c || task.verified || task.ended
                    || (module != null && !module.isEmpty() && !module.equals(task.module))) {
                return finish("2002", "该核身方式不可用");
            }
            Integer pwdFailures = pwdFailures(call.state).get(c);
            if (MODULE_PASSWORD.equals(task.module) && pwdFailures != null && pwdFailures >= MAX_TRIES) {
                task.ended = true;
                return finish("2003", "交易密码错误次数过多，请稍后再试");
            }
            if (module == null || module.isEmpty()) {
                return next(verifyId, task.module, null, MODULE_SMS.equals(task.module)
                        ? "请输入手机" + c.mobileNo.substring(0, 3) + "****" + c.mobileNo.substring(c.mobileNo.length() - 4) + "收到的验证码" : null);
            }
            JSONObject data = req.getString("data") == null ? new JSONObject() : JSON.parseObject(req.getString("data"));
            if (MODULE_FACE.equals(module)) {
                String token = data.getString("token");
                if (token != null && FaceHandlers.tokens(call.state).remove(token) != null) {
                    return passed(task, verifyId);
                }
                task.ended = true;
                return finish("2003", "刷脸验证未通过");
            }
            if (MODULE_SMS.equals(module)) {
                if (data.getBooleanValue("send")) {
                    task.smsCode = String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000));
                    sms[0] = task.smsCode;
                    return next(verifyId, MODULE_SMS, "SMS_SENT", "验证码已发送");
                }
                if (task.smsCode != null && task.smsCode.equals(data.getString("smsCode"))) {
                    return passed(task, verifyId);
                }
                if (++task.failures >= MAX_TRIES) {
                    task.ended = true;
                    return finish("2003", "校验码错误次数过多，请稍后再试");
                }
                return next(verifyId, MODULE_SMS, "SMS_ERROR", "校验码错误，还可以输入" + (MAX_TRIES - task.failures) + "次");
            }
            String pwd = data.getString("pwd");
            String expected = payPasswords(call.state).get(c);
            if (expected != null && expected.equals(pwd)) {
                pwdFailures(call.state).remove(c);
                return passed(task, verifyId);
            }
            int failures = pwdFailures == null ? 1 : pwdFailures + 1;
            pwdFailures(call.state).put(c, failures);
            if (failures >= MAX_TRIES) {
                task.ended = true;
                return finish("2003", "交易密码错误次数过多，请稍后再试");
            }
            return next(verifyId, MODULE_PASSWORD, "PWD_ERROR", "交易密码错误，还可以输入" + (MAX_TRIES - failures) + "次");
        }
    }
}
