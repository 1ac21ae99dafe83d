// Stand-in for the bank gateway's transfer/bill operations (area trans), part of the gateway stand-in GatewayServer:
// answers from the server's State (customers, cards, transactions); the only state of its own is the set of history
// payees a customer deleted.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;
import com.norriria.gateway.GatewayServer.Transaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class TransHandlers {
    /** Per server state: role id -> account numbers of deleted history payees. */
    private static final Map<State, Map<String, Set<String>>> REMOVED_PAYEES =
            new WeakHashMap<State, Map<String, Set<String>>>();
    /** Per server state: "kind:cardNo" -> limits {single, daily, monthly}; and tsId -> limits waiting for save. */
    private static final Map<State, Map<String, String[]>> LIMITS = new WeakHashMap<State, Map<String, String[]>>();
    private static final String[] DEFAULT_LIMITS = {"50000.00", "200000.00", "1000000.00"};

    static JSONObject money(BigDecimal amount) {
        JSONObject m = new JSONObject();
        m.put("amt", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("currency", "CNY");
        m.put("unit", "元");
        return m;
    }

    static String tail(String cardNo) {
        return cardNo == null || cardNo.length() < 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    static JSONObject bankCard(Card card) {
        JSONObject j = new JSONObject();
        j.put("arrangementNo", card.arrangementNo);
        j.put("cardNo", card.cardNo);
        j.put("encryptCardNo", card.cardNo);
        j.put("currency", "CNY");
        j.put("effectiveRate", "0.30%");
        j.put("actualBalance", money(card.balance));
        j.put("currentAvailableBalance", money(card.balance));
        j.put("freezeAmount", money(BigDecimal.ZERO));
        return j;
    }

    /** () -> TransferIndexResult{memberAccountInfos, bankCards}: a customer with a card holds a settle-type ("1") account. */
    static Object getTransferIndex(Call call) {
        Customer c = call.customer();
        List<JSONObject> accounts = new ArrayList<JSONObject>();
        List<JSONObject> cards = new ArrayList<JSONObject>();
        for (Card card : c.cards) {
            JSONObject account = new JSONObject();
            account.put("accountType", "1");
            account.put("arrangementNo", card.arrangementNo);
            accounts.add(account);
            cards.add(bankCard(card));
        }
        JSONObject r = GatewayServer.ok();
        r.put("memberAccountInfos", accounts);
        r.put("bankCards", cards);
        JSONObject certify = new JSONObject();
        // without an account the page shows the certification guide: "1" = certification needed
        certify.put("visible", c.cards.isEmpty());
        certify.put("certifyStatus", "1");
        r.put("certifyView", certify);
        return r;
    }

    /** TransferCheckBeforeRequest -> a customer without a card cannot transfer. */
    static Object transferCheckBefore(Call call) {
        Customer c = call.customer();
        if (c.cards.isEmpty()) {
            return GatewayServer.fail("ACCOUNT_NOT_OPEN", "请先开通账户");
        }
        return GatewayServer.ok();
    }

    private static Set<String> removed(Call call, Customer c) {
        Map<String, Set<String>> byRole = REMOVED_PAYEES.get(call.state);
        if (byRole == null) {
            byRole = new LinkedHashMap<String, Set<String>>();
            REMOVED_PAYEES.put(call.state, byRole);
        }
        Set<String> set = byRole.get(c.roleId);
        if (set == null) {
            set = new HashSet<String>();
            byRole.put(c.roleId, set);
        }
        return set;
    }

    /** QueryHistoryPayeeRequest{maxCount} -> HistoryPayeeQueryResult{historyPayeeViews}: payees of the caller's transfers, newest first. */
    static Object queryHistoryPayee(Call call) {
        Customer c = call.customer();
        int maxCount = call.args.isEmpty() ? 0 : call.arg(0).getIntValue("maxCount");
        Set<String> removed = removed(call, c);
        Map<String, JSONObject> payees = new LinkedHashMap<String, JSONObject>();
        for (Transaction t : transactionsOf(call, c, null)) {
            if (t.amount.signum() >= 0 || t.counterpartyAccountNo == null || removed.contains(t.counterpartyAccountNo)
                    || payees.containsKey(t.counterpartyAccountNo)) {
                continue;
            }
            boolean ownBank = call.state.cardsByNo.containsKey(t.counterpartyAccountNo);
            JSONObject p = new JSONObject();
            p.put("contactAccountId", t.counterpartyAccountNo);
            p.put("payeeCertName", t.counterpartyName);
            p.put("accountNo", t.counterpartyAccountNo);
            p.put("cardTailNo", tail(t.counterpartyAccountNo));
            p.put("bankCode", ownBank ? "MYBANK" : "OTHER");
            p.put("institutionName", ownBank ? "网商银行" : "其他银行");
            payees.put(t.counterpartyAccountNo, p);
            if (maxCount > 0 && payees.size() >= maxCount) {
                break;
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("historyPayeeViews", new ArrayList<JSONObject>(payees.values()));
        return r;
    }

    /** (String contactAccountId) -> CommonResult; the payee no longer shows in queryHistoryPayee. */
    static Object removeHistoryPayee(Call call) {
        Customer c = call.customer();
        String id = call.args.isEmpty() ? null : call.args.getString(0);
        if (id == null || id.isEmpty()) {
            return GatewayServer.fail("PAYEE_NOT_FOUND", "收款人不存在");
        }
        removed(call, c).add(id);
        return GatewayServer.ok();
    }

    /** Transactions of the caller's cards (of one card when cardNo is given), newest first. */
    static List<Transaction> transactionsOf(Call call, Customer c, String cardNo) {
        List<Transaction> mine = new ArrayList<Transaction>();
        List<Transaction> all = call.state.getTransactions();
        for (int i = all.size() - 1; i >= 0; i--) {
            Transaction t = all.get(i);
            for (Card card : c.cards) {
                if (card.cardNo.equals(t.cardNo) && (cardNo == null || cardNo.isEmpty() || cardNo.equals(t.cardNo))) {
                    mine.add(t);
                }
            }
        }
        return mine;
    }

    static String statusText(String status) {
        return "SUCCESS".equals(status) ? "成功" : status;
    }

    /** WaterRequest{cardNo, page} -> WaterResult{waterDetailView} with the balance after each entry. */
    static Object queryWaterList(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String cardNo = req.getString("cardNo");
        Card card = cardNo == null ? null : call.state.cardsByNo.get(cardNo);
        int page = Math.max(1, req.getIntValue("page"));
        int pageSize = 20;
        List<Transaction> mine = transactionsOf(call, c, cardNo);
        BigDecimal balance = card == null ? BigDecimal.ZERO : card.balance;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (int i = 0; i < mine.size(); i++) {
            Transaction t = mine.get(i);
            if (i >= (page - 1) * pageSize && i < page * pageSize) {
                JSONObject v = new JSONObject();
                v.put("name", t.name);
                v.put("remarks", t.counterpartyName);
                v.put("detailType", t.amount.signum() < 0 ? "OUT" : "IN");
                v.put("amount", money(t.amount));
                v.put("balance", money(balance));
                v.put("bookkeepingDate", day.format(t.time));
                v.put("bookkeepingTime", time.format(t.time));
                v.put("acSrlNbr", t.transactionNo);
                views.add(v);
            }
            balance = balance.subtract(t.amount);
        }
        JSONObject r = GatewayServer.ok();
        r.put("waterDetailView", views);
        r.put("page", page);
        r.put("sizePerPage", pageSize);
        r.put("maxDate", day.format(new java.util.Date()));
        return r;
    }

    /** BillDetailRequest{tradeNo} -> BillDetailResult{content}: the caller's side of that transaction. */
    static Object queryBillDetailView(Call call) {
        Customer c = call.customer();
        String tradeNo = call.arg(0).getString("tradeNo");
        for (Transaction t : transactionsOf(call, c, null)) {
            if (t.transactionNo.equals(tradeNo)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                List<JSONObject> rows = new ArrayList<JSONObject>();
                rows.add(row("amount", "金额", money(t.amount).getString("amt") + "元"));
                rows.add(row("tradeStatus", "状态", statusText(t.status)));
                rows.add(row("tradeName", "交易名称", t.name));
                rows.add(row("tradeTime", "交易时间", format.format(t.time)));
                rows.add(row("bussSeqNo", "交易流水号", t.transactionNo));
                Customer peer = call.state.findCustomer(t.counterpartyAccountNo);
                JSONObject content = new JSONObject();
                content.put("content", com.alibaba.fastjson.JSON.toJSONString(rows));
                content.put("ownerCardNo", t.cardNo);
                content.put("ownerOrgName", "网商银行");
                content.put("ownerName", c.name);
                content.put("oppositeCardNo", t.counterpartyAccountNo);
                content.put("oppositeOrgName", peer != null ? "网商银行" : "其他银行");
                content.put("oppositeName", t.counterpartyName);
                JSONObject r = GatewayServer.ok();
                r.put("content", content.toJSONString());
                return r;
            }
        }
        return GatewayServer.fail("BILL_NOT_FOUND", "账单不存在");
    }

    /** AccountQueryRequest{accountNo} -> PayeeAccountQueryResult: a card of this bank is recognized as BANK with its owner. */
    static Object queryPayeeAccount(Call call) {
        call.customer();
        String accountNo = call.arg(0).getString("accountNo");
        Card card = accountNo == null ? null : call.state.cardsByNo.get(accountNo);
        JSONObject recognition = new JSONObject();
        recognition.put("recognized", card != null);
        if (card != null) {
            JSONObject account = new JSONObject();
            account.put("accountName", card.owner.name);
            account.put("accountNo", card.cardNo);
            account.put("cryptCardNo", card.cardNo);
            account.put("arrangementNo", card.arrangementNo);
            account.put("bankCode", "MYBANK");
            account.put("bankName", "网商银行");
            List<JSONObject> accounts = new ArrayList<JSONObject>();
            accounts.add(account);
            recognition.put("transferType", "BANK");
            recognition.put("payeeAccountList", accounts);
        }
        JSONObject r = GatewayServer.ok();
        r.put("payeeAccountRecognition", recognition);
        return r;
    }

    /** CheckPayeeNameRequest{payeeName} -> payeeNameValid when some customer holds that name. */
    static Object checkPayeeName(Call call) {
        call.customer();
        String name = call.arg(0).getString("payeeName");
        boolean valid = false;
        for (Customer c : call.state.customersByRole.values()) {
            valid |= name != null && name.equals(c.name);
        }
        JSONObject r = GatewayServer.ok();
        r.put("payeeNameValid", valid);
        return r;
    }

    /** TransferOutGoConfirmRequest -> TransferOutCheckBeforeResult: the amount must be covered by the card's balance. */
    static Object checkBeforeTransferOut(Call call) {
        Customer c = call.customer();
        JSONObject form = call.arg(0).getJSONObject("transferOutForm");
        JSONObject amt = form == null ? null : form.getJSONObject("transferAmt");
        Card from = form == null ? null : call.state.findCard(c, form.getString("arrangementNo"));
        try {
            BigDecimal amount = new BigDecimal(amt == null ? "0" : amt.getString("amt"));
            if (from == null || from.balance.compareTo(amount) < 0) {
                return GatewayServer.fail("BALANCE_NOT_ENOUGH", "余额不足");
            }
        } catch (NumberFormatException e) {
            return GatewayServer.fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        return GatewayServer.ok();
    }

    /** QueryTransferApplyRequest{transApplyNo} -> TransferOutApplyResult{transferApplyInfo} of the caller's transfer. */
    static Object queryTransferOutApply(Call call) {
        Customer c = call.customer();
        String no = call.arg(0).getString("transApplyNo");
        for (Transaction t : transactionsOf(call, c, null)) {
            if (t.transactionNo.equals(no) && t.amount.signum() < 0) {
                JSONObject info = new JSONObject();
                info.put("transApplyNo", no);
                info.put("status", t.status);
                info.put("cardNo", t.cardNo);
                info.put("transVoucherNo", no);
                info.put("title", "转账成功");
                JSONObject r = GatewayServer.ok();
                r.put("transferApplyInfo", info);
                return r;
            }
        }
        return GatewayServer.fail("TRANSFER_NOT_FOUND", "转账不存在");
    }

    private static Map<String, String[]> limits(Call call) {
        Map<String, String[]> map = LIMITS.get(call.state);
        if (map == null) {
            map = new HashMap<String, String[]>();
            LIMITS.put(call.state, map);
        }
        return map;
    }

    private static Card ownCard(Call call, Customer c, String cardNo) {
        for (Card card : c.cards) {
            if (card.cardNo.equals(cardNo)) {
                return card;
            }
        }
        throw new GatewayServer.GatewayError(GatewayServer.RESULT_STATUS_BAD_REQUEST, "card " + cardNo + " is not the caller's");
    }

    private static JSONObject limitResult(String kind, Card card, String[] value) {
        JSONObject r = GatewayServer.ok();
        r.put("cardNo", card.cardNo);
        r.put("encryptCardNo", card.cardNo);
        r.put("cardNoView", "**** " + tail(card.cardNo));
        r.put("agreementNo", kind + card.arrangementNo);
        r.put("singleMaxAmount", value[0]);
        r.put("dailyMaxAmount", value[1]);
        r.put("monthlyMaxAmount", value[2]);
        return r;
    }

    /** {cardNo | encryptCardNo} -> the card's limits of one kind ("PAY" quick pay, "TRANS" transfer out). */
    private static Object queryLimit(Call call, String kind) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        Card card = ownCard(call, c, req.getString("encryptCardNo") != null ? req.getString("encryptCardNo") : req.getString("cardNo"));
        String[] value = limits(call).get(kind + ":" + card.cardNo);
        return limitResult(kind, card, value == null ? DEFAULT_LIMITS : value);
    }

    /** MobileLimitAgreementReq{encryptCardNo, single/daily/monthlyMaxAmount} -> tsId; single <= daily <= monthly. */
    private static Object confirmLimit(Call call, String kind) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        Card card = ownCard(call, c, req.getString("encryptCardNo") != null ? req.getString("encryptCardNo") : req.getString("cardNo"));
        String[] value = {req.getString("singleMaxAmount"), req.getString("dailyMaxAmount"), req.getString("monthlyMaxAmount")};
        try {
            BigDecimal single = new BigDecimal(value[0]);
            BigDecimal daily = new BigDecimal(value[1]);
            BigDecimal monthly = new BigDecimal(value[2]);
            if (single.signum() <= 0 || single.compareTo(daily) > 0 || daily.compareTo(monthly) > 0) {
                return GatewayServer.fail("LIMIT_INVALID", "单笔限额不能大于日限额，日限额不能大于月限额");
            }
        } catch (RuntimeException e) {
            return GatewayServer.fail("LIMIT_INVALID", "请输入正确的金额");
        }
        String tsId = call.state.next("LT");
        limits(call).put(tsId, new String[]{kind + ":" + card.cardNo, value[0], value[1], value[2]});
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", call.state.next("TK"));
        return r;
    }

    /** (String tsId) -> the confirmed limits take effect. */
    private static Object saveLimit(Call call, String kind) {
        Customer c = call.customer();
        String tsId = call.args.isEmpty() ? null : call.args.getString(0);
        String[] pending = tsId == null ? null : limits(call).remove(tsId);
        if (pending == null || !pending[0].startsWith(kind + ":")) {
            return GatewayServer.fail("LIMIT_NOT_FOUND", "设置已失效，请重新设置");
        }
        String[] value = {pending[1], pending[2], pending[3]};
        limits(call).put(pending[0], value);
        return limitResult(kind, ownCard(call, c, pending[0].substring(kind.length() + 1)), value);
    }

    static Object queryPayLimit(Call call) {
        return queryLimit(call, "PAY");
    }

    static Object confirmPayLimit(Call call) {
        return confirmLimit(call, "PAY");
    }

    static Object savePayLimit(Call call) {
        return saveLimit(call, "PAY");
    }

    static Object queryTransLimit(Call call) {
        return queryLimit(call, "TRANS");
    }

    static Object confirmTransLimit(Call call) {
        return confirmLimit(call, "TRANS");
    }

    static Object saveTransLimit(Call call) {
        return saveLimit(call, "TRANS");
    }

    /** MobileTransferLoadDataRequest -> MobileTransferLoadDataResult{queryCardAndBalanceV1{cardAndBalances}}. */
    static Object transferPageLoad(Call call) {
        Customer c = call.customer();
        List<JSONObject> cards = new ArrayList<JSONObject>();
        for (Card card : c.cards) {
            JSONObject j = new JSONObject();
            j.put("cardNo", card.cardNo);
            j.put("encryptCardNo", card.cardNo);
            j.put("cardNoView", "**** " + tail(card.cardNo));
            j.put("arrangementNO", card.arrangementNo);
            j.put("balance", money(card.balance));
            cards.add(j);
        }
        JSONObject list = new JSONObject();
        list.put("cardAndBalances", cards);
        JSONObject r = GatewayServer.ok();
        r.put("queryCardAndBalanceV1", list);
        return r;
    }

    private static JSONObject row(String name, String left, String right) {
        JSONObject j = new JSONObject();
        j.put("name", name);
        j.put("left", left);
        j.put("right", right);
        return j;
    }
}
