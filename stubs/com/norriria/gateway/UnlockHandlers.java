// Stand-in for the bank gateway's manual review of an account unlock, part of the gateway stand-in GatewayServer.
// For a locked customer whose face check leaves the unlock to a review (seed: leaveUnlockToReview), the face step
// (AccountHandlers.unlockCustomerByFace), once the face check passed, answers MANUAL with an unlock token instead of
// unlocking. The app's ID-card step then takes both sides of the card under that token (registerInfoChange's
// InitBisIdCardImg and ValidateBisCardImg, RegisterHandlers.judgeChange), and customerService.unlockCustomerByBisIDCard
// with the token puts the unlock under review: the account stays locked and the review is kept (the account status,
// AccountHandlers.getAccountStatus, answers UnLockApproval).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class UnlockHandlers {
    /** Per server state: role id -> the unlock token of its review ("" for none issued yet), for customers seeded. */
    private static final Map<State, Map<String, String>> TOKENS = new WeakHashMap<State, Map<String, String>>();
    /** Per server state: role id -> the unlock token whose ID-card pictures went to review. */
    private static final Map<State, Map<String, String>> REVIEWS = new WeakHashMap<State, Map<String, String>>();

    private UnlockHandlers() {
    }

    private static synchronized Map<String, String> map(Map<State, Map<String, String>> maps, State state) {
        Map<String, String> m = maps.get(state);
        if (m == null) {
            m = new HashMap<String, String>();
            maps.put(state, m);
        }
        return m;
    }

    /** Seeds a customer whose face check leaves the unlock to a manual review of its ID card (lock it too). */
    public static synchronized void leaveUnlockToReview(GatewayServer gateway, Customer c) {
        map(TOKENS, gateway.getState()).put(c.roleId, "");
    }

    /** The unlock of the customer went to review with its ID-card pictures. */
    public static boolean underReview(GatewayServer gateway, Customer c) {
        return underReview(gateway.getState(), c);
    }

    static synchronized boolean underReview(State state, Customer c) {
        return map(REVIEWS, state).containsKey(c.roleId);
    }

    /**
     * After the face check of a locked customer passed: null when the unlock is the face's to grant, else the
     * CustomerUnlockResult MANUAL with a new unlock token for the ID-card step.
     */
    static synchronized JSONObject manual(State state, Customer c) {
        if (!map(TOKENS, state).containsKey(c.roleId)) {
            return null;
        }
        String token = state.next("UNL");
        map(TOKENS, state).put(c.roleId, token);
        JSONObject r = GatewayServer.ok();
        r.put("unlockState", "MANUAL");
        r.put("unlockToken", token);
        r.put("unlockMessage", "请拍摄本人身份证，提交人工审核");
        return r;
    }

    /**
     * BisIDCardUnlockReq{token} -> CustomerUnlockResult. The token the signed-in customer's face step gave out, with both
     * sides of the ID card taken under it, puts the unlock under review (unlockState MANUAL, the app's under-review
     * page); the token is used up. Another token, or pictures missing, answer FAIL.
     */
    static synchronized Object unlockCustomerByBisIDCard(Call call) {
        Customer c = call.customer();
        String token = call.arg(0).getString("token");
        JSONObject r = GatewayServer.ok();
        if (token == null || !token.equals(map(TOKENS, call.state).get(c.roleId))) {
            r.put("unlockState", "FAIL");
            r.put("unlockMessage", "解锁申请已失效，请重新解锁");
            return r;
        }
        if (!RegisterHandlers.cardPicturesTaken(call.state, c, token)) {
            r.put("unlockState", "FAIL");
            r.put("unlockMessage", "身份证照片未上传完整，请重新拍摄");
            return r;
        }
        map(TOKENS, call.state).put(c.roleId, "");
        map(REVIEWS, call.state).put(c.roleId, token);
        r.put("unlockState", "MANUAL");
        r.put("unlockMessage", "解锁申请已提交，我们将在1个工作日内完成审核");
        return r;
    }
}
