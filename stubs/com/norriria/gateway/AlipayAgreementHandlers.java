// Stand-in for the bank gateway's Alipay agreement operations (bktranscore alipayAgreement: an Alipay account
// linked to a card of this bank; bkmportal AlipayAgreementFacade unsign and LoanQueryFacade loan balance), part of the
// gateway stand-in GatewayServer: answers from the server's State (the signed-in customer, its cards, its Alipay user
// id); state of its own: each card's agreements, the signs waiting for their verification (VerifyHandlers), the unsigns
// waiting for their security check (TransHandlers.validateProcess), and the amounts each Alipay user holds (seed data,
// 0 when none was seeded). A linked account is a transfer-in source of its card (bankCode ALIPW3CN): its balance
// (AlipayQueryFacade.queryAlipayAmount) bounds the transfer, which moves that amount out of it into the card.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AlipayAgreementHandlers {

    /** A sign between doConfirm and sign, or an unsign between doConfirmUnsign and unsign. */
    static class Pending {
        final Customer customer;
        final Card card;
        final String alipayUid;
        final String alipayLoginId;
        /** The verification (sign) or security-check token (unsign) that has to pass first. */
        final String check;

        Pending(Customer customer, Card card, String alipayUid, String alipayLoginId, String check) {
            this.customer = customer;
            this.card = card;
            this.alipayUid = alipayUid;
            this.alipayLoginId = alipayLoginId;
            this.check = check;
        }
    }

    /** Per server state: card number -> its agreements (AlipayAgreemtInfoV1) by Alipay user id. */
    private static final Map<State, Map<String, Map<String, JSONObject>>> AGREEMENTS =
            new WeakHashMap<State, Map<String, Map<String, JSONObject>>>();
    /** Per server state: tsId -> pending sign / unsign. */
    private static final Map<State, Map<String, Pending>> SIGNS = new WeakHashMap<State, Map<String, Pending>>();
    private static final Map<State, Map<String, Pending>> UNSIGNS = new WeakHashMap<State, Map<String, Pending>>();
    /** Per server state: Alipay user id -> {Alipay balance, Yu'e Bao balance, loan balance}. */
    private static final Map<State, Map<String, BigDecimal[]>> AMOUNTS = new WeakHashMap<State, Map<String, BigDecimal[]>>();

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

    private static Map<String, JSONObject> agreements(State state, Card card) {
        Map<String, Map<String, JSONObject>> byCard = of(AGREEMENTS, state);
        Map<String, JSONObject> list = byCard.get(card.cardNo);
        if (list == null) {
            list = new LinkedHashMap<String, JSONObject>();
            byCard.put(card.cardNo, list);
        }
        return list;
    }

    /** The agreements of a card (AlipayAgreemtInfoV1 as the app reads them), oldest first. */
    public static List<JSONObject> agreements(GatewayServer gateway, Card card) {
        synchronized (gateway.getState()) {
            return new ArrayList<JSONObject>(agreements(gateway.getState(), card).values());
        }
    }

    /** Links the Alipay account to the card; returns the agreement (AlipayAgreemtInfoV1). */
    private static JSONObject link(State state, Card card, String alipayUid, String alipayLoginId) {
        Customer c = card.owner;
        JSONObject a = new JSONObject();
        a.put("alipayAgreemtNo", state.next("AA"));
        a.put("alipayUid", alipayUid);
        a.put("alipayUserName", alipayLoginId);
        a.put("encryptAlipayUserName", alipayLoginId);
        a.put("alipayUserNameView", masked(alipayLoginId));
        a.put("alipayRealName", c.name);
        a.put("encryptAlipayRealName", c.name);
        a.put("alipayRealNameView", c.name == null || c.name.isEmpty() ? c.name : "*" + c.name.substring(1));
        a.put("cardNo", card.cardNo);
        a.put("encryptCardNo", card.cardNo);
        a.put("cardNoView", "**** " + TransHandlers.tail(card.cardNo));
        agreements(state, card).put(alipayUid, a);
        return a;
    }

    /** Seed data: the owner's Alipay account (its alipayUserId, login id alipayLoginId) linked to the card. */
    public static JSONObject link(GatewayServer gateway, Card card, String alipayLoginId) {
        synchronized (gateway.getState()) {
            return link(gateway.getState(), card, card.owner.alipayUserId, alipayLoginId);
        }
    }

    /** Seed data: what the Alipay user holds in Alipay, in Yu'e Bao, and owes on an Alipay loan. */
    public static void setAmounts(GatewayServer gateway, String alipayUid, String alipay, String yuebao, String loan) {
        synchronized (gateway.getState()) {
            of(AMOUNTS, gateway.getState()).put(alipayUid,
                    new BigDecimal[]{new BigDecimal(alipay), new BigDecimal(yuebao), new BigDecimal(loan)});
        }
    }

    private static BigDecimal[] amounts(State state, String alipayUid) {
        BigDecimal[] amounts = of(AMOUNTS, state).get(alipayUid);
        return amounts == null ? new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO} : amounts;
    }

    private static String masked(String loginId) {
        return loginId.length() < 7 ? loginId : loginId.substring(0, 3) + "****" + loginId.substring(loginId.length() - 4);
    }

    /** The signed-in customer's own card of that number, or null. */
    private static Card ownCard(Customer c, String cardNo) {
        for (Card card : c.cards) {
            if (card.cardNo.equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /** The customer's agreement with that Alipay user: on the card of that number, or on any of the customer's cards. */
    private static JSONObject findAgreement(State state, Customer c, String cardNo, String alipayUid) {
        for (Card card : c.cards) {
            if ((cardNo == null || cardNo.isEmpty() || card.cardNo.equals(cardNo)) && alipayUid != null
                    && agreements(state, card).containsKey(alipayUid)) {
                return agreements(state, card).get(alipayUid);
            }
        }
        return null;
    }

    private static JSONObject notSigned() {
        return GatewayServer.fail("AE15115020001004", "该支付宝账户未关联此银行卡");
    }

    /** MobileAlipayAgreemtQueryReqV1{cardNo} of one of the customer's cards -> MobileAlipayAgreemtQueryResultV1{agreementList}. */
    static Object query(Call call) {
        Customer c = call.customer();
        Card card = ownCard(c, call.arg(0).getString("cardNo"));
        if (card == null) {
            return GatewayServer.fail("CARD_INVALID", "银行卡不存在");
        }
        JSONObject r = GatewayServer.ok();
        r.put("agreementList", new ArrayList<JSONObject>(agreements(call.state, card).values()));
        return r;
    }

    /**
     * MobileSignAlipayAgreementWithholdReqV2{uid, alipayLoginId, cardNo} -> MobileDoConfirmResultV2{tsId, verifyId}: the
     * Alipay account must be the customer's own (its Alipay user id) and not linked to the card yet; the sign waits for
     * the verification verifyId (VerifyHandlers).
     */
    static Object doConfirmSign(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        Card card = ownCard(c, req.getString("cardNo"));
        String uid = req.getString("uid");
        String loginId = req.getString("alipayLoginId");
        if (card == null) {
            return GatewayServer.fail("CARD_INVALID", "银行卡不存在");
        }
        if (uid == null || uid.isEmpty() || !uid.equals(c.alipayUserId) || loginId == null || loginId.isEmpty()) {
            return GatewayServer.fail("ALIPAY_ACCOUNT_INVALID", "请关联本人实名的支付宝账户");
        }
        if (agreements(call.state, card).containsKey(uid)) {
            return GatewayServer.fail("AGREEMENT_EXISTS", "该支付宝账户已关联此银行卡");
        }
        String tsId = call.state.next("AS");
        String verifyId = VerifyHandlers.issue(call.state, c);
        of(SIGNS, call.state).put(tsId, new Pending(c, card, uid, loginId, verifyId));
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("verifyId", verifyId);
        return r;
    }

    /** MobileSignAlipayAgreementReqV2{tsId} -> MobileSignAlipayAgreemtResultV1{agreementResult}, once its verification passed. */
    static Object sign(Call call) {
        Customer c = call.customer();
        String tsId = call.arg(0).getString("tsId");
        Pending p = tsId == null ? null : of(SIGNS, call.state).get(tsId);
        if (p == null || p.customer != c) {
            return GatewayServer.fail("SIGN_NOT_FOUND", "关联已失效，请重新发起");
        }
        if (!VerifyHandlers.passed(call.state, c, p.check)) {
            return GatewayServer.fail("VERIFY_REQUIRED", "请先完成身份验证");
        }
        of(SIGNS, call.state).remove(tsId);
        JSONObject a = link(call.state, p.card, p.alipayUid, p.alipayLoginId);
        JSONObject r = GatewayServer.ok();
        r.put("agreementResult", a);
        return r;
    }

    /** MobileAlipayAmountQueryReqV1{cardNo, alipayUid} of a linked account -> MobileAlipayAmountQueryResult{alipayAmount, yuebaoAmount}. */
    static Object balance(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String uid = req.getString("alipayUid");
        if (findAgreement(call.state, c, req.getString("cardNo"), uid) == null) {
            return notSigned();
        }
        BigDecimal[] amounts = amounts(call.state, uid);
        JSONObject r = GatewayServer.ok();
        r.put("alipayUid", uid);
        r.put("alipayAmount", TransHandlers.money(amounts[0]));
        r.put("yuebaoAmount", TransHandlers.money(amounts[1]));
        return r;
    }

    /** AlipayLoanBalanceQueryRequest{alipayUid} of a linked account -> AlipayLoanBalanceQueryResult{alipayLoanBalance}. */
    static Object loanBalance(Call call) {
        Customer c = call.customer();
        String uid = call.arg(0).getString("alipayUid");
        if (findAgreement(call.state, c, null, uid) == null) {
            return notSigned();
        }
        JSONObject loan = new JSONObject();
        loan.put("alipayUid", uid);
        loan.put("balance", TransHandlers.money(amounts(call.state, uid)[2]));
        JSONObject r = GatewayServer.ok();
        r.put("alipayLoanBalance", loan);
        return r;
    }

    /**
     * UnsignAlipayAgreementDoConfirmRequest{alipayUid, cardNo} -> DoConfirmResult{tsId, tokenId}: an account not linked
     * to the customer's card is AE15115020001004; the unsign waits for the security check of tokenId.
     */
    static Object doConfirmUnsign(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String uid = req.getString("alipayUid");
        JSONObject a = findAgreement(call.state, c, req.getString("cardNo"), uid);
        if (a == null) {
            return notSigned();
        }
        String tsId = call.state.next("AU");
        String tokenId = call.state.next("TK");
        of(UNSIGNS, call.state).put(tsId, new Pending(c, ownCard(c, a.getString("cardNo")), uid, null, tokenId));
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", tokenId);
        return r;
    }

    /** DoConfirmRequest{tsId} -> UnsignAlipayAgreementResult{unsignSuccess}: removes the agreement once the check passed. */
    static Object unsign(Call call) {
        Customer c = call.customer();
        String tsId = call.arg(0).getString("tsId");
        Pending p = tsId == null ? null : of(UNSIGNS, call.state).get(tsId);
        if (p == null || p.customer != c) {
            return GatewayServer.fail("UNSIGN_NOT_FOUND", "解绑已失效，请重新发起");
        }
        if (!TransHandlers.tokenVerified(call.state, p.check)) {
            return GatewayServer.fail("SECURITY_CHECK_REQUIRED", "请先完成安全校验");
        }
        of(UNSIGNS, call.state).remove(tsId);
        if (agreements(call.state, p.card).remove(p.alipayUid) == null) {
            return notSigned();
        }
        JSONObject r = GatewayServer.ok();
        r.put("unsignSuccess", true);
        return r;
    }

    // ---- transfer in from a linked Alipay account into its card (TransferInFacade, AlipayQueryFacade) ----

    /** The bank code of an Alipay account among the transfer-in accounts (the app's BankCardUtil.isAlipay). */
    static final String ALIPAY_BANK_CODE = "ALIPW3CN";

    /** A transfer in from an Alipay account, between doConfirmTransferIn and transferIn. */
    static class PendingTransferIn {
        final Customer customer;
        final Card card;
        final JSONObject agreement;
        final BigDecimal amount;
        final String tokenId;

        PendingTransferIn(Customer customer, Card card, JSONObject agreement, BigDecimal amount, String tokenId) {
            this.customer = customer;
            this.card = card;
            this.agreement = agreement;
            this.amount = amount;
            this.tokenId = tokenId;
        }
    }

    /** Per server state: tsId -> pending transfer in from Alipay. */
    private static final Map<State, Map<String, PendingTransferIn>> TRANSFERS_IN =
            new WeakHashMap<State, Map<String, PendingTransferIn>>();

    /**
     * The Alipay accounts linked to the card as transfer-in BindingAccounts: bankCode ALIPW3CN, bindingArrangementNo the
     * agreement's number, arrangementNo the card's; no card limit (the Alipay balance bounds a transfer).
     */
    static List<JSONObject> transferInAccounts(State state, Card card) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : agreements(state, card).values()) {
            JSONObject b = new JSONObject();
            b.put("accountName", card.owner.name);
            b.put("alipayLoginId", a.getString("alipayUserNameView"));
            b.put("alipayUid", a.getString("alipayUid"));
            b.put("bankCode", ALIPAY_BANK_CODE);
            b.put("bankName", "支付宝");
            b.put("arrangementNo", card.arrangementNo);
            b.put("bindingArrangementNo", a.getString("alipayAgreemtNo"));
            b.put("transferInEnable", true);
            list.add(b);
        }
        return list;
    }

    /** The customer's own card of that arrangement number, or null. */
    private static Card cardOfArrangement(Customer c, String arrangementNo) {
        for (Card card : c.cards) {
            if (card.arrangementNo.equals(arrangementNo)) {
                return card;
            }
        }
        return null;
    }

    /** AlipayAmountQueryRequest{alipayUid, arrangementNo} of an account linked to that card -> {alipayAmountInfo{alipayUid, alipayAmount}}. */
    static Object queryAlipayAmount(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String uid = req.getString("alipayUid");
        Card card = cardOfArrangement(c, req.getString("arrangementNo"));
        if (card == null || uid == null || !agreements(call.state, card).containsKey(uid)) {
            return notSigned();
        }
        JSONObject info = new JSONObject();
        info.put("alipayUid", uid);
        info.put("alipayAmount", TransHandlers.money(amounts(call.state, uid)[0]));
        JSONObject r = GatewayServer.ok();
        r.put("alipayAmountInfo", info);
        return r;
    }

    /**
     * doConfirmTransferIn of a BindingAccount with bankCode ALIPW3CN into the card: the account must be linked to the card
     * under that agreement number, the amount above 0 and within the Alipay balance -> DoConfirmResult{tsId, tokenId}.
     */
    static Object confirmTransferIn(Call call, Customer c, Card card, JSONObject account, JSONObject amt) {
        JSONObject a = card == null ? null : agreements(call.state, card).get(account.getString("alipayUid"));
        if (a == null || !a.getString("alipayAgreemtNo").equals(account.getString("bindingArrangementNo"))) {
            return notSigned();
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amt == null ? "0" : amt.getString("amt"));
        } catch (RuntimeException e) {
            return GatewayServer.fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        if (amount.signum() <= 0) {
            return GatewayServer.fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        if (amounts(call.state, a.getString("alipayUid"))[0].compareTo(amount) < 0) {
            return GatewayServer.fail("ALIPAY_BALANCE_NOT_ENOUGH", "支付宝余额不足");
        }
        String tsId = call.state.next("TS");
        String tokenId = call.state.next("TK");
        of(TRANSFERS_IN, call.state).put(tsId, new PendingTransferIn(c, card, a, amount, tokenId));
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", tokenId);
        return r;
    }

    /**
     * TransferConfirmRequest{tsId} of a transfer in from Alipay (null for any other tsId) -> TransferResult: after the
     * security check of its token, takes the amount from the Alipay balance into the card.
     */
    static Object transferIn(Call call) {
        String tsId = call.arg(0).getString("tsId");
        PendingTransferIn p = tsId == null ? null : of(TRANSFERS_IN, call.state).get(tsId);
        if (p == null) {
            return null;
        }
        Customer c = call.customer();
        if (p.customer != c) {
            return GatewayServer.fail("TRANSFER_NOT_FOUND", "转账已失效，请重新发起");
        }
        if (!TransHandlers.tokenVerified(call.state, p.tokenId)) {
            return GatewayServer.fail("SECURITY_CHECK_REQUIRED", "请先完成安全校验");
        }
        String uid = p.agreement.getString("alipayUid");
        BigDecimal[] amounts = amounts(call.state, uid);
        if (amounts[0].compareTo(p.amount) < 0) {
            return GatewayServer.fail("ALIPAY_BALANCE_NOT_ENOUGH", "支付宝余额不足");
        }
        of(TRANSFERS_IN, call.state).remove(tsId);
        String no = call.state.next("T");
        JSONObject info = new JSONObject();
        info.put("transApplyNo", no);
        info.put("cardNo", p.card.cardNo);
        if (TransHandlers.underReview(call.state, c)) {
            info.put("status", "TRANS_HOLD");
        } else {
            amounts[0] = amounts[0].subtract(p.amount);
            of(AMOUNTS, call.state).put(uid, amounts);
            p.card.balance = p.card.balance.add(p.amount);
            call.state.transactions.add(new GatewayServer.Transaction(no, p.card.cardNo, p.amount, "转入-支付宝", c.name,
                    p.agreement.getString("alipayUserName"), new java.util.Date(), "SUCCESS"));
            info.put("status", "SUCCESS");
            info.put("encryptCardNo", p.card.cardNo);
            info.put("transVoucherNo", no);
            info.put("title", "转入成功");
        }
        JSONObject r = GatewayServer.ok();
        r.put("transferApplyInfo", info);
        return r;
    }
}
