// Stand-in for the bank gateway's phone-number transfer operations (bktranscore transfer binding: a customer's card
// bound to the reserved mobile number, so that payers can transfer to the number), part of the gateway stand-in
// GatewayServer: answers from the server's State (the signed-in customer, its cards, its mobile number); state of its
// own: each customer's binding, and the open/close requests waiting for their security check.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TransPhoneHandlers {

    /** A card bound to the owner's mobile number. */
    public static class Binding {
        public final String agreementNo;
        public final Card card;
        public final String phoneNo;

        Binding(String agreementNo, Card card, String phoneNo) {
            this.agreementNo = agreementNo;
            this.card = card;
            this.phoneNo = phoneNo;
        }
    }

    /** An open or close between doConfirm and submit/invalid. */
    static class Pending {
        final Customer customer;
        final boolean open;
        final Card card;
        final String tokenId;

        Pending(Customer customer, boolean open, Card card, String tokenId) {
            this.customer = customer;
            this.open = open;
            this.card = card;
            this.tokenId = tokenId;
        }
    }

    /** Per server state: role id -> binding. */
    private static final Map<State, Map<String, Binding>> BINDINGS = new WeakHashMap<State, Map<String, Binding>>();
    /** Per server state: tsId -> pending open/close. */
    private static final Map<State, Map<String, Pending>> PENDING = new WeakHashMap<State, Map<String, Pending>>();

    private static <V> Map<String, V> of(Map<State, Map<String, V>> all, State state) {
        synchronized (all) {
            Map<String, V> map = all.get(state);
            if (map == null) {
                map = new HashMap<String, V>();
                all.put(state, map);
            }
            return map;
        }
    }

    /** The customer's binding, or null when phone-number transfer is not open. */
    public static Binding binding(State state, Customer customer) {
        synchronized (state) {
            return of(BINDINGS, state).get(customer.roleId);
        }
    }

    /** Seed data: the card's owner has phone-number transfer open, to that card. */
    public static void open(State state, Card card) {
        synchronized (state) {
            of(BINDINGS, state).put(card.owner.roleId, new Binding(state.next("BA"), card, card.owner.mobileNo));
        }
    }

    private static String phoneView(String mobileNo) {
        return mobileNo == null || mobileNo.length() < 11 ? mobileNo
                : mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4);
    }

    /**
     * MobileTransferBindLoadDataRequest{transferBindRequestKey} -> MobileTransferBindLoadDataResult with one field per
     * requested key: whether the customer may open (a card and a reserved mobile number), the mobile number, a
     * description, the current binding, the cards.
     */
    static Object transferBindPageLoad(Call call) {
        Customer c = call.customer();
        JSONArray keys = call.arg(0).getJSONArray("transferBindRequestKey");
        Binding binding = of(BINDINGS, call.state).get(c.roleId);
        JSONObject r = GatewayServer.ok();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            String key = keys.getString(i);
            if ("checkCustCanOpenAgree".equals(key)) {
                JSONObject can = new JSONObject();
                boolean ok = !c.cards.isEmpty() && c.mobileNo != null && !c.mobileNo.isEmpty();
                can.put("result", ok);
                can.put("info", ok ? "" : "你还没有可用的银行卡，暂不能开通手机号转账");
                can.put("bindPhone", c.mobileNo);
                can.put("bindPhoneView", phoneView(c.mobileNo));
                can.put("encryptBindPhone", c.mobileNo);
                r.put(key, can);
            } else if ("queryCustBindPhone".equals(key)) {
                JSONObject phone = new JSONObject();
                phone.put("bindPhone", c.mobileNo);
                phone.put("bindPhoneView", phoneView(c.mobileNo));
                phone.put("encryptBindPhone", c.mobileNo);
                r.put(key, phone);
            } else if ("queryBindDesc".equals(key)) {
                JSONObject desc = new JSONObject();
                desc.put("bindDetailDesc", "开通后，他人可通过你的手机号向你的银行卡转账");
                r.put(key, desc);
            } else if ("queryCustTransferBind".equals(key)) {
                JSONObject bind = new JSONObject();
                bind.put("result", binding != null);
                if (binding != null) {
                    bind.put("phoneNo", binding.phoneNo);
                    bind.put("phoneNoView", phoneView(binding.phoneNo));
                    bind.put("encryptPhoneNo", binding.phoneNo);
                    bind.put("cardNo", binding.card.cardNo);
                    bind.put("cardNoView", "**** " + TransHandlers.tail(binding.card.cardNo));
                    bind.put("encryptCardNo", binding.card.cardNo);
                }
                r.put(key, bind);
            } else if ("queryCustCardListV1".equals(key) || "queryCustCardList".equals(key)) {
                List<JSONObject> cards = new ArrayList<JSONObject>();
                for (Card card : c.cards) {
                    JSONObject j = new JSONObject();
                    j.put("cardNo", card.cardNo);
                    j.put("cardNoView", "**** " + TransHandlers.tail(card.cardNo));
                    j.put("encryptCardNo", card.cardNo);
                    j.put("arrangementNO", card.arrangementNo);
                    j.put("status", "NORMAL");
                    cards.add(j);
                }
                JSONObject list = new JSONObject();
                list.put("cardList", cards);
                r.put(key, list);
            }
        }
        return r;
    }

    /** TransferBindRequest{encryptCardNo, encryptPhoneNo} -> MobileDoConfirmResult{tsId, tokenId} of an open or close. */
    private static Object doConfirm(Call call, boolean open) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        Card card = null;
        for (Card own : c.cards) {
            if (own.cardNo.equals(req.getString("encryptCardNo"))) {
                card = own;
            }
        }
        if (card == null) {
            return GatewayServer.fail("CARD_INVALID", "银行卡不存在");
        }
        if (c.mobileNo == null || !c.mobileNo.equals(req.getString("encryptPhoneNo"))) {
            return GatewayServer.fail("PHONE_INVALID", "手机号不是你的预留手机号");
        }
        Binding binding = of(BINDINGS, call.state).get(c.roleId);
        if (open && binding != null) {
            return GatewayServer.fail("BIND_EXISTS", "你已开通手机号转账");
        }
        if (!open && binding == null) {
            return GatewayServer.fail("BIND_NOT_EXISTS", "你尚未开通手机号转账");
        }
        String tsId = call.state.next("TB");
        String tokenId = call.state.next("TK");
        of(PENDING, call.state).put(tsId, new Pending(c, open, card, tokenId));
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", tokenId);
        return r;
    }

    static Object doConfirmOpen(Call call) {
        return doConfirm(call, true);
    }

    static Object doConfirmClose(Call call) {
        return doConfirm(call, false);
    }

    /** (String tsId) -> TransferBindResult{bindAgreementNo, status}: the confirmed open/close takes effect. */
    private static Object finish(Call call, boolean open) {
        Customer c = call.customer();
        String tsId = call.args.isEmpty() ? null : call.args.getString(0);
        Map<String, Pending> pending = of(PENDING, call.state);
        Pending p = tsId == null ? null : pending.get(tsId);
        if (p == null || p.customer != c || p.open != open) {
            return GatewayServer.fail("BIND_REQUEST_NOT_FOUND", "申请已失效，请重新操作");
        }
        if (!TransHandlers.tokenVerified(call.state, p.tokenId)) {
            return GatewayServer.fail("SECURITY_CHECK_REQUIRED", "请先完成安全校验");
        }
        pending.remove(tsId);
        Map<String, Binding> bindings = of(BINDINGS, call.state);
        Binding binding = bindings.get(c.roleId);
        JSONObject r = GatewayServer.ok();
        if (open == (binding != null)) {
            // opened or closed meanwhile by another request
            r.put("status", "FAIL");
        } else if (open) {
            binding = new Binding(call.state.next("BA"), p.card, c.mobileNo);
            bindings.put(c.roleId, binding);
            r.put("status", "SUCCESS");
        } else {
            bindings.remove(c.roleId);
            r.put("status", "SUCCESS");
        }
        r.put("bindAgreementNo", binding == null ? null : binding.agreementNo);
        return r;
    }

    static Object submit(Call call) {
        return finish(call, true);
    }

    static Object invalid(Call call) {
        return finish(call, false);
    }
}
