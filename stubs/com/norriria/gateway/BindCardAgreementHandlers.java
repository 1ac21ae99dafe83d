// Stand-in for the bank gateway's bind-card agreement with third-party verification
// (alipay.fc.customer.bindcard.thirdpartverify.signAgreement), part of the gateway stand-in GatewayServer: a step machine
// per flow of the signed-in customer, keyed by the request's bizToken (START and UPGRADE_START give one out; a request
// with none, as the upgrade page opened by mybank://account/L3ToL4 sends, is the customer's own flow, begun by its
// DISPLAY_USER_INFO). A flow's security check is a ctuToken the client runs through the security-check server
// (validateProcess, TransHandlers.tokenVerified). Also the customer's account level: a customer seeded with
// notUpgraded(gw, customer) holds an account not yet upgraded ("0" in the transfer index, accStatus "3" in the user info)
// until a card is bound through BIND_CARD. And each bound card's arrangement: a card seeded with oldArrangement(gw,
// customer, cardNo) is on an old one until UPGRADE_ARRANGEMENT signs a new one.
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

public class BindCardAgreementHandlers {
    /** One bind-card or arrangement-upgrade flow of a customer. */
    static class Flow {
        final Customer customer;
        /** The security check this flow asked for (null: none asked yet). */
        String ctuToken;
        String cardNo;
        String instId;
        String instName;
        boolean phoneConfirmed;
        /** The bound card's arrangement an upgrade flow is for. */
        String arrangementNo;

        Flow(Customer customer) {
            this.customer = customer;
        }
    }

    private static final Map<State, Map<String, Flow>> FLOWS = new WeakHashMap<State, Map<String, Flow>>();
    /** Per server state: customers whose account is not yet upgraded. */
    private static final Map<State, Set<Customer>> NOT_UPGRADED = new WeakHashMap<State, Set<Customer>>();

    /** Per server state: role id + "/" + bound card number -> the arrangement UPGRADE_ARRANGEMENT signed for the card. */
    private static final Map<State, Map<String, String>> ARRANGEMENTS = new WeakHashMap<State, Map<String, String>>();
    /** Per server state: role id + "/" + bound card number of cards on an old arrangement. */
    private static final Map<State, Set<String>> OLD_ARRANGEMENTS = new WeakHashMap<State, Set<String>>();

    private static synchronized Map<String, String> arrangements(State state) {
        Map<String, String> map = ARRANGEMENTS.get(state);
        if (map == null) {
            map = new HashMap<String, String>();
            ARRANGEMENTS.put(state, map);
        }
        return map;
    }

    private static synchronized Set<String> oldArrangements(State state) {
        Set<String> set = OLD_ARRANGEMENTS.get(state);
        if (set == null) {
            set = new HashSet<String>();
            OLD_ARRANGEMENTS.put(state, set);
        }
        return set;
    }

    /**
     * Seed data: the customer's bound card of that number is on an old arrangement; the transfer-in accounts answer it
     * with needResignArrangement until UPGRADE_ARRANGEMENT signs a new arrangement for it.
     */
    public static void oldArrangement(GatewayServer gateway, Customer c, String cardNo) {
        synchronized (gateway.getState()) {
            oldArrangements(gateway.getState()).add(c.roleId + "/" + cardNo);
        }
    }

    /** The arrangement of the customer's bound card: "B" + card number, or the one UPGRADE_ARRANGEMENT signed since. */
    static String arrangementNo(State state, Customer c, String cardNo) {
        String signed = arrangements(state).get(c.roleId + "/" + cardNo);
        return signed != null ? signed : "B" + cardNo;
    }

    /** Whether the customer's bound card is on an old arrangement (seeded with oldArrangement, not upgraded since). */
    static boolean onOldArrangement(State state, Customer c, String cardNo) {
        return oldArrangements(state).contains(c.roleId + "/" + cardNo);
    }

    /** Signs a new arrangement for the customer's bound card, in place of its old one; returns its number. */
    private static String signNewArrangement(State state, Customer c, String cardNo) {
        String arrangementNo = state.next("B" + cardNo + "-");
        arrangements(state).put(c.roleId + "/" + cardNo, arrangementNo);
        oldArrangements(state).remove(c.roleId + "/" + cardNo);
        return arrangementNo;
    }

    private static synchronized Map<String, Flow> flows(State state) {
        Map<String, Flow> map = FLOWS.get(state);
        if (map == null) {
            map = new HashMap<String, Flow>();
            FLOWS.put(state, map);
        }
        return map;
    }

    private static synchronized Set<Customer> notUpgraded(State state) {
        Set<Customer> set = NOT_UPGRADED.get(state);
        if (set == null) {
            set = new HashSet<Customer>();
            NOT_UPGRADED.put(state, set);
        }
        return set;
    }

    /** Seed data: the customer's account is not yet upgraded; binding a card through BIND_CARD upgrades it. */
    public static void notUpgraded(GatewayServer gateway, Customer c) {
        synchronized (gateway.getState()) {
            notUpgraded(gateway.getState()).add(c);
        }
    }

    public static boolean upgraded(GatewayServer gateway, Customer c) {
        synchronized (gateway.getState()) {
            return upgraded(gateway.getState(), c);
        }
    }

    static boolean upgraded(State state, Customer c) {
        return !notUpgraded(state).contains(c);
    }

    private static String mask(String s) {
        return s == null || s.length() < 2 ? s : "*" + s.substring(1);
    }

    private static boolean verified(State state, Flow flow) {
        return flow.ctuToken != null && TransHandlers.tokenVerified(state, flow.ctuToken);
    }

    /**
     * Whether bizToken is a flow that START gave the customer, with its security check passed if it asked for one: the
     * bind-card page opened from it (AccountHandlers.bindCardStep) sends that bizToken.
     */
    static boolean startedFlow(State state, Customer c, String bizToken) {
        Flow flow = bizToken == null || bizToken.startsWith("customer:") ? null : flows(state).get(bizToken);
        return flow != null && flow.customer == c && (flow.ctuToken == null || verified(state, flow));
    }

    /**
     * CardBindWithThirdPartVerifyReq{bizType (steps, comma-joined), bizToken, ctuToken, param} of the signed-in customer
     * -> CardBindWithThirdPartVerifyResult{bizToken, ctuToken, bizResult}. Steps:
     * START: a new flow, its bizToken and a ctuToken to check.
     * DISPLAY_USER_INFO: the masked name and ID number, once the flow's ctuToken (if it asked for one) passed.
     * SEARCH_INPUT_CARD_BIN / INPUT_CARD_NO {cardNo}: the bank of a debit card (AccountHandlers.debitCardBank; another
     * number 712); INPUT_CARD_NO takes the card into the flow (713 if already bound) and asks for the bank's reserved
     * phone (routeResult "F", phoneNumber the customer's mobile).
     * CONFIRM_PHONE_NUMBER {phoneNumber}: must be the customer's mobile (715); a flow not verified yet gets a ctuToken.
     * BIND_CARD: once the phone is confirmed and the ctuToken passed, binds the card (AccountHandlers.bindCard), upgrades
     * the account and answers MyBankCardNo (the customer's card of this bank).
     * UPGRADE_START {arrangementNo}: a flow for the arrangement of one of the customer's bound cards ("B" + card number, as
     * TransHandlers names them, or the one signed since; another 719). CONFIRM_UPGRADE_PHONE_NUMBER {phoneNumber}: as CONFIRM_PHONE_NUMBER,
     * operateType UPDATE with a ctuToken. UPGRADE_ARRANGEMENT: 716 with the card to confirm until the phone is confirmed,
     * then, once the ctuToken passed, a new arrangement signed for the card in place of the old one (its arrangementNo).
     * An unknown bizToken or another customer's is 062.
     */
    static Object signAgreement(Call call) {
        Customer c = call.customer();
        State state = call.state;
        JSONObject req = call.arg(0);
        String bizType = req.getString("bizType");
        String[] steps = bizType == null ? new String[0] : bizType.split(",");
        JSONObject param = req.getJSONObject("param") == null ? new JSONObject() : req.getJSONObject("param");
        String bizToken = req.getString("bizToken") == null || req.getString("bizToken").isEmpty() ? null : req.getString("bizToken");
        String key = bizToken != null ? bizToken : "customer:" + c.roleId;
        Flow flow = flows(state).get(key);
        if (steps.length > 0 && ("START".equals(steps[0]) || "UPGRADE_START".equals(steps[0]))) {
            bizToken = state.next("BT");
            key = bizToken;
            flow = new Flow(c);
            flows(state).put(key, flow);
        } else if (bizToken == null && steps.length > 0 && "DISPLAY_USER_INFO".equals(steps[0])) {
            flow = new Flow(c);
            flows(state).put(key, flow);
        }
        if (flow == null || flow.customer != c) {
            return GatewayServer.fail("AE0311000062", "绑卡信息已过期，请重新操作");
        }
        Map<String, String> bizResult = new HashMap<String, String>();
        String ctuToken = null;
        for (String step : steps) {
            if ("START".equals(step)) {
                flow.ctuToken = ctuToken = state.next("CTU");
            } else if ("DISPLAY_USER_INFO".equals(step)) {
                if (flow.ctuToken != null && !verified(state, flow)) {
                    return answer(GatewayServer.fail("AE0311000717", "请先完成安全校验"), bizToken, null, bizResult);
                }
                bizResult.put("name", mask(c.name));
                bizResult.put("certNo", c.certNo == null ? null
                        : c.certNo.substring(0, 1) + "****************" + c.certNo.substring(c.certNo.length() - 1));
            } else if ("SEARCH_INPUT_CARD_BIN".equals(step) || "INPUT_CARD_NO".equals(step)) {
                String cardNo = param.getString("cardNo");
                String[] bank = AccountHandlers.debitCardBank(cardNo);
                if (bank == null) {
                    return answer(GatewayServer.fail("AE0311000712", "暂不支持该银行的卡"), bizToken, null, bizResult);
                }
                bizResult.put("cardInstId", bank[0]);
                bizResult.put("cardInstName", bank[1]);
                if ("INPUT_CARD_NO".equals(step)) {
                    if (AccountHandlers.boundCards(state, c).containsKey(cardNo)) {
                        return answer(GatewayServer.fail("AE0311000713", "该卡已绑定"), bizToken, null, bizResult);
                    }
                    flow.cardNo = cardNo;
                    flow.instId = bank[0];
                    flow.instName = bank[1];
                    flow.phoneConfirmed = false;
                    bizResult.put("phoneNumber", c.mobileNo);
                    bizResult.put("routeResult", "F");
                }
            } else if ("CONFIRM_PHONE_NUMBER".equals(step) || "CONFIRM_UPGRADE_PHONE_NUMBER".equals(step)) {
                if (flow.cardNo == null) {
                    return answer(GatewayServer.fail("AE0311000714", "请重新输入卡号"), bizToken, null, bizResult);
                }
                if (!c.mobileNo.equals(param.getString("phoneNumber"))) {
                    return answer(GatewayServer.fail("AE0311000715", "手机号与银行预留手机号不一致"), bizToken, null, bizResult);
                }
                flow.phoneConfirmed = true;
                if (!verified(state, flow)) {
                    flow.ctuToken = ctuToken = state.next("CTU");
                }
                if ("CONFIRM_UPGRADE_PHONE_NUMBER".equals(step)) {
                    bizResult.put("operateType", "UPDATE");
                }
            } else if ("BIND_CARD".equals(step)) {
                if (flow.cardNo == null || !flow.phoneConfirmed) {
                    return answer(GatewayServer.fail("AE0311000716", "请先验证银行预留手机号"), bizToken, null, bizResult);
                }
                if (!verified(state, flow)) {
                    return answer(GatewayServer.fail("AE0311000717", "请先完成安全校验"), bizToken, null, bizResult);
                }
                AccountHandlers.bindCard(state, c, flow.cardNo, flow.instId, flow.instName);
                notUpgraded(state).remove(c);
                flows(state).remove(key);
                bizResult.put("MyBankCardNo", c.cards.isEmpty() ? null : c.cards.get(0).cardNo);
            } else if ("UPGRADE_START".equals(step)) {
                String arrangementNo = param.getString("arrangementNo");
                JSONObject bound = null;
                for (JSONObject each : AccountHandlers.boundCards(state, c).values()) {
                    if (arrangementNo(state, c, each.getString("cryptCardNo")).equals(arrangementNo)) {
                        bound = each;
                    }
                }
                if (bound == null) {
                    flows(state).remove(key);
                    return GatewayServer.fail("AE0311000719", "未找到该银行卡的扣款协议");
                }
                flow.arrangementNo = arrangementNo;
                flow.cardNo = bound.getString("cryptCardNo");
                flow.instId = bound.getString("instId");
                flow.instName = bound.getString("instName");
            } else if ("UPGRADE_ARRANGEMENT".equals(step)) {
                if (flow.arrangementNo == null) {
                    return answer(GatewayServer.fail("AE0311000719", "未找到该银行卡的扣款协议"), bizToken, null, bizResult);
                }
                if (!flow.phoneConfirmed) {
                    bizResult.put("cardNo", flow.cardNo);
                    bizResult.put("cardInstId", flow.instId);
                    bizResult.put("cardInstName", flow.instName);
                    bizResult.put("phoneNumber", c.mobileNo);
                    return answer(GatewayServer.fail("AE0311000716", "请确认银行预留手机号"), bizToken, null, bizResult);
                }
                if (ctuToken != null) {
                    // the security check this request asked for comes first
                    break;
                }
                if (!verified(state, flow)) {
                    return answer(GatewayServer.fail("AE0311000717", "请先完成安全校验"), bizToken, null, bizResult);
                }
                flows(state).remove(key);
                bizResult.put("arrangementNo", signNewArrangement(state, c, flow.cardNo));
            }
        }
        return answer(GatewayServer.ok(), bizToken, ctuToken, bizResult);
    }

    private static JSONObject answer(JSONObject r, String bizToken, String ctuToken, Map<String, String> bizResult) {
        r.put("bizToken", bizToken);
        r.put("ctuToken", ctuToken);
        r.put("bizResult", bizResult);
        return r;
    }
}
