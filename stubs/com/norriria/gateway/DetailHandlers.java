// Stand-in for the bank gateway's voucher (receipt) services behind the transfer and bill detail screens
// (bktranscore MobileTransBackService / MobileTransInBackService / MobileDebitOutBackService). Answers from the
// stand-in's stored transactions: a voucher number is the transaction number the transfer got. Mailing a voucher
// puts it in the stand-in's outbox (ComponentHandlers.sentMails).
// Not answered here: merchant payments (bkpaycore queryPayVoucher), vostro (inward remittance) orders, fund
// purchase/ransom and the deposit services (interest settlement, card square, compulsory deduction) are records that
// BillKindHandlers holds.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailHandlers {
    private DetailHandlers() {
    }

    /** MobileQueryTransDetailReq{voucherNo, cardNo} -> MobleTransDetailResult{items} of the money that left that card. */
    static Object queryTransferVoucher(Call call) {
        JSONObject req = call.arg(0);
        return voucher(call, req.getString("voucherNo"), req.getString("cardNo"), -1);
    }

    /** MobileQueryTransDetailReq{voucherNo, cardNo} -> MobleTransDetailResult{items} of the money paid into that card. */
    static Object queryTransferInVoucher(Call call) {
        JSONObject req = call.arg(0);
        return voucher(call, req.getString("voucherNo"), req.getString("cardNo"), 1);
    }

    /** MobileDebitOutDetailReq{debitVoucherNumber} -> MobileDebitOutDetailResult{items}: a move with a bound card. */
    static Object queryDebitTransferDetail(Call call) {
        return voucher(call, call.arg(0).getString("debitVoucherNumber"), null, 0);
    }

    /** MobileBackSrlEmailReq{voucherNo, cardNo, statementSeq, email}: mails the receipt of money out of that card. */
    static Object transferSubmitDetailToEmail(Call call) {
        JSONObject req = call.arg(0);
        return mail(call, req.getString("voucherNo"), req.getString("cardNo"), -1, req.getString("email"));
    }

    /** MobileBackSrlEmailReq{voucherNo, cardNo, statementSeq, email}: mails the receipt of money into that card. */
    static Object transferInSubmitDetailToEmail(Call call) {
        JSONObject req = call.arg(0);
        return mail(call, req.getString("voucherNo"), req.getString("cardNo"), 1, req.getString("email"));
    }

    /** MobileDebitOutDetailBackReq{debitVoucherNumber, statementSeq, email}: mails the receipt of a bound-card move. */
    static Object debitSubmitDetailToEmail(Call call) {
        JSONObject req = call.arg(0);
        return mail(call, req.getString("debitVoucherNumber"), null, 0, req.getString("email"));
    }

    private static Object mail(Call call, String voucherNo, String cardNo, int direction, String email) {
        if (email == null || email.isEmpty()) {
            return GatewayServer.fail("EMAIL_NOT_BOUND", "请先绑定邮箱");
        }
        JSONObject voucher = (JSONObject) voucher(call, voucherNo, cardNo, direction);
        if (!voucher.getBooleanValue("success")) {
            return voucher;
        }
        ComponentHandlers.post(call.state, email, voucherNo);
        return GatewayServer.ok();
    }

    /** direction: -1 money out, 1 money in, 0 either; cardNo null = any of the caller's cards. */
    private static Object voucher(Call call, String voucherNo, String cardNo, int direction) {
        Customer c = call.customer();
        if (voucherNo == null || voucherNo.isEmpty()) {
            return GatewayServer.fail("ILLEGAL_ARGUMENT", "凭证号为空");
        }
        for (Transaction t : TransHandlers.transactionsOf(call, c, null)) {
            if (!t.transactionNo.equals(voucherNo) || (cardNo != null && !cardNo.equals(t.cardNo))
                    || (direction != 0 && t.amount.signum() != direction)) {
                continue;
            }
            Customer peer = call.state.findCustomer(t.counterpartyAccountNo);
            List<JSONObject> items = new ArrayList<JSONObject>();
            items.add(item("header", "selfBank", "收付款行", "本行"));
            items.add(item("header", "selfAccount", "本方账号", t.cardNo));
            items.add(item("header", "selfName", "本方户名", c.name));
            items.add(item("header", "account", "对方账号", t.counterpartyAccountNo));
            items.add(item("header", "bankName", "对方银行", peer != null ? "本行" : "其他银行"));
            items.add(item("header", "name", "对方户名", t.counterpartyName));
            items.add(item("detail", "status", "状态", TransHandlers.statusText(t.status)));
            items.add(item("detail", "amt", "金额", TransHandlers.money(t.amount.abs()).getString("amt") + "元"));
            items.add(item("detail", "transName", "交易名称", t.name));
            items.add(item("detail", "time", "交易时间",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(t.time)));
            items.add(item("detail", "voucherNo", "凭证号", t.transactionNo));
            for (int i = 0; i < items.size(); i++) {
                items.get(i).put("no", i);
            }
            JSONObject r = GatewayServer.ok();
            r.put("items", items);
            return r;
        }
        return GatewayServer.fail("VOUCHER_NOT_FOUND", "凭证不存在");
    }

    static JSONObject item(String group, String name, String desc, String value) {
        JSONObject j = new JSONObject();
        j.put("group", group);
        j.put("name", name);
        j.put("desc", desc);
        j.put("value", value);
        return j;
    }
}
