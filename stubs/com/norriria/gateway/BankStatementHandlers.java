// Stand-in for the bank gateway's bank-statement supply operations (area bank), part of the gateway stand-in
// GatewayServer: a signed-in customer may have a supply task (opened by openSupplyTask: the other bank whose
// statements are wanted, and the countdown the home tab's wait-time query already answers); the init operation
// answers that task with the customer's login id and name and the banks statements can be supplied from.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BankStatementHandlers {
    /** Banks statements can be supplied from: code -> name. */
    static final Map<String, String> BANKS = new LinkedHashMap<String, String>();

    static {
        BANKS.put("ABC", "农业银行");
        BANKS.put("PSBC", "中国邮政储蓄银行");
    }

    /** A customer's open supply task. */
    static class SupplyTask {
        String subApplyNo;
        String bankCode;
        String dataColtMethod;
    }

    /** Per server state: role id -> open supply task. */
    private static final Map<State, Map<String, SupplyTask>> TASKS = new WeakHashMap<State, Map<String, SupplyTask>>();

    static synchronized Map<String, SupplyTask> tasks(State state) {
        Map<String, SupplyTask> m = TASKS.get(state);
        if (m == null) {
            m = new HashMap<String, SupplyTask>();
            TASKS.put(state, m);
        }
        return m;
    }

    /**
     * Opens a supply task for the customer: statements of bankCode (ABC, PSBC), collected the given way (null:
     * through the bank's app; "EMAIL_COLT": by mail), with the countdown start the wait-time query answers.
     */
    public static void openSupplyTask(State state, Customer customer, String bankCode, String dataColtMethod,
                                      String cutdownStartTime) {
        if (!BANKS.containsKey(bankCode)) {
            throw new IllegalArgumentException("no statements are taken from bank " + bankCode);
        }
        SupplyTask task = new SupplyTask();
        task.subApplyNo = state.next("SA");
        task.bankCode = bankCode;
        task.dataColtMethod = dataColtMethod;
        tasks(state).put(customer.roleId, task);
        HomeHandlers.setSupplyWait(state, customer, cutdownStartTime);
    }

    /** GetSupplyBankDataRequest{apdidToken, deviceId} -> GetSupplyBankDataResult of the caller's open task. */
    static Object supplyBankDataInit(Call call) {
        JSONObject req = call.arg(0);
        Customer c = HomeHandlers.caller(call);
        SupplyTask task = c == null ? null : tasks(call.state).get(c.roleId);
        if (task == null) {
            return GatewayServer.fail("NO_SUPPLY_TASK", "没有待补充的银行流水");
        }
        JSONObject obj = new JSONObject();
        obj.put("alipayId", c.alipayUserId);
        obj.put("loginId", c.mobileNo);
        obj.put("name", c.name);
        obj.put("subApplyNo", task.subApplyNo);
        obj.put("selectedBankCode", task.bankCode);
        obj.put("dataColtMethod", task.dataColtMethod);
        obj.put("cutdownStartTime", HomeHandlers.supplyWait(call.state).get(c.roleId));
        JSONArray banks = new JSONArray();
        for (Map.Entry<String, String> bank : BANKS.entrySet()) {
            JSONObject info = new JSONObject();
            info.put("bankCode", bank.getKey());
            info.put("bankName", bank.getValue());
            info.put("selected", bank.getKey().equals(task.bankCode));
            banks.add(info);
        }
        obj.put("bankInfos", banks);
        JSONObject r = GatewayServer.ok();
        r.put("traceId", req.getString("deviceId"));
        r.put("resultObj", obj);
        return r;
    }
}
