// Stand-in for the bank's mail side of the gateway (part of the gateway stand-in GatewayServer): the e-mail address
// the send-receipt page reads (mybank.bkmycfg.userinfo.get.email, the one bound through the email-binding
// operations of AccountHandlers) and the receipt mail of a bill (BillDetailFacade.sendAcknowledge), which is put in
// an outbox per server state instead of being mailed.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;
import com.norriria.gateway.GatewayServer.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ComponentHandlers {
    /** Per server state: mails sent, each {to, tradeNo}. */
    private static final Map<State, List<String[]>> OUTBOX = new WeakHashMap<State, List<String[]>>();

    /** () -> UserInfoResponse{email}: the signed-in customer's bound address; none bound is success with no email. */
    static Object getEmail(Call call) {
        JSONObject info = (JSONObject) AccountHandlers.getUserInfo(call);
        JSONObject r = GatewayServer.ok();
        r.put("email", info.getString("email"));
        return r;
    }

    /** BillAcknowledgeRequest{tradeNo}: mails the receipt of one of the caller's own transactions to the bound address. */
    static Object sendAcknowledge(Call call) {
        Customer c = call.customer();
        String tradeNo = call.arg(0).getString("tradeNo");
        String email = ((JSONObject) AccountHandlers.getUserInfo(call)).getString("email");
        if (email == null || email.isEmpty()) {
            return GatewayServer.fail("EMAIL_NOT_BOUND", "请先绑定邮箱");
        }
        for (Transaction t : call.state.getTransactions()) {
            if (t.transactionNo.equals(tradeNo)) {
                Card card;
                synchronized (call.state) {
                    card = call.state.cardsByNo.get(t.cardNo);
                }
                if (card == null || card.owner != c) {
                    break;
                }
                synchronized (OUTBOX) {
                    List<String[]> box = OUTBOX.get(call.state);
                    if (box == null) {
                        box = new ArrayList<String[]>();
                        OUTBOX.put(call.state, box);
                    }
                    box.add(new String[]{email, tradeNo});
                }
                return GatewayServer.ok();
            }
        }
        return GatewayServer.fail("TRADE_NOT_FOUND", "交易不存在");
    }

    /** Puts a mail {to, tradeNo} in the outbox (used by the voucher mails of DetailHandlers too). */
    static void post(State state, String to, String tradeNo) {
        synchronized (OUTBOX) {
            List<String[]> box = OUTBOX.get(state);
            if (box == null) {
                box = new ArrayList<String[]>();
                OUTBOX.put(state, box);
            }
            box.add(new String[]{to, tradeNo});
        }
    }

    /** The mails sent so far, each {to, tradeNo}. */
    public static List<String[]> sentMails(GatewayServer gateway) {
        synchronized (OUTBOX) {
            List<String[]> box = OUTBOX.get(gateway.getState());
            return box == null ? new ArrayList<String[]>() : new ArrayList<String[]>(box);
        }
    }
}
