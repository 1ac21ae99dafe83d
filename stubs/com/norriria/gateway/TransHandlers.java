// Stand-in for the bank gateway's transfer/bill operations (area trans), part of the gateway stand-in GatewayServer:
// answers from the server's State (customers, cards, transactions); state of its own: the history payees a customer
// deleted, the limits, amounts frozen on cards (seed them with TransHandlers.freeze(state, card, amount, reason)), and
// customers under risk review (TransHandlers.putUnderReview(state, customer): their moves are held).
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

public class TransHandlers {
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

    /** One frozen amount of a card. */
    static class Freeze {
        final Card card;
        final BigDecimal amount;
        final String reason;
        final java.util.Date since = new java.util.Date();

        Freeze(Card card, BigDecimal amount, String reason) {
            this.card = card;
            this.amount = amount;
            this.reason = reason;
        }
    }

    private static final Map<State, List<Freeze>> FREEZES = new WeakHashMap<State, List<Freeze>>();

    private static List<Freeze> freezes(State state) {
        synchronized (FREEZES) {
            List<Freeze> list = FREEZES.get(state);
            if (list == null) {
                list = new ArrayList<Freeze>();
                FREEZES.put(state, list);
            }
            return list;
        }
    }

    /** Seed data: freezes part of a card's balance (e.g. by a court order); it stays in the balance but is not available. */
    public static void freeze(State state, Card card, String amount, String reason) {
        synchronized (state) {
            freezes(state).add(new Freeze(card, new BigDecimal(amount), reason));
        }
    }

    static BigDecimal frozen(State state, Card card) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Freeze f : freezes(state)) {
            if (f.card == card) {
                sum = sum.add(f.amount);
            }
        }
        return sum;
    }

    /** FreezeAmountQueryCommand -> MobileTemplateResult{infos}: one JSON record per freeze on the caller's cards. */
    static Object freezeAmountQuery(Call call) {
        Customer c = call.customer();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> infos = new ArrayList<String>();
        for (Freeze f : freezes(call.state)) {
            if (f.card.owner != c) {
                continue;
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            rows.add(row("reason", "冻结原因", f.reason));
            rows.add(row("startDate", "冻结日期", day.format(f.since)));
            rows.add(row("amount", "冻结金额", money(f.amount).getString("amt")));
            JSONObject info = new JSONObject();
            info.put("virtualCardId", f.card.cardNo);
            info.put("certName", c.name);
            info.put("content", com.alibaba.fastjson.JSON.toJSONString(rows));
            infos.add(info.toJSONString());
        }
        JSONObject r = GatewayServer.ok();
        r.put("infos", infos);
        return r;
    }

    static JSONObject bankCard(State state, Card card) {
        BigDecimal frozen = frozen(state, card);
        JSONObject j = new JSONObject();
        j.put("arrangementNo", card.arrangementNo);
        j.put("cardNo", card.cardNo);
        j.put("encryptCardNo", card.cardNo);
        j.put("currency", "CNY");
        j.put("effectiveRate", "0.30%");
        j.put("actualBalance", money(card.balance));
        j.put("currentAvailableBalance", money(card.balance.subtract(frozen)));
        j.put("freezeAmount", money(frozen));
        return j;
    }

    /** Cards that are direct-deposit accounts (type "2": money goes out only to the owner's own bound cards). */
    private static final Map<State, Set<Card>> DIRECT_ACCOUNTS = new WeakHashMap<State, Set<Card>>();

    private static Set<Card> directAccounts(State state) {
        synchronized (DIRECT_ACCOUNTS) {
            Set<Card> set = DIRECT_ACCOUNTS.get(state);
            if (set == null) {
                set = new HashSet<Card>();
                DIRECT_ACCOUNTS.put(state, set);
            }
            return set;
        }
    }

    /** Seed data: makes the card a direct-deposit account (type "2") instead of a settle-type one ("1"). */
    public static void makeDirectAccount(State state, Card card) {
        synchronized (state) {
            directAccounts(state).add(card);
        }
    }

    /** The card's account type in the index: "0" while the customer's account is not upgraded (BindCardAgreementHandlers). */
    static String accountType(State state, Customer c, Card card) {
        return !BindCardAgreementHandlers.upgraded(state, c) ? "0" : directAccounts(state).contains(card) ? "2" : "1";
    }

    /** () -> TransferIndexResult{memberAccountInfos, bankCards}: each card is a settle-type ("1") or direct ("2") account. */
    static Object getTransferIndex(Call call) {
        Customer c = call.customer();
        List<JSONObject> accounts = new ArrayList<JSONObject>();
        List<JSONObject> cards = new ArrayList<JSONObject>();
        for (Card card : c.cards) {
            JSONObject account = new JSONObject();
            account.put("accountType", accountType(call.state, c, card));
            account.put("arrangementNo", card.arrangementNo);
            accounts.add(account);
            cards.add(bankCard(call.state, card));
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
            p.put("institutionName", ownBank ? "本行" : "其他银行");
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

    /** The movement types of the water list: {code, name shown}. */
    private static final String[][] WATER_TYPES = {{"IN", "收入"}, {"OUT", "支出"}};

    /**
     * WaterRequest{cardNo, page, detailType, startDate, endDate (yyyyMMdd)} -> WaterResult{waterDetailView, busType}
     * with the balance after each entry and its type's name; detailType "IN" / "OUT" keeps only money in / out.
     */
    static Object queryWaterList(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String cardNo = req.getString("cardNo");
        String detailType = req.getString("detailType");
        String startDate = req.getString("startDate");
        String endDate = req.getString("endDate");
        Card card = cardNo == null ? null : call.state.cardsByNo.get(cardNo);
        int page = Math.max(1, req.getIntValue("page"));
        int pageSize = 20;
        List<Transaction> mine = transactionsOf(call, c, cardNo);
        BigDecimal balance = card == null ? BigDecimal.ZERO : card.balance;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        SimpleDateFormat compact = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<JSONObject> views = new ArrayList<JSONObject>();
        int matched = 0;
        for (int i = 0; i < mine.size(); i++) {
            Transaction t = mine.get(i);
            String type = t.amount.signum() < 0 ? "OUT" : "IN";
            String date = compact.format(t.time);
            boolean match = (detailType == null || detailType.isEmpty() || detailType.equals(type))
                    && (startDate == null || date.compareTo(startDate) >= 0)
                    && (endDate == null || date.compareTo(endDate) <= 0);
            if (match && matched >= (page - 1) * pageSize && matched < page * pageSize) {
                JSONObject v = new JSONObject();
                v.put("name", t.name);
                v.put("remarks", t.counterpartyName);
                v.put("detailType", type.equals(WATER_TYPES[0][0]) ? WATER_TYPES[0][1] : WATER_TYPES[1][1]);
                v.put("amount", money(t.amount));
                v.put("balance", money(balance));
                v.put("bookkeepingDate", day.format(t.time));
                v.put("bookkeepingTime", time.format(t.time));
                v.put("acSrlNbr", t.transactionNo);
                views.add(v);
            }
            if (match) {
                matched++;
            }
            balance = balance.subtract(t.amount);
        }
        List<JSONObject> busTypes = new ArrayList<JSONObject>();
        for (String[] b : WATER_TYPES) {
            JSONObject j = new JSONObject();
            j.put("code", b[0]);
            j.put("name", b[1]);
            busTypes.add(j);
        }
        JSONObject r = GatewayServer.ok();
        r.put("waterDetailView", views);
        r.put("busType", busTypes);
        r.put("detailType", detailType);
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
                content.put("ownerOrgName", "本行");
                content.put("ownerName", c.name);
                content.put("oppositeCardNo", t.counterpartyAccountNo);
                content.put("oppositeOrgName", peer != null ? "本行" : "其他银行");
                content.put("oppositeName", t.counterpartyName);
                JSONObject r = GatewayServer.ok();
                r.put("content", content.toJSONString());
                return r;
            }
        }
        return GatewayServer.fail("BILL_NOT_FOUND", "账单不存在");
    }

    /** PayeeAccountFormRequest{arrangementNo} -> PayeeAccountFormResult{payeeAccountForm} for the caller's paying card. */
    static Object getPayeeAccountForm(Call call) {
        Customer c = call.customer();
        Card from = call.state.findCard(c, call.arg(0).getString("arrangementNo"));
        if (from == null) {
            return GatewayServer.fail("ACCOUNT_NOT_OPEN", "请先开通账户");
        }
        JSONObject form = new JSONObject();
        form.put("arrangementNo", from.arrangementNo);
        form.put("transferChannelSeqNo", call.state.next("TC"));
        JSONObject r = GatewayServer.ok();
        r.put("payeeAccountForm", form);
        return r;
    }

    /**
     * The cards of this bank that money paid to this account number reaches: the card itself, or for a mobile number
     * the card bound to it by each customer with that number who opened phone-number transfer; empty for any other.
     */
    static List<Card> payeeCards(State state, String accountNo) {
        List<Card> cards = new ArrayList<Card>();
        Card card = accountNo == null ? null : state.cardsByNo.get(accountNo);
        if (card != null) {
            cards.add(card);
            return cards;
        }
        for (Customer c : new ArrayList<Customer>(state.customersByRole.values())) {
            TransPhoneHandlers.Binding binding = accountNo != null && accountNo.equals(c.mobileNo)
                    ? TransPhoneHandlers.binding(state, c) : null;
            if (binding != null) {
                cards.add(binding.card);
            }
        }
        return cards;
    }

    /** The first card that money paid to this account number reaches, or null. */
    static Card payeeCard(State state, String accountNo) {
        return payeeCard(state, accountNo, null);
    }

    /** Of those cards, the one of the payee account the payer chose (its arrangement number; null: the first), or null. */
    static Card payeeCard(State state, String accountNo, String arrangementNo) {
        for (Card card : payeeCards(state, accountNo)) {
            if (arrangementNo == null || arrangementNo.equals(card.arrangementNo)) {
                return card;
            }
        }
        return null;
    }

    /**
     * AccountQueryRequest{accountNo} -> PayeeAccountQueryResult: a card of this bank is recognized as BANK with its
     * owner; a mobile number as PHONE with the bound card of each customer with that number who opened phone-number
     * transfer, its number and the owner's name masked (the app's chooser shows them, and bank code MYBKC1CN as this
     * bank's; the chosen one's arrangement number comes back with the transfer).
     */
    static Object queryPayeeAccount(Call call) {
        call.customer();
        String accountNo = call.arg(0).getString("accountNo");
        List<Card> cards = payeeCards(call.state, accountNo);
        boolean phone = !cards.isEmpty() && !cards.get(0).cardNo.equals(accountNo);
        JSONObject recognition = new JSONObject();
        recognition.put("recognized", !cards.isEmpty());
        if (!cards.isEmpty()) {
            List<JSONObject> accounts = new ArrayList<JSONObject>();
            for (Card card : cards) {
                JSONObject account = new JSONObject();
                account.put("accountName", phone && card.owner.name != null ? card.owner.name.replaceAll(".(?=.)", "*") : card.owner.name);
                account.put("accountNo", phone ? "**** " + tail(card.cardNo) : card.cardNo);
                if (!phone) {
                    account.put("cryptCardNo", card.cardNo);
                }
                account.put("arrangementNo", card.arrangementNo);
                account.put("bankCode", phone ? "MYBKC1CN" : "MYBANK");
                account.put("bankName", "本行");
                accounts.add(account);
            }
            recognition.put("transferType", phone ? "PHONE" : "BANK");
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

    /**
     * TransferOutGoConfirmRequest -> TransferOutCheckBeforeResult: the amount must be covered by the card's balance and
     * stay within its transfer limits.
     */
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
            JSONObject over = overLimit(call, from, amount);
            if (over != null) {
                return over;
            }
        } catch (NumberFormatException e) {
            return GatewayServer.fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        // a card of this bank needs no sub-branch; another bank's card is routed through one the payer picks
        boolean ownBank = form != null && payeeCard(call.state, form.getString("payeeAccountNo")) != null;
        JSONObject router = new JSONObject();
        router.put("myBankPayee", ownBank);
        router.put("needInputBankBranch", !ownBank);
        router.put("arriveDateType", "REAL_TIME");
        JSONObject r = GatewayServer.ok();
        r.put("transferRouterAbility", router);
        return r;
    }

    /**
     * The card's transfer limits (set on the limit screen, else the defaults) against this amount alone, and with what
     * went out of the card today and this month: AE15115021020001 naming the first one passed, or null within them.
     */
    static JSONObject overLimit(Call call, Card card, BigDecimal amount) {
        String[] limit = limits(call).get("TRANS:" + card.cardNo);
        limit = limit == null ? DEFAULT_LIMITS : limit;
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = day.format(new java.util.Date());
        BigDecimal[] sums = {amount, amount, amount};
        for (Transaction t : transactionsOf(call, card.owner, card.cardNo)) {
            String date = day.format(t.time);
            if (t.amount.signum() < 0 && date.startsWith(today.substring(0, 6))) {
                sums[2] = sums[2].subtract(t.amount);
                sums[1] = date.equals(today) ? sums[1].subtract(t.amount) : sums[1];
            }
        }
        String[] names = {"单笔", "每日", "每月"};
        for (int i = 0; i < 3; i++) {
            if (sums[i].compareTo(new BigDecimal(limit[i])) > 0) {
                return GatewayServer.fail("AE15115021020001", "超过" + names[i] + "转账限额" + limit[i] + "元，可修改限额后再转");
            }
        }
        return null;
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
                info.put("encryptCardNo", t.cardNo);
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
        String tokenId = call.state.next("TK");
        limits(call).put(tsId, new String[]{kind + ":" + card.cardNo, value[0], value[1], value[2], tokenId});
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", tokenId);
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
        if (!verified(call.state).contains(pending[4])) {
            limits(call).put(tsId, pending);
            return GatewayServer.fail("SECURITY_CHECK_REQUIRED", "请先完成安全校验");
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

    /** MobileTransferLoadDataRequest -> MobileTransferLoadDataResult{queryCardAndBalanceV1{cardAndBalances}, queryCustCardListV1 when asked}. */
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
        com.alibaba.fastjson.JSONArray keys = call.args.isEmpty() ? null : call.arg(0).getJSONArray("transferRequestKey");
        if (keys != null && keys.contains("queryCustCardListV1")) {
            // the card list alone (the Alipay account page's card)
            JSONObject custCards = new JSONObject();
            custCards.put("cardList", cards);
            r.put("queryCustCardListV1", custCards);
        }
        return r;
    }

    // ---- security check of an operation's token (trade password) ----

    private static final Map<State, Set<String>> VERIFIED_TOKENS = new WeakHashMap<State, Set<String>>();

    private static Set<String> verified(State state) {
        synchronized (VERIFIED_TOKENS) {
            Set<String> set = VERIFIED_TOKENS.get(state);
            if (set == null) {
                set = new HashSet<String>();
                VERIFIED_TOKENS.put(state, set);
            }
            return set;
        }
    }

    /** Whether the trade password was given for this operation token. */
    static boolean tokenVerified(State state, String tokenId) {
        return tokenId != null && verified(state).contains(tokenId);
    }

    /**
     * FciRpcRequest{tokenId, operationTypeCode "00" query / "02" verify, validateType, data} -> FciRpcResponse: a token
     * asks for the trade password until one is given. The password arrives RSA-encrypted with the bank's key, which
     * this stand-in does not hold, so only its presence is checked.
     */
    static Object validateProcess(Call call) {
        call.customer();
        JSONObject req = call.arg(0);
        String tokenId = req.getString("tokenId");
        if (tokenId == null || tokenId.isEmpty()) {
            return GatewayServer.fail("TOKEN_INVALID", "安全校验已失效");
        }
        Set<String> verified = verified(call.state);
        JSONObject r = GatewayServer.ok();
        if ("02".equals(req.getString("operationTypeCode"))) {
            JSONObject data = req.getString("data") == null ? null : com.alibaba.fastjson.JSON.parseObject(req.getString("data"));
            JSONObject pwd = data == null ? null : data.getJSONObject("trade_password");
            if (!"trade_password".equals(req.getString("validateType")) || pwd == null
                    || pwd.getString("trade_password") == null || pwd.getString("trade_password").isEmpty()) {
                return GatewayServer.fail("trade_password_error", "交易密码错误");
            }
            verified.add(tokenId);
        }
        r.put("finish", verified.contains(tokenId));
        if (!verified.contains(tokenId)) {
            r.put("validateType", "trade_password");
        }
        return r;
    }

    // ---- transfer in from a bound card, transfer out of a direct account to a bound card ----

    /** A movement between a card of this bank and one of the owner's bound cards, between confirm and submit. */
    static class PendingMove {
        final Customer customer;
        final Card card;
        final JSONObject bound;
        /** Signed for the card: positive in, negative out. */
        final BigDecimal amount;
        final String tokenId;

        PendingMove(Customer customer, Card card, JSONObject bound, BigDecimal amount, String tokenId) {
            this.customer = customer;
            this.card = card;
            this.bound = bound;
            this.amount = amount;
            this.tokenId = tokenId;
        }
    }

    private static final Map<State, Map<String, PendingMove>> PENDING_MOVES = new WeakHashMap<State, Map<String, PendingMove>>();
    private static final String BOUND_CARD_LIMIT = "50000.00";

    /** Per server state: customers under risk review, whose moves are held (TRANS_HOLD) until support calls them. */
    private static final Map<State, Set<Customer>> UNDER_REVIEW = new WeakHashMap<State, Set<Customer>>();

    /** Seed data: puts the customer under risk review; its transfers in and direct transfers out are held, no money moves. */
    public static void putUnderReview(State state, Customer c) {
        synchronized (UNDER_REVIEW) {
            Set<Customer> set = UNDER_REVIEW.get(state);
            if (set == null) {
                set = new HashSet<Customer>();
                UNDER_REVIEW.put(state, set);
            }
            set.add(c);
        }
    }

    static boolean underReview(State state, Customer c) {
        synchronized (UNDER_REVIEW) {
            Set<Customer> set = UNDER_REVIEW.get(state);
            return set != null && set.contains(c);
        }
    }

    private static Map<String, PendingMove> pendingMoves(State state) {
        synchronized (PENDING_MOVES) {
            Map<String, PendingMove> map = PENDING_MOVES.get(state);
            if (map == null) {
                map = new HashMap<String, PendingMove>();
                PENDING_MOVES.put(state, map);
            }
            return map;
        }
    }

    /** The customer's bound cards as BindingAccounts (bindingArrangementNo = "B" + card number, or the one signed since). */
    private static List<JSONObject> bindingAccounts(Call call, Customer c) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject bound : AccountHandlers.boundCards(call.state, c).values()) {
            String cardNo = bound.getString("cryptCardNo");
            JSONObject a = new JSONObject();
            a.put("accountName", c.name);
            a.put("accountNo", bound.getString("cardNoView"));
            a.put("cryptCardNo", cardNo);
            a.put("bankCode", bound.getString("instId"));
            a.put("bankName", bound.getString("instName"));
            a.put("bindingArrangementNo", BindCardAgreementHandlers.arrangementNo(call.state, c, cardNo));
            a.put("needResignArrangement", BindCardAgreementHandlers.onOldArrangement(call.state, c, cardNo));
            a.put("transferInEnable", true);
            a.put("cardLimit", BOUND_CARD_LIMIT);
            a.put("cardLimitDesc", "单笔限额" + BOUND_CARD_LIMIT + "元");
            list.add(a);
        }
        return list;
    }

    private static JSONObject boundCard(Call call, Customer c, String bindingArrangementNo) {
        for (JSONObject bound : AccountHandlers.boundCards(call.state, c).values()) {
            if (BindCardAgreementHandlers.arrangementNo(call.state, c, bound.getString("cryptCardNo")).equals(bindingArrangementNo)) {
                return bound;
            }
        }
        return null;
    }

    /** Confirms a move: amount > 0, within the bound card's limit, and (out) within the available balance. */
    private static Object confirmMove(Call call, Customer c, Card card, JSONObject bound, JSONObject amt, boolean in) {
        if (card == null || bound == null) {
            return GatewayServer.fail("ACCOUNT_INVALID", "请选择银行卡");
        }
        JSONObject update = arrangementToUpdate(call.state, c, bound);
        if (update != null) {
            return update;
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
        if (amount.compareTo(new BigDecimal(BOUND_CARD_LIMIT)) > 0) {
            return GatewayServer.fail("OVER_LIMIT", "单笔超过限额");
        }
        if (!in && card.balance.subtract(frozen(call.state, card)).compareTo(amount) < 0) {
            return GatewayServer.fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        String tsId = call.state.next("TS");
        String tokenId = call.state.next("TK");
        pendingMoves(call.state).put(tsId, new PendingMove(c, card, bound, in ? amount : amount.negate(), tokenId));
        JSONObject r = GatewayServer.ok();
        r.put("tsId", tsId);
        r.put("tokenId", tokenId);
        return r;
    }

    /** TransferConfirmRequest{tsId} -> TransferResult: after the security check of its token, moves the money. */
    private static Object submitMove(Call call) {
        Customer c = call.customer();
        String tsId = call.arg(0).getString("tsId");
        PendingMove m = tsId == null ? null : pendingMoves(call.state).get(tsId);
        if (m == null || m.customer != c) {
            return GatewayServer.fail("TRANSFER_NOT_FOUND", "转账已失效，请重新发起");
        }
        if (!verified(call.state).contains(m.tokenId)) {
            return GatewayServer.fail("SECURITY_CHECK_REQUIRED", "请先完成安全校验");
        }
        if (m.amount.signum() < 0 && m.card.balance.subtract(frozen(call.state, m.card)).compareTo(m.amount.negate()) < 0) {
            return GatewayServer.fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        pendingMoves(call.state).remove(tsId);
        String no = call.state.next("T");
        JSONObject processing = holdInProcess(call.state, m, no);
        if (processing != null) {
            return processing;
        }
        if (underReview(call.state, c)) {
            JSONObject held = new JSONObject();
            held.put("transApplyNo", no);
            held.put("status", "TRANS_HOLD");
            held.put("cardNo", m.card.cardNo);
            JSONObject r = GatewayServer.ok();
            r.put("transferApplyInfo", held);
            return r;
        }
        JSONObject r = GatewayServer.ok();
        r.put("transferApplyInfo", settle(call.state, c, m, no));
        return r;
    }

    /** Moves the money of the move as transfer no (the balance and the movement); its SUCCESS transferApplyInfo. */
    private static JSONObject settle(State state, Customer c, PendingMove m, String no) {
        m.card.balance = m.card.balance.add(m.amount);
        state.transactions.add(new Transaction(no, m.card.cardNo, m.amount,
                (m.amount.signum() > 0 ? "转入-" : "转出-") + m.bound.getString("instName"), c.name,
                m.bound.getString("cryptCardNo"), new java.util.Date(), "SUCCESS"));
        return applyInfo(no, m.card.cardNo, "SUCCESS", m.amount.signum() > 0 ? "转入成功" : "转出成功");
    }

    /** A transferApplyInfo: the transfer's number (its voucher too), status, card and title. */
    private static JSONObject applyInfo(String no, String cardNo, String status, String title) {
        JSONObject info = new JSONObject();
        info.put("transApplyNo", no);
        info.put("status", status);
        info.put("cardNo", cardNo);
        info.put("encryptCardNo", cardNo);
        info.put("transVoucherNo", no);
        info.put("title", title);
        return info;
    }

    /** TransferInFormRequest{arrangementNo} -> TransferInFormResult{transferInForm, bindingAccounts}. */
    static Object getTransferInForm(Call call) {
        Customer c = call.customer();
        Card card = call.state.findCard(c, call.arg(0).getString("arrangementNo"));
        if (card == null) {
            return GatewayServer.fail("ACCOUNT_NOT_OPEN", "请先开通账户");
        }
        List<JSONObject> accounts = bindingAccounts(call, c);
        accounts.addAll(AlipayAgreementHandlers.transferInAccounts(call.state, card));
        JSONObject form = new JSONObject();
        form.put("arrangementNo", card.arrangementNo);
        form.put("transferChannelSeqNo", call.state.next("TC"));
        form.put("bindingAccount", accounts.isEmpty() ? null : accounts.get(0));
        JSONObject r = GatewayServer.ok();
        r.put("transferInForm", form);
        r.put("bindingAccounts", accounts);
        return r;
    }

    /** TransferInDoConfirmRequest{transferInForm{transferAmt, arrangementNo, bindingAccount}} -> DoConfirmResult{tsId, tokenId}. */
    static Object doConfirmTransferIn(Call call) {
        Customer c = call.customer();
        JSONObject form = call.arg(0).getJSONObject("transferInForm");
        if (form == null) {
            throw new GatewayServer.GatewayError(GatewayServer.RESULT_STATUS_BAD_REQUEST, "transferInForm missing");
        }
        JSONObject account = form.getJSONObject("bindingAccount");
        if (account != null && AlipayAgreementHandlers.ALIPAY_BANK_CODE.equals(account.getString("bankCode"))) {
            return AlipayAgreementHandlers.confirmTransferIn(call, c, call.state.findCard(c, form.getString("arrangementNo")),
                    account, form.getJSONObject("transferAmt"));
        }
        return confirmMove(call, c, call.state.findCard(c, form.getString("arrangementNo")),
                account == null ? null : boundCard(call, c, account.getString("bindingArrangementNo")),
                form.getJSONObject("transferAmt"), true);
    }

    static Object transferIn(Call call) {
        Object fromAlipay = AlipayAgreementHandlers.transferIn(call);
        if (fromAlipay != null) {
            return fromAlipay;
        }
        return submitMove(call);
    }

    /** DirectAccountTransferOutFormRequest{arrangementNo} -> {directAccountTransferOutForm, memberAccountInfo, bankCard}. */
    static Object getDirectTransferOutForm(Call call) {
        Customer c = call.customer();
        Card card = call.state.findCard(c, call.arg(0).getString("arrangementNo"));
        if (card == null) {
            return GatewayServer.fail("ACCOUNT_NOT_OPEN", "请先开通账户");
        }
        List<JSONObject> accounts = bindingAccounts(call, c);
        JSONObject form = new JSONObject();
        form.put("arrangementNo", card.arrangementNo);
        form.put("transferChannelSeqNo", call.state.next("TC"));
        if (!accounts.isEmpty()) {
            form.put("bindingArrangementNo", accounts.get(0).getString("bindingArrangementNo"));
            form.put("bindingAccountBankCode", accounts.get(0).getString("bankCode"));
        }
        JSONObject member = new JSONObject();
        member.put("accountType", directAccounts(call.state).contains(card) ? "2" : "1");
        member.put("arrangementNo", card.arrangementNo);
        member.put("bindingAccounts", accounts);
        JSONObject r = GatewayServer.ok();
        r.put("directAccountTransferOutForm", form);
        r.put("memberAccountInfo", member);
        r.put("bankCard", bankCard(call.state, card));
        return r;
    }

    /**
     * DirectAccountCheckBeforeTransferOutRequest{directAccountTransferOutForm} -> transferRouterAbility (no branch
     * needed), or AE15115021020001 above the card's transfer limits.
     */
    static Object checkBeforeDirectTransfer(Call call) {
        Customer c = call.customer();
        JSONObject form = call.arg(0).getJSONObject("directAccountTransferOutForm");
        Card card = form == null ? null : call.state.findCard(c, form.getString("arrangementNo"));
        JSONObject amt = form == null ? null : form.getJSONObject("transferAmt");
        JSONObject over = card == null || amt == null ? null : overLimit(call, card, new BigDecimal(amt.getString("amt")));
        if (over != null) {
            return over;
        }
        JSONObject router = new JSONObject();
        router.put("needInputBankBranch", false);
        router.put("myBankPayee", false);
        router.put("arriveDateType", "REAL_TIME");
        JSONObject r = GatewayServer.ok();
        r.put("transferRouterAbility", router);
        return r;
    }

    /** DirectAccountTransferOutDoConfirmRequest{directAccountTransferOutForm} -> DoConfirmResult{tsId, tokenId}. */
    static Object goConfirmDirectTransfer(Call call) {
        Customer c = call.customer();
        JSONObject form = call.arg(0).getJSONObject("directAccountTransferOutForm");
        if (form == null) {
            throw new GatewayServer.GatewayError(GatewayServer.RESULT_STATUS_BAD_REQUEST, "directAccountTransferOutForm missing");
        }
        return confirmMove(call, c, call.state.findCard(c, form.getString("arrangementNo")),
                boundCard(call, c, form.getString("bindingArrangementNo")), form.getJSONObject("transferAmt"), false);
    }

    static Object submitDirectTransfer(Call call) {
        return submitMove(call);
    }

    // ---- bound cards whose arrangement needs an update (AE15112059999129) ----

    /** Per server state: "roleId/cardNo" of bound cards whose arrangement must be updated before a transfer. */
    private static final Map<State, Set<String>> ARRANGEMENTS_TO_UPDATE = new WeakHashMap<State, Set<String>>();

    private static Set<String> arrangementsToUpdate(State state) {
        synchronized (ARRANGEMENTS_TO_UPDATE) {
            Set<String> set = ARRANGEMENTS_TO_UPDATE.get(state);
            if (set == null) {
                set = new HashSet<String>();
                ARRANGEMENTS_TO_UPDATE.put(state, set);
            }
            return set;
        }
    }

    /**
     * Seed data: the arrangement of the customer's bound card needs an update; a transfer in from it or a direct
     * transfer out to it answers AE15112059999129 until updateCardArrangement updates it.
     */
    public static void arrangementNeedsUpdate(State state, Customer c, String boundCardNo) {
        arrangementsToUpdate(state).add(c.roleId + "/" + boundCardNo);
    }

    private static JSONObject arrangementToUpdate(State state, Customer c, JSONObject bound) {
        if (!arrangementsToUpdate(state).contains(c.roleId + "/" + bound.getString("cryptCardNo"))) {
            return null;
        }
        return GatewayServer.fail("AE15112059999129", "该卡的协议需要更新，更新后可继续转账");
    }

    /**
     * CardArragementInfo{cryptCardNo, cardHolderName, cardInstId, arrangementNo} -> AdjustCardAgreementResult{cardInfo}:
     * updates the arrangement of one of the caller's bound cards.
     */
    static Object updateCardArrangement(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String cardNo = req.getString("cryptCardNo");
        JSONObject bound = cardNo == null ? null : AccountHandlers.boundCards(call.state, c).get(cardNo);
        if (bound == null
                || !BindCardAgreementHandlers.arrangementNo(call.state, c, cardNo).equals(req.getString("arrangementNo"))) {
            return GatewayServer.fail("CARD_NOT_BOUND", "该卡未绑定");
        }
        arrangementsToUpdate(call.state).remove(c.roleId + "/" + cardNo);
        JSONObject info = new JSONObject();
        info.put("cryptCardNo", cardNo);
        info.put("cardNoView", bound.getString("cardNoView"));
        info.put("cardHolderName", c.name);
        info.put("instId", bound.getString("instId"));
        info.put("instName", bound.getString("instName"));
        info.put("binded", true);
        info.put("userId", c.roleId);
        JSONObject r = GatewayServer.ok();
        r.put("cardInfo", info);
        return r;
    }

    // ---- transfers in still in process ----

    /** A transfer in answered PROCESSING: settles once `queries` more status queries were answered. */
    static class InProcess {
        final PendingMove move;
        int queries;

        InProcess(PendingMove move, int queries) {
            this.move = move;
            this.queries = queries;
        }
    }

    /** Per server state: cards whose transfers in stay in process for that many status queries. */
    private static final Map<State, Map<Card, Integer>> SLOW_CARDS = new WeakHashMap<State, Map<Card, Integer>>();
    /** Per server state: transfers in still in process, by transApplyNo. */
    private static final Map<State, Map<String, InProcess>> IN_PROCESS = new WeakHashMap<State, Map<String, InProcess>>();
    private static final int QUERY_INTERVAL_SECONDS = 2;

    /**
     * Seed data: a transfer in to the card answers PROCESSING and stays in process for that many status queries
     * (queryTransferInApply); the next one settles it, and the money moves then.
     */
    public static void transferInInProcess(State state, Card card, int queries) {
        synchronized (SLOW_CARDS) {
            Map<Card, Integer> map = SLOW_CARDS.get(state);
            if (map == null) {
                map = new HashMap<Card, Integer>();
                SLOW_CARDS.put(state, map);
            }
            map.put(card, queries);
        }
    }

    private static Map<String, InProcess> inProcess(State state) {
        synchronized (IN_PROCESS) {
            Map<String, InProcess> map = IN_PROCESS.get(state);
            if (map == null) {
                map = new HashMap<String, InProcess>();
                IN_PROCESS.put(state, map);
            }
            return map;
        }
    }

    /** A transfer in to a card so seeded: kept in process and answered PROCESSING, or null for any other move. */
    private static JSONObject holdInProcess(State state, PendingMove m, String no) {
        Integer queries;
        synchronized (SLOW_CARDS) {
            queries = SLOW_CARDS.get(state) == null ? null : SLOW_CARDS.get(state).get(m.card);
        }
        if (queries == null || m.amount.signum() <= 0) {
            return null;
        }
        synchronized (IN_PROCESS) {
            inProcess(state).put(no, new InProcess(m, queries));
        }
        JSONObject r = GatewayServer.ok();
        r.put("transferApplyInfo", processingInfo(no, m));
        // one query to spare: the page takes a PROCESSING answer to its last query as final
        r.put("queryNumber", queries + 1);
        r.put("queryInterval", QUERY_INTERVAL_SECONDS);
        return r;
    }

    private static JSONObject processingInfo(String no, PendingMove m) {
        JSONObject info = applyInfo(no, m.card.cardNo, "PROCESSING", "转入处理中");
        info.put("summary", "银行处理中，请稍候");
        return info;
    }

    /**
     * QueryTransferApplyRequest{transApplyNo} -> TransferInApplyResult{transferApplyInfo} of the caller's transfer in:
     * one still in process counts the query down and settles (the money moves) once its queries are spent.
     */
    static Object queryTransferInApply(Call call) {
        Customer c = call.customer();
        String no = call.arg(0).getString("transApplyNo");
        JSONObject r = GatewayServer.ok();
        synchronized (IN_PROCESS) {
            InProcess p = no == null ? null : inProcess(call.state).get(no);
            if (p != null && p.move.customer == c) {
                if (p.queries-- > 0) {
                    r.put("transferApplyInfo", processingInfo(no, p.move));
                    return r;
                }
                inProcess(call.state).remove(no);
                r.put("transferApplyInfo", settle(call.state, c, p.move, no));
                return r;
            }
        }
        for (Transaction t : transactionsOf(call, c, null)) {
            if (t.transactionNo.equals(no) && t.amount.signum() > 0) {
                r.put("transferApplyInfo", applyInfo(no, t.cardNo, t.status, "转入成功"));
                return r;
            }
        }
        return GatewayServer.fail("TRANSFER_NOT_FOUND", "转账不存在");
    }

    // ---- bank and sub-branch directory (the server's reference data) ----

    /** {code, name, spell}; the first four are the "hot" banks. */
    private static final String[][] BANKS = {
            {"MYBANK", "本行", "benhang"}, {"ICBC", "中国工商银行", "zhongguogongshangyinhang"},
            {"CCB", "中国建设银行", "zhongguojiansheyinhang"}, {"CMB", "招商银行", "zhaoshangyinhang"},
            {"ABC", "中国农业银行", "zhongguonongyeyinhang"}, {"BOC", "中国银行", "zhongguoyinhang"},
            {"COMM", "交通银行", "jiaotongyinhang"}, {"PSBC", "中国邮政储蓄银行", "zhongguoyouzhengchuxuyinhang"}};
    /** {provinceCode, provinceName, cityCode, cityName}. */
    private static final String[][] CITIES = {
            {"33", "浙江省", "3301", "杭州市"}, {"33", "浙江省", "3302", "宁波市"},
            {"31", "上海市", "3100", "上海市"}, {"11", "北京市", "1100", "北京市"}};
    /** Sub-branch names per city; every bank has one of each. */
    private static final String[] BRANCH_SUFFIX = {"分行营业部", "西湖支行", "滨江支行"};
    private static final int PAGE_SIZE = 10;

    private static JSONObject bankInfo(String code, String name, String spell) {
        JSONObject b = new JSONObject();
        b.put("code", code);
        b.put("name", name);
        b.put("spellInfo", spell);
        return b;
    }

    /** Sub-branches of one bank (of one city when cityCode is given): code = bank + city + index. */
    private static List<JSONObject> branches(String bankCode, String cityCode) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String[] bank : BANKS) {
            if (!bank[0].equals(bankCode)) {
                continue;
            }
            for (String[] city : CITIES) {
                if (cityCode != null && !cityCode.equals(city[2])) {
                    continue;
                }
                for (int i = 0; i < BRANCH_SUFFIX.length; i++) {
                    String cityName = city[3].substring(0, city[3].length() - 1);
                    list.add(bankInfo(bank[0] + city[2] + i, bank[1] + cityName + BRANCH_SUFFIX[i], null));
                }
            }
        }
        return list;
    }

    private static JSONObject page(List<JSONObject> all, int pageNo) {
        int pageCount = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JSONObject r = GatewayServer.ok();
        r.put("pageNo", pageNo);
        r.put("pageCount", pageCount);
        r.put("banks", all.subList(Math.min(all.size(), pageNo * PAGE_SIZE), Math.min(all.size(), (pageNo + 1) * PAGE_SIZE)));
        return r;
    }

    /** () -> BankQueryResult{banks}: the hot banks. */
    static Object queryHotBank(Call call) {
        call.customer();
        List<JSONObject> hot = new ArrayList<JSONObject>();
        for (int i = 0; i < 4; i++) {
            hot.add(bankInfo(BANKS[i][0], BANKS[i][1], BANKS[i][2]));
        }
        JSONObject r = GatewayServer.ok();
        r.put("banks", hot);
        return r;
    }

    /**
     * BankQueryRequest{keyword, pageNo, bankCode} -> BankQueryResult{banks, pageNo, pageCount}: without bankCode the
     * banks whose name or spelling holds the keyword, with it that bank's sub-branches whose name holds it.
     */
    static Object queryBank(Call call) {
        call.customer();
        JSONObject req = call.arg(0);
        String keyword = req.getString("keyword") == null ? "" : req.getString("keyword");
        String bankCode = req.getString("bankCode");
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (bankCode == null || bankCode.isEmpty()) {
            for (String[] bank : BANKS) {
                if (bank[1].contains(keyword) || bank[2].contains(keyword.toLowerCase(Locale.US))) {
                    found.add(bankInfo(bank[0], bank[1], bank[2]));
                }
            }
        } else {
            for (JSONObject branch : branches(bankCode, null)) {
                if (branch.getString("name").contains(keyword)) {
                    found.add(branch);
                }
            }
        }
        return page(found, Math.max(0, req.getIntValue("pageNo")));
    }

    /** DistrictQueryRequest{bankCode = a sub-branch code} -> DistrictQueryResult{province, city} of that branch. */
    static Object querySubBranchDistrict(Call call) {
        call.customer();
        String code = call.arg(0).getString("bankCode");
        for (String[] city : CITIES) {
            for (String[] bank : BANKS) {
                if (code != null && code.startsWith(bank[0] + city[2])) {
                    JSONObject r = GatewayServer.ok();
                    r.put("province", district(city[0], city[1]));
                    r.put("city", district(city[2], city[3]));
                    return r;
                }
            }
        }
        return GatewayServer.fail("BRANCH_NOT_FOUND", "未找到该支行");
    }

    private static JSONObject district(String code, String name) {
        JSONObject d = new JSONObject();
        d.put("code", code);
        d.put("name", name);
        return d;
    }

    /** ProvinceQueryRequest{bankCode} -> ProvinceQueryResult{provinces}. */
    static Object queryProvince(Call call) {
        call.customer();
        Map<String, JSONObject> provinces = new LinkedHashMap<String, JSONObject>();
        for (String[] city : CITIES) {
            provinces.put(city[0], district(city[0], city[1]));
        }
        JSONObject r = GatewayServer.ok();
        r.put("provinces", new ArrayList<JSONObject>(provinces.values()));
        return r;
    }

    /** CityQueryRequest{provinceCode, bankCode} -> CityQueryResult{cities}. */
    static Object queryCity(Call call) {
        call.customer();
        String provinceCode = call.arg(0).getString("provinceCode");
        List<JSONObject> cities = new ArrayList<JSONObject>();
        for (String[] city : CITIES) {
            if (city[0].equals(provinceCode)) {
                cities.add(district(city[2], city[3]));
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("cities", cities);
        return r;
    }

    /** SubBranchQueryRequest{bankCode, cityCode} -> BankQueryResult{banks}: the bank's sub-branches in that city. */
    static Object querySubBranchByCity(Call call) {
        call.customer();
        JSONObject req = call.arg(0);
        JSONObject r = GatewayServer.ok();
        r.put("banks", branches(req.getString("bankCode"), req.getString("cityCode")));
        return r;
    }

    static JSONObject row(String name, String left, String right) {
        JSONObject j = new JSONObject();
        j.put("name", name);
        j.put("left", left);
        j.put("right", right);
        return j;
    }
}
