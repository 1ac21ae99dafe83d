// Stand-in for the bank gateway's detail and e-receipt services of the bill kinds other than transfers, part of the
// gateway stand-in GatewayServer: merchant payments (bkpaycore MobileBackService), inward remittances (vostroflux
// MobileVostroQueryBackService), fund purchases and ransoms (bkfundbuss TemplateDetailService and its
// CustomerAcknowledgeService), and the deposit services (bkdepbuss interest settlement, card-square interest and
// moves, manual interest settlement, compulsory deduction, and their CustomerAcknowledgeService).
// No screen of the app creates such records, so they are seed data: State.record(card, kind, amount, counterparty,
// counterpartyAccountNo) moves the card's balance, records the movement (a Transaction) and holds the record here
// under the movement's number, with its card. The bill list links the movement to the detail screen of its kind
// (link(state, t)); each detail query answers the caller's own record of that kind, anything else is a failure.
// Mailing a receipt puts it in the stand-in's outbox (ComponentHandlers.post).
package com.norriria.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;
import com.norriria.gateway.GatewayServer.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class BillKindHandlers {
    private BillKindHandlers() {
    }

    /** A bill kind: the detail link (path and the parameter carrying the number), its title and money in (1) or out (-1). */
    public enum Kind {
        CONSUME("trans/consumeDetail", "voucherNo", "消费", -1),
        VOSTRO("bill/vostroDetail", "voucherNo", "汇入汇款", 1),
        PURCHASE("wealth/purchaseDetail", "bussSeqNo", "基金申购", -1),
        RANSOM("wealth/ransomDetail", "bussSeqNo", "基金赎回", 1),
        INTEREST_SETTLE("wealth/interestSettleDetail", "coreSeqno", "结息", 1),
        SQUARE_INTEREST("wealth/squareInterestDetail", "bussSeqNo", "资金广场付息", 1),
        SQUARE_TRANSFER_IN("wealth/squareTransferInDetail", "bussSeqNo", "资金广场转入", 1),
        SQUARE_TRANSFER_OUT("wealth/squareTransferOutDetail", "bussSeqNo", "资金广场转出", -1),
        MANUAL_INTEREST("wealth/manualInterestSettle", "bussSeqNo", "手工结息", 1),
        COMPULSORY("wealth/compulsoryDeductionDetail", "bussSeqNo", "强制扣款", -1);

        final String path;
        final String param;
        public final String title;
        public final int sign;

        Kind(String path, String param, String title, int sign) {
            this.path = path;
            this.param = param;
            this.title = title;
            this.sign = sign;
        }
    }

    /** One record: its kind and the movement it made on its card (the number is the movement's). */
    static class Record {
        final Kind kind;
        final Card card;
        final Transaction movement;

        Record(Kind kind, Card card, Transaction movement) {
            this.kind = kind;
            this.card = card;
            this.movement = movement;
        }
    }

    /** Per server state: number -> record. */
    private static final Map<State, Map<String, Record>> RECORDS = new WeakHashMap<State, Map<String, Record>>();

    private static Map<String, Record> records(State state) {
        synchronized (RECORDS) {
            Map<String, Record> map = RECORDS.get(state);
            if (map == null) {
                map = new HashMap<String, Record>();
                RECORDS.put(state, map);
            }
            return map;
        }
    }

    /** Holds the record of a movement that State.record made. */
    static void hold(State state, Kind kind, Card card, Transaction movement) {
        synchronized (RECORDS) {
            records(state).put(movement.transactionNo, new Record(kind, card, movement));
        }
    }

    /** The bill list's link of a movement that is a record of a kind, or null for any other movement. */
    static String link(State state, Transaction t) {
        Record r;
        synchronized (RECORDS) {
            r = records(state).get(t.transactionNo);
        }
        return r == null ? null : "mybank://" + r.kind.path + "?" + r.kind.param + "=" + t.transactionNo
                + "&statementSeq=" + t.transactionNo;
    }

    /** The caller's record of that kind under that number, or null. */
    private static Record find(Call call, Kind kind, String no) {
        Customer c = call.customer();
        Record r;
        synchronized (RECORDS) {
            r = no == null ? null : records(call.state).get(no);
        }
        return r == null || r.kind != kind || r.card.owner != c ? null : r;
    }

    private static JSONObject notFound() {
        return GatewayServer.fail("RECORD_NOT_FOUND", "交易记录不存在");
    }

    private static String amt(Record r) {
        return TransHandlers.money(r.movement.amount.abs()).getString("amt") + "元";
    }

    private static String time(Record r) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(r.movement.time);
    }

    private static String counterparty(Record r) {
        return r.movement.counterpartyName == null ? r.kind.title : r.movement.counterpartyName;
    }

    // ------------------------------------------------------------------ detail queries

    /** MobileQueryPayDetailReq{voucherNo} -> MoblePayDetailResult{items}: a merchant payment. */
    static Object queryPayVoucher(Call call) {
        Record r = find(call, Kind.CONSUME, call.arg(0).getString("voucherNo"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> items = new ArrayList<JSONObject>();
        items.add(DetailHandlers.item("header", "selfBank", "付款银行", "本行"));
        items.add(DetailHandlers.item("header", "selfAccount", "付款账号", r.card.cardNo));
        items.add(DetailHandlers.item("header", "selfName", "付款户名", r.card.owner.name));
        items.add(DetailHandlers.item("header", "merchantName", "商户名称", counterparty(r)));
        items.add(DetailHandlers.item("header", "bankName", "收款方", "商户"));
        items.add(DetailHandlers.item("detail", "payStatus", "状态", TransHandlers.statusText(r.movement.status)));
        items.add(DetailHandlers.item("detail", "payAmt", "金额", amt(r)));
        items.add(DetailHandlers.item("detail", "merchantNo", "商户编号", r.movement.counterpartyAccountNo));
        items.add(DetailHandlers.item("detail", "payTime", "交易时间", time(r)));
        items.add(DetailHandlers.item("detail", "voucherNo", "凭证号", r.movement.transactionNo));
        for (int i = 0; i < items.size(); i++) {
            items.get(i).put("no", i);
        }
        JSONObject result = GatewayServer.ok();
        result.put("items", items);
        return result;
    }

    /** MobleVostroQueryDetailRequest{orderId} -> MobleVostroDetailResult{items}: an inward remittance. */
    static Object queryVostroVoucher(Call call) {
        Record r = find(call, Kind.VOSTRO, call.arg(0).getString("orderId"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> items = new ArrayList<JSONObject>();
        items.add(DetailHandlers.item("header", "selfBank", "收款银行", "本行"));
        items.add(DetailHandlers.item("header", "selfAccount", "收款账号", r.card.cardNo));
        items.add(DetailHandlers.item("header", "selfName", "收款户名", r.card.owner.name));
        items.add(DetailHandlers.item("header", "account", "汇款账号", r.movement.counterpartyAccountNo));
        items.add(DetailHandlers.item("header", "bankName", "汇款银行",
                call.state.findCustomer(r.movement.counterpartyAccountNo) != null ? "本行" : "其他银行"));
        items.add(DetailHandlers.item("header", "name", "汇款户名", counterparty(r)));
        items.add(DetailHandlers.item("detail", "status", "状态", TransHandlers.statusText(r.movement.status)));
        items.add(DetailHandlers.item("detail", "amt", "金额", amt(r)));
        items.add(DetailHandlers.item("detail", "time", "入账时间", time(r)));
        items.add(DetailHandlers.item("detail", "voucherNo", "凭证号", r.movement.transactionNo));
        JSONObject result = GatewayServer.ok();
        result.put("items", items);
        return result;
    }

    /** HistoryDetailCommand{bussSeqNo} -> MobileTemplateResult{infos}: a fund purchase. */
    static Object purchaseDetail(Call call) {
        return fund(call, Kind.PURCHASE);
    }

    /** HistoryDetailCommand{bussSeqNo} -> MobileTemplateResult{infos}: a fund ransom. */
    static Object ransomDetail(Call call) {
        return fund(call, Kind.RANSOM);
    }

    private static Object fund(Call call, Kind kind) {
        Record r = find(call, kind, call.arg(0).getString("bussSeqNo"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> rows = common(r);
        rows.add(2, TransHandlers.row("productName", "基金名称", counterparty(r)));
        rows.add(3, TransHandlers.row("productCode", "基金代码", r.movement.counterpartyAccountNo));
        rows.add(TransHandlers.row("bussSeqNo", "交易流水号", r.movement.transactionNo));
        return template(r, rows, counterparty(r));
    }

    /** InterestSettleQueryCommand{coreSeqno} -> MobileTemplateResult{infos}: an interest settlement. */
    static Object interestSettleQuery(Call call) {
        Record r = find(call, Kind.INTEREST_SETTLE, call.arg(0).getString("coreSeqno"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> rows = common(r);
        rows.add(TransHandlers.row("intSetlId", "结息流水号", r.movement.transactionNo));
        return template(r, rows, counterparty(r));
    }

    /** BaseQueryBizCommand{bussSeqNo} -> MobileTemplateResult{infos}: card-square interest. */
    static Object squareInterestDetailQuery(Call call) {
        return square(call, Kind.SQUARE_INTEREST);
    }

    /** BaseQueryBizCommand{bussSeqNo} -> MobileTemplateResult{infos}: money moved from the card square to the card. */
    static Object squareTransferInDetailQuery(Call call) {
        return square(call, Kind.SQUARE_TRANSFER_IN);
    }

    /** BaseQueryBizCommand{bussSeqNo} -> MobileTemplateResult{infos}: money moved from the card to the card square. */
    static Object squareTransferOutDetailQuery(Call call) {
        return square(call, Kind.SQUARE_TRANSFER_OUT);
    }

    /** BaseQueryBizCommand{bussSeqNo} -> MobileTemplateResult{infos}: a manual interest settlement. */
    static Object manualInterestSettleQuery(Call call) {
        return square(call, Kind.MANUAL_INTEREST);
    }

    private static Object square(Call call, Kind kind) {
        Record r = find(call, kind, call.arg(0).getString("bussSeqNo"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> rows = common(r);
        rows.add(TransHandlers.row("bsnId", "业务流水号", r.movement.transactionNo));
        return template(r, rows, counterparty(r));
    }

    /** CompulsoryDeductionQueryCommand{bussSeqNo} -> MobileTemplateResult{infos}: a compulsory deduction and its payee. */
    static Object compulsoryDeductionQuery(Call call) {
        Record r = find(call, Kind.COMPULSORY, call.arg(0).getString("bussSeqNo"));
        if (r == null) {
            return notFound();
        }
        List<JSONObject> rows = common(r);
        rows.add(TransHandlers.row("bussSeqNo", "业务流水号", r.movement.transactionNo));
        JSONObject info = new JSONObject();
        info.put("cardId", r.card.cardNo);
        info.put("certName", r.card.owner.name);
        info.put("tntInstName", "本行");
        info.put("payeeNm", counterparty(r));
        info.put("payeeBnkAuId", r.movement.counterpartyAccountNo);
        info.put("payeeBnkNm", call.state.findCustomer(r.movement.counterpartyAccountNo) != null ? "本行" : "其他银行");
        info.put("content", JSON.toJSONString(rows));
        return infos(info);
    }

    /** The rows every template kind shows: status, amount, name and time of the movement. */
    private static List<JSONObject> common(Record r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        rows.add(TransHandlers.row("tradeStatus", "状态", TransHandlers.statusText(r.movement.status)));
        rows.add(TransHandlers.row("amount", "金额", amt(r)));
        rows.add(TransHandlers.row("tradeName", "交易名称", r.movement.name));
        rows.add(TransHandlers.row("tradeTime", "交易时间", time(r)));
        return rows;
    }

    /** MobileTemplateResult{infos: [{virtualCardId, tntInstName, certName, otherAccount, content (rows as JSON)}]}. */
    private static JSONObject template(Record r, List<JSONObject> rows, String otherAccount) {
        JSONObject info = new JSONObject();
        info.put("virtualCardId", r.card.cardNo);
        info.put("tntInstName", "本行");
        info.put("certName", r.card.owner.name);
        info.put("otherAccount", otherAccount);
        info.put("content", JSON.toJSONString(rows));
        return infos(info);
    }

    private static JSONObject infos(JSONObject info) {
        List<String> infos = new ArrayList<String>();
        infos.add(info.toJSONString());
        JSONObject result = GatewayServer.ok();
        result.put("infos", infos);
        return result;
    }

    // ------------------------------------------------------------------ e-receipts

    /** MobileBackSrlEmailReq{voucherNo, statementSeq, email}: mails the receipt of a merchant payment. */
    static Object submitPayDetailToEmail(Call call) {
        JSONObject req = call.arg(0);
        return mail(call, Kind.CONSUME, req.getString("voucherNo"), req.getString("email"));
    }

    /** MobleVostroSrlEmailRequest{orderId, statementSeq, email}: mails the receipt of an inward remittance. */
    static Object submitVostroDetailToEmail(Call call) {
        JSONObject req = call.arg(0);
        return mail(call, Kind.VOSTRO, req.getString("orderId"), req.getString("email"));
    }

    /** The acknowledgement operations (SendAcknowledgeCommand{transSeq, statementSeq, email}) of one kind. */
    static GatewayServer.Handler acknowledge(final Kind kind) {
        return call -> {
            JSONObject req = call.arg(0);
            return mail(call, kind, req.getString("transSeq"), req.getString("email"));
        };
    }

    private static Object mail(Call call, Kind kind, String no, String email) {
        if (email == null || email.isEmpty()) {
            return GatewayServer.fail("EMAIL_NOT_BOUND", "请先绑定邮箱");
        }
        if (find(call, kind, no) == null) {
            return notFound();
        }
        ComponentHandlers.post(call.state, email, no);
        return GatewayServer.ok();
    }
}
