// Stand-in for the bank gateway's rename page steps (mybank://account/bindCard4Rename: RegisterReq bizType
// CHANGE_CERT_NAME on registerV2), part of the gateway stand-in GatewayServer. A rename token is given out by an Alipay
// sign-in answering 453 (the customer takes Alipay's certified name) or by alipay.fc.customer.change.idv after the 091
// sign-in (the customer takes the new ID number). Steps, by the request's actions:
// - SearchInputCardBin {cardNo}: the bank of a debit card of the BIN table (AccountHandlers.debitCardBank) and its
//   reserved phone, the customer's mobile; another number 712.
// - CardbinVerify {cardNo, mobileNo}: the card (712 as above) and the customer's mobile (715) are kept for the submit.
// - BindCardAndChangeName {ctuVerifyId}: a 453 rename first asks for a face check of the verify server for the token
//   (425 with its ctuVerifyId, run without sign-in; the 091 customer passed one at its sign-in); then the customer
//   takes the new name or ID number, the card is bound in its name, and the token signs the customer in once
//   (fakeLogin).
// An unknown or used token is 062 (the page closes).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class RenameHandlers {
    static final String BIZ_TYPE = "CHANGE_CERT_NAME";

    /** One rename: the customer, what it takes (a name or an ID number) and the card checked for it. */
    private static final class Rename {
        final Customer customer;
        final String name;
        final String certNo;
        String[] card;

        Rename(Customer customer, String name, String certNo) {
            this.customer = customer;
            this.name = name;
            this.certNo = certNo;
        }
    }

    /** Per server state: rename token -> its rename, until the submit. */
    private static final Map<State, Map<String, Rename>> RENAMES = new WeakHashMap<State, Map<String, Rename>>();

    private RenameHandlers() {
    }

    private static synchronized Map<String, Rename> renames(State state) {
        if (!RENAMES.containsKey(state)) {
            RENAMES.put(state, new HashMap<String, Rename>());
        }
        return RENAMES.get(state);
    }

    /** A token for the rename page under which c takes the new name (453) or the new ID number (091). */
    static String issue(State state, Customer c, String name, String certNo) {
        String token = state.next("RN");
        synchronized (RenameHandlers.class) {
            renames(state).put(token, new Rename(c, name, certNo));
        }
        return token;
    }

    /** RegisterReq{bizType CHANGE_CERT_NAME, token, actions, reqParamsMap, ctuVerifyId}; null for another bizType. */
    static JSONObject step(Call call) {
        JSONObject req = call.arg(0);
        if (!BIZ_TYPE.equals(req.getString("bizType"))) {
            return null;
        }
        String token = req.getString("token");
        String action = req.getString("actions");
        JSONObject params = req.getJSONObject("reqParamsMap");
        String cardNo = params == null ? null : params.getString("cardNo");
        Map<String, String> resp = new HashMap<String, String>();
        Rename rename;
        synchronized (RenameHandlers.class) {
            rename = token == null ? null : renames(call.state).get(token);
        }
        if (rename == null) {
            return AccountHandlers.withResp(GatewayServer.fail("AE0311000062", "操作超时，请重新操作"), token, resp);
        }
        Customer c = rename.customer;
        if ("SearchInputCardBin".equals(action) || "CardbinVerify".equals(action)) {
            String[] bank = AccountHandlers.debitCardBank(cardNo);
            if (bank == null) {
                return AccountHandlers.withResp(GatewayServer.fail("AE0311000712", "暂不支持该银行的卡"), token, resp);
            }
            resp.put("cardInstId", bank[0]);
            resp.put("cardInstName", bank[1]);
            if ("SearchInputCardBin".equals(action)) {
                resp.put("phoneNumber", c.mobileNo);
                return AccountHandlers.withResp(GatewayServer.ok(), token, resp);
            }
            if (!c.mobileNo.equals(params.getString("mobileNo"))) {
                return AccountHandlers.withResp(GatewayServer.fail("AE0311000715", "手机号与银行预留手机号不一致"), token, resp);
            }
            synchronized (RenameHandlers.class) {
                rename.card = new String[]{cardNo, bank[0], bank[1]};
            }
            return AccountHandlers.withResp(GatewayServer.ok(), token, resp);
        }
        if (!"BindCardAndChangeName".equals(action)) {
            return AccountHandlers.withResp(GatewayServer.fail("AE0311000099", "不支持的操作"), token, resp);
        }
        String[] card;
        synchronized (RenameHandlers.class) {
            card = rename.card;
        }
        if (card == null) {
            return AccountHandlers.withResp(GatewayServer.fail("AE0311000714", "请重新输入卡号"), token, resp);
        }
        String face = "RENAME:" + token;
        if (rename.name != null && !VerifyHandlers.passedForRegistration(call.state, face, req.getString("ctuVerifyId"))) {
            JSONObject f = AccountHandlers.withResp(GatewayServer.fail("AE0311000425", "为了你的账户安全，请先验证身份"), token, resp);
            f.put("ctuVerifyId", VerifyHandlers.issueForRegistration(call.state, face));
            return f;
        }
        synchronized (RenameHandlers.class) {
            if (renames(call.state).remove(token) == null) {
                return AccountHandlers.withResp(GatewayServer.fail("AE0311000062", "操作超时，请重新操作"), token, resp);
            }
        }
        if (rename.certNo != null) {
            AlipayLoginHandlers.certNoChanged(call.state, c, rename.certNo);
        }
        synchronized (call.state) {
            if (rename.name != null) {
                c.name = rename.name;
            }
            Map<String, String> signIn = new HashMap<String, String>();
            signIn.put("roleId", c.roleId);
            call.state.registrations.put(token, signIn);
        }
        AccountHandlers.bindCard(call.state, c, card[0], card[1], card[2]);
        resp.put("roleId", c.roleId);
        resp.put("cardNo", card[0]);
        return AccountHandlers.withResp(GatewayServer.ok(), token, resp);
    }
}
