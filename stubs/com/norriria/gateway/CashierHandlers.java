// Stand-in for the bank gateway's cashier (bkpayplatform CashierPayService: payRender, payConfirm, payCommit), the
// checkout that web pages open through mybank://account/checkStand (CheckStandFragment), part of the gateway stand-in
// GatewayServer. State of its own: payment orders, placed with the bank by the payee's page, which no screen of the
// app creates; seed one with addOrder(state, payBizNo, payeeName, "88.00"). payRender shows the order with the
// signed-in customer's cards as pay methods (the first card holding the amount is chosen), payConfirm issues a
// verification for it (VerifyHandlers.issue), and payCommit, once that verification passed, debits the chosen card
// (a movement the bill list shows) and marks the order paid. An order not held, or paid already, is refused.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;
import com.norriria.gateway.GatewayServer.Transaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CashierHandlers {

    /** A payment order: its payee and amount, and the payer's choice between render and commit. */
    static class Order {
        final String payBizNo;
        final String payeeName;
        final BigDecimal amount;
        Customer payer;
        Card card;
        String verifyId;
        boolean paid;

        Order(String payBizNo, String payeeName, BigDecimal amount) {
            this.payBizNo = payBizNo;
            this.payeeName = payeeName;
            this.amount = amount;
        }
    }

    /** Per server state: payBizNo -> order. */
    private static final Map<State, Map<String, Order>> ORDERS = new WeakHashMap<State, Map<String, Order>>();

    private CashierHandlers() {
    }

    private static synchronized Map<String, Order> orders(State state) {
        Map<String, Order> map = ORDERS.get(state);
        if (map == null) {
            map = new HashMap<String, Order>();
            ORDERS.put(state, map);
        }
        return map;
    }

    /** Seed data: an order to pay the payee that amount, under payBizNo. */
    public static void addOrder(State state, String payBizNo, String payeeName, String amount) {
        synchronized (state) {
            orders(state).put(payBizNo, new Order(payBizNo, payeeName, new BigDecimal(amount)));
        }
    }

    private static JSONObject cashierMoney(BigDecimal amount) {
        JSONObject m = new JSONObject();
        m.put("amt", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("currencyLabel", "¥");
        return m;
    }

    /** The order held under the request's payBizNo that is still to pay, or null. */
    private static Order unpaid(Call call) {
        String payBizNo = call.arg(0).getString("payBizNo");
        Order order = payBizNo == null ? null : orders(call.state).get(payBizNo);
        return order == null || order.paid ? null : order;
    }

    private static JSONObject refused(Call call) {
        String payBizNo = call.arg(0).getString("payBizNo");
        Order order = payBizNo == null ? null : orders(call.state).get(payBizNo);
        return order != null && order.paid ? GatewayServer.fail("ORDER_PAID", "该订单已支付")
                : GatewayServer.fail("ORDER_NOT_FOUND", "订单不存在");
    }

    /**
     * PayRenderRequest{payBizNo, cashierType, systemNo} -> PayRenderResult{payBizNo, bizTitle, payAmt, payAssetList}:
     * each of the caller's cards, enabled when it holds the amount; the first such card is selected and kept as the
     * order's pay method.
     */
    static Object payRender(Call call) {
        Customer c = call.customer();
        Order order = unpaid(call);
        if (order == null) {
            return refused(call);
        }
        order.payer = c;
        order.card = null;
        order.verifyId = null;
        List<JSONObject> assets = new ArrayList<JSONObject>();
        for (Card card : c.cards) {
            boolean enough = card.balance.compareTo(order.amount) >= 0;
            boolean selected = enough && order.card == null;
            if (selected) {
                order.card = card;
            }
            JSONObject asset = new JSONObject();
            asset.put("assetType", "DEBIT_CARD");
            asset.put("ipId", card.arrangementNo);
            asset.put("ipRoleId", c.roleId);
            asset.put("enable", String.valueOf(enough));
            asset.put("disableReason", enough ? null : "余额不足");
            asset.put("selected", selected);
            asset.put("visible", true);
            asset.put("showName", "本行 借记卡");
            asset.put("showCardNo", "(尾号" + card.cardNo.substring(card.cardNo.length() - 4) + ")");
            asset.put("actualBalance", cashierMoney(card.balance));
            asset.put("availableBalance", cashierMoney(card.balance));
            assets.add(asset);
        }
        JSONObject r = GatewayServer.ok();
        r.put("payBizNo", order.payBizNo);
        r.put("bizTitle", order.payeeName);
        r.put("bizDesc", "付款给" + order.payeeName);
        r.put("payAmt", cashierMoney(order.amount));
        r.put("payAssetList", assets);
        return r;
    }

    /**
     * PayConfirmRequest{payBizNo, securityExtInfo} -> PayConfirmResult{safeVerifyId, payBizNo, tokenId}: a verification
     * of the caller for the order that the caller rendered with a card holding the amount.
     */
    static Object payConfirm(Call call) {
        Customer c = call.customer();
        Order order = unpaid(call);
        if (order == null) {
            return refused(call);
        }
        if (order.payer != c || order.card == null || order.card.balance.compareTo(order.amount) < 0) {
            return GatewayServer.fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        order.verifyId = VerifyHandlers.issue(call.state, c);
        JSONObject r = GatewayServer.ok();
        r.put("safeVerifyId", order.verifyId);
        r.put("payBizNo", order.payBizNo);
        r.put("tokenId", call.state.next("TK"));
        return r;
    }

    /**
     * PayCommitRequest{payBizNo} -> PayCommitResult{payBizNo}: once the caller passed the order's verification, the
     * chosen card pays the amount (recorded as its movement) and the order is paid.
     */
    static Object payCommit(Call call) {
        Customer c = call.customer();
        Order order = unpaid(call);
        if (order == null) {
            return refused(call);
        }
        if (order.payer != c || !VerifyHandlers.passed(call.state, c, order.verifyId)) {
            return GatewayServer.fail("VERIFY_NOT_PASSED", "身份验证未通过");
        }
        if (order.card.balance.compareTo(order.amount) < 0) {
            return GatewayServer.fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        order.card.balance = order.card.balance.subtract(order.amount);
        call.state.transactions.add(new Transaction(call.state.next("T"), order.card.cardNo, order.amount.negate(),
                "付款-" + order.payeeName, order.payeeName, null, new Date(), "SUCCESS"));
        order.paid = true;
        JSONObject r = GatewayServer.ok();
        r.put("payBizNo", order.payBizNo);
        return r;
    }
}
