// Stand-in for the bank gateway's customer operations (area account), part of the gateway stand-in GatewayServer:
// logout forgetting the kept device key, the Alipay info view of a signed-in customer, the customer's bound
// (other-bank) cards, and the settings pages (security status, user info, email binding with an SMS code, feedback).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountHandlers {
    /** Per server state: role ids of customers who locked their account. */
    private static final Map<State, java.util.Set<String>> LOCKED = new WeakHashMap<State, java.util.Set<String>>();

    /** Per server state: role id -> bound cards by card number. */
    private static final Map<State, Map<String, Map<String, JSONObject>>> BOUND_CARDS =
            new WeakHashMap<State, Map<String, Map<String, JSONObject>>>();

    /** LogoutReq{clientKey, loginAlias}: ends the session; the kept device key no longer signs in. */
    static Object logout(Call call) {
        Object result = GatewayServer.logout(call);
        JSONObject req = call.args == null || call.args.isEmpty() ? null : call.arg(0);
        String clientKey = req == null ? null : req.getString("clientKey");
        if (clientKey != null && !clientKey.isEmpty()) {
            synchronized (call.state) {
                for (Customer c : call.state.customersByRole.values()) {
                    if (clientKey.equals(c.clientKey)) {
                        c.clientKey = null;
                        c.sessionId = null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * RegisterReq{actions "AlipayInfoView"} of the signed-in customer -> respParamsMap{alipayUserId, alipayAccount (its
     * Alipay login id, the mobile number as at the Alipay login), alipayBindCertName, mayibankCardNo (its first card)}.
     * The ID-card steps of a certification change (updateExpireIdCard): InitBisIdCardImg gives out the change's token
     * (when none came) and picture token, ValidateBisCardImg needs both sides uploaded, ValidateCertInfo checks the
     * new card's details (RegisterHandlers.judgeChange), which applyCertify then records.
     */
    static Object registerInfoChange(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        Map<String, String> resp = new HashMap<String, String>();
        List<String> steps = java.util.Arrays.asList(req.getString("actions") == null ? new String[0] : req.getString("actions").split(","));
        if (steps.contains("InitBisIdCardImg") || steps.contains("ValidateBisCardImg") || steps.contains("ValidateCertInfo")) {
            String token = req.getString("token") == null || req.getString("token").isEmpty() ? call.state.next("CHG") : req.getString("token");
            JSONObject refused = RegisterHandlers.judgeChange(call, c, token, steps, resp);
            if (refused != null) {
                return withResp(refused, token, resp);
            }
            JSONObject params = req.getJSONObject("reqParamsMap");
            if (steps.contains("ValidateCertInfo")) {
                synchronized (AccountHandlers.class) {
                    profile(call.state, c).put("certChangeNo", params.getString("idCardNo").toUpperCase(java.util.Locale.US));
                    profile(call.state, c).put("certChangeThru", params.getString("validThru").replaceAll("[^0-9长期]", ""));
                }
            }
            return withResp(GatewayServer.ok(), token, resp);
        }
        if ("AlipayInfoView".equals(req.getString("actions"))) {
            resp.put("alipayUserId", c.alipayUserId);
            resp.put("alipayAccount", c.alipayUserId == null ? null : c.mobileNo);
            resp.put("alipayBindCertName", c.name);
            resp.put("mayibankCardNo", c.cards.isEmpty() ? "" : c.cards.get(0).cardNo);
        }
        if ("ValidateFaceImg".equals(req.getString("actions"))) {
            // the face of a certification change (updateExpireIdCard), taken as uploadFaceInfo takes it
            JSONObject params = req.getJSONObject("reqParamsMap");
            if (!takeCertFace(call.state, c, params == null ? null : params.getString("faceImgToken"), req.getString("bizType"))) {
                return withResp(GatewayServer.fail("AE0311000097", "刷脸未通过，请重新刷脸"), req.getString("token"), resp);
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("token", req.getString("token"));
        r.put("respParamsMap", resp);
        return r;
    }

    static synchronized Map<String, JSONObject> boundCards(State state, Customer c) {
        Map<String, Map<String, JSONObject>> byRole = BOUND_CARDS.get(state);
        if (byRole == null) {
            byRole = new HashMap<String, Map<String, JSONObject>>();
            BOUND_CARDS.put(state, byRole);
        }
        Map<String, JSONObject> cards = byRole.get(c.roleId);
        if (cards == null) {
            cards = new LinkedHashMap<String, JSONObject>();
            byRole.put(c.roleId, cards);
        }
        return cards;
    }

    /** Binds another bank's card to the customer (as the bind-card step "BindCard" does); returns the CardInfo. */
    static JSONObject bindCard(State state, Customer c, String cardNo, String instId, String instName) {
        JSONObject card = new JSONObject();
        card.put("cryptCardNo", cardNo);
        card.put("cardNoView", "**** " + TransHandlers.tail(cardNo));
        card.put("cardHolderName", c.name);
        card.put("instId", instId);
        card.put("instName", instName);
        card.put("binded", true);
        card.put("userId", c.alipayUserId);
        card.put("gmtStart", new java.util.Date());
        boundCards(state, c).put(cardNo, card);
        return card;
    }

    /** Seeds a bound card of the customer (test set-up and tools). */
    public static JSONObject bindCard(GatewayServer gateway, Customer c, String cardNo, String instId, String instName) {
        return bindCard(gateway.getState(), c, cardNo, instId, instName);
    }

    public static List<JSONObject> boundCards(GatewayServer gateway, Customer c) {
        return new ArrayList<JSONObject>(boundCards(gateway.getState(), c).values());
    }

    /** () -> BindedCardsQueryResult{bindedCardInfoList} of the signed-in customer. */
    static Object queryBindedCardList(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        r.put("bindedCardInfoList", new ArrayList<JSONObject>(boundCards(call.state, c).values()));
        return r;
    }

    /** UnBindCardReq{cryptCardNo} -> UnbindCardAgreementV2Result; an unknown card is result 706 (already unbound). */
    static Object unbindCard(Call call) {
        Customer c = call.customer();
        String cardNo = call.arg(0).getString("cryptCardNo");
        if (cardNo == null || boundCards(call.state, c).remove(cardNo) == null) {
            return GatewayServer.fail("AE0311000706", "该卡已解绑");
        }
        return GatewayServer.ok();
    }

    public static boolean isLocked(GatewayServer gateway, Customer c) {
        return locked(gateway.getState(), c);
    }

    /** Seeds a locked account (test set-up and tools). */
    public static synchronized void lock(GatewayServer gateway, Customer c) {
        lockedRoles(gateway.getState()).add(c.roleId);
    }

    /** The locked customers' role ids of a stand-in, made on first use; callers hold the class lock. */
    private static java.util.Set<String> lockedRoles(State state) {
        java.util.Set<String> locked = LOCKED.get(state);
        if (locked == null) {
            locked = new java.util.HashSet<String>();
            LOCKED.put(state, locked);
        }
        return locked;
    }

    /**
     * Operations refused to a locked account, with the code its page reads as the lock (the 去解锁 dialog,
     * ErrorDialog.showLockDailog): the card bind and upgrade steps, the card list's unbind, the Alipay link, the head
     * picture, the e-mail's ID check; and the transfers out (to a card or a phone-number payee, from a direct account),
     * whose pages show the message. Sign-in is not among them: the unlock is behind it.
     */
    private static final Map<String, String> LOCK_CODES = new HashMap<String, String>();

    static {
        for (String op : new String[] {"alipay.fc.customer.bindcard.thirdpartverify.signAgreement",
                "alipay.fc.customer.register.bindCard", "alipay.fc.customer.bindcard.unbindCard",
                "com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.routeConsult",
                "com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.bindCard"}) {
            LOCK_CODES.put(op, "AE0311000209");
        }
        LOCK_CODES.put("mybank.bktranscore.alipayAgreement.withhold.api.doConfirm", "AE0311000102");
        LOCK_CODES.put("mybank.bktranscore.alipayAgreement.withhold.api.sign", "AE0311000102");
        LOCK_CODES.put("mybank.bkmycfg.userinfo.change.userheadimage", "212");
        LOCK_CODES.put("mybank.bkmycfg.email.verify.email", "212");
        for (String op : new String[] {"mybank.bkmportal.TransferOutFacade.checkBeforeTransferOut",
                "mybank.bkmportal.TransferOutFacade.transferOut",
                "mybank.bkmportal.DirectAccountTransferOutFacade.checkBeforeTransfer",
                "mybank.bkmportal.directAccountTransferFacade.submit"}) {
            LOCK_CODES.put(op, "AE15115020001001");
        }
    }

    /** The refusal of the call when its operation is one of LOCK_CODES and the signed-in caller is locked, else null. */
    static JSONObject refuseLocked(Call call) {
        String code = LOCK_CODES.get(call.operationType);
        Customer c = code == null ? null : call.state.getCustomer(call.header("userId"));
        return c == null || c.sessionId == null || !locked(call.state, c) ? null
                : GatewayServer.fail(code, "账户已锁定，请先解锁");
    }

    /** (customerId, encrypted trade password) -> CommonRpcResult: locks the signed-in customer's account. */
    static Object lockCustomer(Call call) {
        Customer c = call.customer();
        synchronized (AccountHandlers.class) {
            if (!lockedRoles(call.state).add(c.roleId)) {
                return GatewayServer.fail("AE0311000301", "账户已锁定");
            }
        }
        return GatewayServer.ok();
    }

    /** Per server state: companies a customer operates (role id -> CompanyInfo list). */
    private static final Map<State, Map<String, List<JSONObject>>> COMPANIES =
            new WeakHashMap<State, Map<String, List<JSONObject>>>();
    /** Per server state: QR code shown by the company web login -> operator id that approved it (null: waiting). */
    private static final Map<State, Map<String, String>> QR_CODES = new WeakHashMap<State, Map<String, String>>();

    private static synchronized List<JSONObject> companies(State state, Customer c) {
        Map<String, List<JSONObject>> byRole = COMPANIES.get(state);
        if (byRole == null) {
            byRole = new HashMap<String, List<JSONObject>>();
            COMPANIES.put(state, byRole);
        }
        List<JSONObject> list = byRole.get(c.roleId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            byRole.put(c.roleId, list);
        }
        return list;
    }

    private static synchronized Map<String, String> qrCodes(State state) {
        Map<String, String> codes = QR_CODES.get(state);
        if (codes == null) {
            codes = new HashMap<String, String>();
            QR_CODES.put(state, codes);
        }
        return codes;
    }

    /** Makes the customer an operator of a company; returns the CompanyInfo. */
    public static JSONObject addCompany(GatewayServer gateway, Customer c, String companyName) {
        State state = gateway.getState();
        JSONObject company = new JSONObject();
        company.put("companyIpId", state.next("C"));
        company.put("companyName", companyName);
        company.put("companyNameView", companyName);
        company.put("operatorId", state.next("OP"));
        companies(state, c).add(company);
        return company;
    }

    /** A QR code as the company web login page shows it, waiting for an operator to approve. */
    public static String issueQrCode(GatewayServer gateway) {
        String code = gateway.getState().next("QR");
        synchronized (AccountHandlers.class) {
            qrCodes(gateway.getState()).put(code, null);
        }
        return code;
    }

    /** The operator id that approved the QR code, or null while none did. */
    public static synchronized String qrCodeApprovedBy(GatewayServer gateway, String code) {
        return qrCodes(gateway.getState()).get(code);
    }

    /** QRCodeLoginV2Req{qrCode} -> QRCodeLoginCheckV2Result{companyInfoList} of the signed-in customer. */
    static Object loginByQRCodeCheck(Call call) {
        Customer c = call.customer();
        String code = call.arg(0).getString("qrCode");
        synchronized (AccountHandlers.class) {
            Map<String, String> codes = qrCodes(call.state);
            if (code == null || !codes.containsKey(code) || codes.get(code) != null) {
                return GatewayServer.fail("AE0311000922", "二维码已失效，请刷新后重新扫描");
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("companyInfoList", new ArrayList<JSONObject>(companies(call.state, c)));
        return r;
    }

    /** QRCodeLoginV2Req{qrCode, operatorId, companyIpId, redirectAppURL} -> QRCodeLoginV2Result: approves the web login. */
    static Object loginByQRCode(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String code = req.getString("qrCode");
        String operatorId = req.getString("operatorId");
        boolean operator = false;
        for (JSONObject company : companies(call.state, c)) {
            operator |= company.getString("operatorId").equals(operatorId);
        }
        synchronized (AccountHandlers.class) {
            Map<String, String> codes = qrCodes(call.state);
            if (code == null || !codes.containsKey(code) || codes.get(code) != null) {
                return GatewayServer.fail("AE0311000922", "二维码已失效，请刷新后重新扫描");
            }
            if (!operator) {
                return GatewayServer.fail("AE0311000925", "你不是该企业的操作员");
            }
            codes.put(code, operatorId);
        }
        JSONObject r = GatewayServer.ok();
        r.put("redirectAppURL", req.getString("redirectAppURL"));
        return r;
    }

    /**
     * Per server state: order waiting for a company's approval -> {companyIpId, operator id that approved it (null:
     * waiting)}. The approval push opens the approval login (mybank://account/scanlogin with no authcode), which names
     * no order: the gateway finds the signed-in operator's waiting orders.
     */
    private static final Map<State, Map<String, String[]>> APPROVAL_ORDERS = new WeakHashMap<State, Map<String, String[]>>();

    private static synchronized Map<String, String[]> approvalOrders(State state) {
        Map<String, String[]> orders = APPROVAL_ORDERS.get(state);
        if (orders == null) {
            orders = new LinkedHashMap<String, String[]>();
            APPROVAL_ORDERS.put(state, orders);
        }
        return orders;
    }

    /** An order of the company (a CompanyInfo from addCompany) waiting for its operator's approval; returns its number. */
    public static String submitApprovalOrder(GatewayServer gateway, JSONObject company) {
        String orderNo = gateway.getState().next("ORD");
        synchronized (AccountHandlers.class) {
            approvalOrders(gateway.getState()).put(orderNo, new String[]{company.getString("companyIpId"), null});
        }
        return orderNo;
    }

    /** The operator id that approved the order, or null while none did. */
    public static synchronized String approvalOrderApprovedBy(GatewayServer gateway, String orderNo) {
        String[] order = approvalOrders(gateway.getState()).get(orderNo);
        return order == null ? null : order[1];
    }

    /** The customer's companies with an order waiting for approval. */
    private static List<JSONObject> approvingCompanies(State state, Customer c) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (AccountHandlers.class) {
            for (JSONObject company : companies(state, c)) {
                for (String[] order : approvalOrders(state).values()) {
                    if (order[1] == null && order[0].equals(company.getString("companyIpId"))) {
                        list.add(company);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /** QRCodeLoginV2Req -> QRCodeLoginCheckV2Result{companyInfoList}: the caller's companies with an order to approve. */
    static Object corporationOrderApprovalLoginCheck(Call call) {
        Customer c = call.customer();
        List<JSONObject> list = approvingCompanies(call.state, c);
        if (list.isEmpty()) {
            return GatewayServer.fail("AE0311000927", "暂无待审批的订单");
        }
        JSONObject r = GatewayServer.ok();
        r.put("companyInfoList", list);
        return r;
    }

    /**
     * QRCodeLoginV2Req{operatorId, companyIpId, redirectAppURL} -> QRCodeLoginV2Result: the operator of a company with
     * waiting orders approves them (925 for an operator not among the caller's companies).
     */
    static Object corporationOrderApprovalLogin(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String operatorId = req.getString("operatorId");
        String companyIpId = null;
        for (JSONObject company : companies(call.state, c)) {
            if (company.getString("operatorId").equals(operatorId)) {
                companyIpId = company.getString("companyIpId");
            }
        }
        if (companyIpId == null || !companyIpId.equals(req.getString("companyIpId"))) {
            return GatewayServer.fail("AE0311000925", "你不是该企业的操作员");
        }
        boolean approved = false;
        synchronized (AccountHandlers.class) {
            for (String[] order : approvalOrders(call.state).values()) {
                if (order[1] == null && order[0].equals(companyIpId)) {
                    order[1] = operatorId;
                    approved = true;
                }
            }
        }
        if (!approved) {
            return GatewayServer.fail("AE0311000927", "暂无待审批的订单");
        }
        JSONObject r = GatewayServer.ok();
        r.put("redirectAppURL", req.getString("redirectAppURL"));
        return r;
    }

    /** Per server state: registration token -> the SMS code last sent for it; mobile no -> codes sent (an SMS inbox). */
    private static final Map<State, Map<String, String>> SMS_CODES = new WeakHashMap<State, Map<String, String>>();
    private static final Map<State, Map<String, List<String>>> SMS_INBOX = new WeakHashMap<State, Map<String, List<String>>>();

    private static synchronized Map<String, String> smsCodes(State state) {
        Map<String, String> codes = SMS_CODES.get(state);
        if (codes == null) {
            codes = new HashMap<String, String>();
            SMS_CODES.put(state, codes);
        }
        return codes;
    }

    static synchronized List<String> smsInbox(State state, String mobileNo) {
        Map<String, List<String>> inbox = SMS_INBOX.get(state);
        if (inbox == null) {
            inbox = new HashMap<String, List<String>>();
            SMS_INBOX.put(state, inbox);
        }
        List<String> list = inbox.get(mobileNo);
        if (list == null) {
            list = new ArrayList<String>();
            inbox.put(mobileNo, list);
        }
        return list;
    }

    /** The SMS codes sent to a mobile number, oldest first. */
    public static synchronized List<String> smsSentTo(GatewayServer gateway, String mobileNo) {
        return new ArrayList<String>(smsInbox(gateway.getState(), mobileNo));
    }

    /**
     * RegisterReq steps with SMS: ValidateMobileNo / ReSendSms send a six-digit code to reqParamsMap.mobileNo,
     * ValidateSms checks reqParamsMap.smsCode against it (result 057 when wrong); RegisterHandlers judges the
     * other steps; the rest is GatewayServer.register. A re-audit's ApplyCertify answers mybankRoleInfo.failReason with
     * the review's message.
     */
    static Object register(Call call) {
        JSONObject bound = AlipayLoginHandlers.bindAccount(call);
        if (bound != null) {
            return bound;
        }
        JSONObject req = call.arg(0);
        String actions = req.getString("actions");
        java.util.Set<String> steps = new java.util.HashSet<String>(
                java.util.Arrays.asList(actions == null ? new String[0] : actions.split(",")));
        JSONObject params = req.getJSONObject("reqParamsMap");
        String mobileNo = params == null ? null : params.getString("mobileNo");
        if (steps.contains("ValidateSms")) {
            String sent;
            synchronized (AccountHandlers.class) {
                sent = smsCodes(call.state).get(req.getString("token"));
            }
            if (sent == null || params == null || !sent.equals(params.getString("smsCode"))) {
                JSONObject f = GatewayServer.fail("AE0311000057", "校验码错误，请重新输入");
                f.put("token", req.getString("token"));
                return f;
            }
        }
        Customer reaudited = AlipayLoginHandlers.reaudited(call.state, req.getString("token"));
        Map<String, String> answer = new HashMap<String, String>();
        JSONObject refused = RegisterHandlers.judge(call, java.util.Arrays.asList(actions == null ? new String[0] : actions.split(",")), answer);
        if (refused != null) {
            return refused;
        }
        Object result = GatewayServer.register(call);
        if (result instanceof JSONObject && ((JSONObject) result).getBooleanValue("success")) {
            JSONObject resp = ((JSONObject) result).getJSONObject("respParamsMap");
            resp.putAll(answer);
            ((JSONObject) result).put("respParamsMap", resp);
            if (reaudited != null && steps.contains("ApplyCertify")) {
                // the re-audit is under review again: its message, as the next sign-in's 506 gives it
                JSONObject roleInfo = new JSONObject();
                synchronized (AccountHandlers.class) {
                    roleInfo.put("failReason", java.util.Collections.singletonList(profile(call.state, reaudited).get("certMessage")));
                }
                ((JSONObject) result).put("mybankRoleInfo", roleInfo);
            }
        }
        if (result instanceof JSONObject && ((JSONObject) result).getBooleanValue("success")
                && mobileNo != null && (steps.contains("ValidateMobileNo") || steps.contains("ReSendSms"))) {
            String code = String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000));
            synchronized (AccountHandlers.class) {
                smsCodes(call.state).put(((JSONObject) result).getString("token"), code);
                smsInbox(call.state, mobileNo).add(code);
            }
        }
        return result;
    }

    /** Per server state: auth code Alipay issued after the user agreed -> {alipayUserId, name, ID number, mobile}. */
    private static final Map<State, Map<String, String[]>> ALIPAY_AUTH_CODES = new WeakHashMap<State, Map<String, String[]>>();

    private static synchronized Map<String, String[]> alipayAuthCodes(State state) {
        Map<String, String[]> codes = ALIPAY_AUTH_CODES.get(state);
        if (codes == null) {
            codes = new HashMap<String, String[]>();
            ALIPAY_AUTH_CODES.put(state, codes);
        }
        return codes;
    }

    /** What Alipay does when its user agrees to sign in to the bank: an auth code, good for one login. */
    public static String alipayAuthorize(GatewayServer gateway, String alipayUserId, String certName) {
        return alipayAuthorize(gateway, alipayUserId, certName, null, null);
    }

    /**
     * The same for an Alipay user whose identity Alipay certified (ID number and mobile number): one with no bank
     * account can open one from the login's answer (activation, mybank://account/active).
     */
    public static String alipayAuthorize(GatewayServer gateway, String alipayUserId, String certName, String certNo,
                                         String mobileNo) {
        String code = gateway.getState().next("AC");
        synchronized (AccountHandlers.class) {
            alipayAuthCodes(gateway.getState()).put(code, new String[]{alipayUserId, certName, certNo, mobileNo});
        }
        return code;
    }

    /** GenerateAuthCodeReq{returnUrl} -> GenerateAuthCodeResult{body}: the Alipay authorization page to open. */
    static Object generateAuthCode(Call call) {
        JSONObject req = call.arg(0);
        String returnUrl = req.getString("returnUrl");
        JSONObject r = GatewayServer.ok();
        try {
            r.put("body", "https://openauth.alipay.example/oauth2/authorize?request_id=" + call.state.next("AR")
                    + "&redirect_uri=" + java.net.URLEncoder.encode(returnUrl == null ? "" : returnUrl, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    /**
     * AlipayTrustLoginReq{authCode, clientKey, keepOnline} -> UserLoginResult. The Alipay user of the code signs in
     * as the bank customer bound to it; an Alipay user with no bank account gets 225 (open one first) with a
     * registration token, kept with the Alipay identity for the activation. The other answers (309, 956, 307, 506,
     * 453, 091 and 425, the face sign-in's 425, and the retry after a face check) come from AlipayLoginHandlers.
     */
    static Object alipayLogin(Call call) {
        JSONObject req = call.arg(0);
        String[] user;
        synchronized (AccountHandlers.class) {
            user = req.getString("authCode") == null ? null : alipayAuthCodes(call.state).remove(req.getString("authCode"));
        }
        boolean verified = false;
        if (user == null) {
            user = AlipayLoginHandlers.verified(call);
            verified = user != null;
        }
        if (user == null) {
            JSONObject faceCheck = AlipayLoginHandlers.faceLogin(call);
            return faceCheck != null ? faceCheck : GatewayServer.fail("AE0311000001", "授权已失效，请重新授权");
        }
        Customer c = call.state.findAlipayCustomer(user[0]);
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("alipayUserId", user[0]);
        if (c == null) {
            JSONObject f = AlipayLoginHandlers.noAccount(call.state, user);
            String token = call.state.next("REG");
            Map<String, String> identity = new HashMap<String, String>();
            identity.put("alipayUserId", user[0]);
            identity.put("name", user[1]);
            if (user[2] != null && user[3] != null) {
                identity.put("idCardNo", user[2]);
                identity.put("mobileNo", user[3]);
            }
            synchronized (call.state) {
                call.state.registrations.put(token, identity);
            }
            f.put("token", token);
            ext.put("name", user[1]);
            f.put("extendMap", ext);
            return f;
        }
        JSONObject refused = AlipayLoginHandlers.refusal(call, user, c, verified);
        if (refused != null) {
            return refused;
        }
        c.sessionId = call.state.next("S");
        String deviceKey = req.getString("clientKey");
        if (req.getBooleanValue("keepOnline") && deviceKey != null && !deviceKey.isEmpty()) {
            c.clientKey = deviceKey;
        }
        ext.put("alipayLoginId", c.mobileNo);
        ext.put("authToken", call.state.next("T"));
        AlipayLoginHandlers.signedIn(call.state, user, c, ext);
        JSONObject roleInfo = new JSONObject();
        roleInfo.put("roleId", c.roleId);
        JSONObject r = GatewayServer.ok();
        r.put("sessionId", c.sessionId);
        r.put("mybankRoleInfo", roleInfo);
        r.put("extendMap", ext);
        return r;
    }

    /**
     * FakeLoginReq{token, clientKey} -> UserLoginResult: signs in, as GatewayServer.login does, the customer that the
     * registration behind the token stored (the device key is kept for auto login); any other token is refused.
     */
    static Object fakeLogin(Call call) {
        JSONObject req = call.arg(0);
        Customer c = GatewayServer.takeRegisteredCustomer(call.state, req.getString("token"));
        if (c == null) {
            return GatewayServer.fail("AE0311000010", "登录已失效，请重新登录");
        }
        JSONObject r = GatewayServer.signIn(call, c, req.getString("clientKey"));
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("alipayUserId", c.alipayUserId);
        ext.put("alipayLoginId", c.mobileNo);
        ext.put("authToken", r.getString("authToken"));
        JSONObject roleInfo = new JSONObject();
        roleInfo.put("roleId", c.roleId);
        r.put("mybankRoleInfo", roleInfo);
        r.put("extendMap", ext);
        return r;
    }

    /** Card BIN (first six digits) -> {instId, instName} of the banks whose debit cards can be bound. */
    private static final Map<String, String[]> CARD_BINS = new HashMap<String, String[]>();

    static {
        CARD_BINS.put("622202", new String[]{"ICBC", "工商银行"});
        CARD_BINS.put("621700", new String[]{"CCB", "建设银行"});
        CARD_BINS.put("622848", new String[]{"ABC", "农业银行"});
        CARD_BINS.put("621661", new String[]{"BOC", "中国银行"});
        CARD_BINS.put("622588", new String[]{"CMB", "招商银行"});
    }

    /** The bank {instId, instName} of a debit-card number in CARD_BINS, or null for any other number. */
    static String[] debitCardBank(String cardNo) {
        return cardNo == null || cardNo.length() < 6 ? null : CARD_BINS.get(cardNo.substring(0, 6));
    }

    /** Per server state: role id -> the card being bound {cardNo, instId, instName, verified}. */
    private static final Map<State, Map<String, String[]>> PENDING_BINDS = new WeakHashMap<State, Map<String, String[]>>();

    private static synchronized Map<String, String[]> pendingBinds(State state) {
        Map<String, String[]> pending = PENDING_BINDS.get(state);
        if (pending == null) {
            pending = new HashMap<String, String[]>();
            PENDING_BINDS.put(state, pending);
        }
        return pending;
    }

    static JSONObject withResp(JSONObject r, String token, Map<String, String> resp) {
        r.put("token", token);
        r.put("respParamsMap", resp);
        return r;
    }

    /**
     * RegisterReq{bizType SIGN_CENTER_BIND_CARD_AGREEMENT, token, actions, reqParamsMap} of the signed-in customer, its
     * token the bizToken of the customer's bind-card agreement START (BindCardAgreementHandlers.startedFlow; another
     * token 062): SearchInputCardBin names the bank of the number's BIN (first six digits, a debit or a credit card's;
     * no bank for a BIN it doesn't hold), RouteConsult starts binding a debit card (711 for a credit card of
     * CREDIT_CARD_BINS, 712 for any other number) and asks for the bank's reserved phone ("F"), CardbinVerify checks
     * that phone, BindCard binds the verified card.
     */
    static Object bindCardStep(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String token = req.getString("token");
        String action = req.getString("actions");
        JSONObject params = req.getJSONObject("reqParamsMap");
        String cardNo = params == null ? null : params.getString("cardNo");
        Map<String, String> resp = new HashMap<String, String>();
        if (!BindCardAgreementHandlers.startedFlow(call.state, c, token)) {
            return withResp(GatewayServer.fail("AE0311000062", "绑卡信息已过期，请重新操作"), token, resp);
        }
        String[] bank = cardNo == null || cardNo.length() < 6 ? null : CARD_BINS.get(cardNo.substring(0, 6));
        if ("SearchInputCardBin".equals(action) || "RouteConsult".equals(action)) {
            if ("SearchInputCardBin".equals(action)) {
                // the page looks up its first 11 digits: a credit card's bank is named too (binding it takes the
                // credit-card route, routeConsult); a BIN the tables don't hold names none, and routing refuses it
                String[] named = bank != null ? bank : creditCardBin(cardNo);
                if (named != null) {
                    resp.put("cardInstId", named[0]);
                    resp.put("cardInstName", named[1]);
                }
                return withResp(GatewayServer.ok(), token, resp);
            }
            if (bank == null) {
                return creditCardBank(cardNo) != null
                        ? withResp(GatewayServer.fail("AE0311000711", "请绑定信用卡"), token, resp)
                        : withResp(GatewayServer.fail("AE0311000712", "暂不支持该银行的卡"), token, resp);
            }
            resp.put("cardInstId", bank[0]);
            resp.put("cardInstName", bank[1]);
            if ("RouteConsult".equals(action)) {
                if (boundCards(call.state, c).containsKey(cardNo)) {
                    return withResp(GatewayServer.fail("AE0311000713", "该卡已绑定"), token, resp);
                }
                synchronized (AccountHandlers.class) {
                    pendingBinds(call.state).put(c.roleId, new String[]{cardNo, bank[0], bank[1], null});
                }
                resp.put("routeResult", "F");
                resp.put("phoneNumber", c.mobileNo);
            }
            return withResp(GatewayServer.ok(), token, resp);
        }
        String[] pending;
        synchronized (AccountHandlers.class) {
            pending = pendingBinds(call.state).get(c.roleId);
        }
        if (pending == null) {
            return withResp(GatewayServer.fail("AE0311000714", "请重新输入卡号"), token, resp);
        }
        if ("CardbinVerify".equals(action)) {
            String mobileNo = params == null ? null : params.getString("mobileNo");
            if (mobileNo == null || !mobileNo.equals(c.mobileNo)) {
                return withResp(GatewayServer.fail("AE0311000715", "手机号与银行预留手机号不一致"), token, resp);
            }
            pending[3] = "verified";
            return withResp(GatewayServer.ok(), token, resp);
        }
        if ("BindCard".equals(action)) {
            if (pending[3] == null) {
                return withResp(GatewayServer.fail("AE0311000716", "请先验证银行预留手机号"), token, resp);
            }
            bindCard(call.state, c, pending[0], pending[1], pending[2]);
            synchronized (AccountHandlers.class) {
                pendingBinds(call.state).remove(c.roleId);
            }
            resp.put("cardNo", pending[0]);
            return withResp(GatewayServer.ok(), token, resp);
        }
        return withResp(GatewayServer.ok(), token, resp);
    }

    /** Credit-card BIN (first six digits) -> {instId, instName} of the banks whose credit cards can be bound. */
    private static final Map<String, String[]> CREDIT_CARD_BINS = new HashMap<String, String[]>();

    static {
        CREDIT_CARD_BINS.put("427020", new String[]{"ICBC", "工商银行"});
        CREDIT_CARD_BINS.put("436742", new String[]{"CCB", "建设银行"});
        CREDIT_CARD_BINS.put("439225", new String[]{"CMB", "招商银行"});
        CREDIT_CARD_BINS.put("518710", new String[]{"BOC", "中国银行"});
    }

    /** The bank {instId, instName} of a credit-card number, or null for any other number. */
    private static String[] creditCardBank(String cardNo) {
        return cardNo == null || cardNo.length() < 13 ? null : creditCardBin(cardNo);
    }

    /** The bank {instId, instName} of a credit card's BIN (the number's first six digits), or null. */
    private static String[] creditCardBin(String cardNo) {
        return cardNo == null || cardNo.length() < 6 ? null : CREDIT_CARD_BINS.get(cardNo.substring(0, 6));
    }

    /**
     * RouteConsultVO{cardNo, requestNo} of the signed-in customer -> RouteConsultResult{bankId, bankName, cardType,
     * mobileNo (the bank's reserved phone), validateType FOUR_FACTOR-4 (ask for that phone)}; a number that is not a
     * credit card of a bank in CREDIT_CARD_BINS is result 712, a card already bound 713.
     */
    static Object routeConsult(Call call) {
        Customer c = call.customer();
        String cardNo = call.arg(0).getString("cardNo");
        String[] bank = creditCardBank(cardNo);
        if (bank == null) {
            return GatewayServer.fail("AE0311000712", "暂不支持该卡，请输入信用卡卡号");
        }
        if (boundCards(call.state, c).containsKey(cardNo)) {
            return GatewayServer.fail("AE0311000713", "该卡已绑定");
        }
        JSONObject r = GatewayServer.ok();
        r.put("bankId", bank[0]);
        r.put("bankName", bank[1]);
        r.put("cardType", "CC");
        r.put("mobileNo", c.mobileNo);
        r.put("validateType", "FOUR_FACTOR-4");
        return r;
    }

    /**
     * BindCardRequest{cardNo, mobileNo, bankId, bankName, userId} of the signed-in customer -> BindCardResult: a credit
     * card (its bank from the BIN, not from the request) whose phone is the one the bank keeps (the customer's) is added
     * to the customer's bound cards; another number is 712, another phone 715, a card already bound 713.
     */
    static Object bindCreditCard(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String cardNo = req.getString("cardNo");
        String[] bank = creditCardBank(cardNo);
        if (bank == null) {
            return GatewayServer.fail("AE0311000712", "暂不支持该卡，请输入信用卡卡号");
        }
        if (!c.mobileNo.equals(req.getString("mobileNo"))) {
            return GatewayServer.fail("AE0311000715", "手机号与银行预留手机号不一致");
        }
        if (boundCards(call.state, c).containsKey(cardNo)) {
            return GatewayServer.fail("AE0311000713", "该卡已绑定");
        }
        bindCard(call.state, c, cardNo, bank[0], bank[1]);
        return GatewayServer.ok();
    }

    /** Per server state: role ids of customers who set a gesture password (it arrives encrypted, so only its presence is kept). */
    private static final Map<State, java.util.Set<String>> GESTURES = new WeakHashMap<State, java.util.Set<String>>();

    public static synchronized boolean hasGesturePassword(GatewayServer gateway, Customer c) {
        java.util.Set<String> set = GESTURES.get(gateway.getState());
        return set != null && set.contains(c.roleId);
    }

    /** Per server state: role ids of customers whose gesture was last saved as a modification (a reset). */
    private static final Map<State, java.util.Set<String>> GESTURE_RESETS = new WeakHashMap<State, java.util.Set<String>>();

    /** Whether the customer's gesture was last saved with modifyType 2 (modify, as the gesture reset sends). */
    public static synchronized boolean gestureSavedAsReset(GatewayServer gateway, Customer c) {
        java.util.Set<String> set = GESTURE_RESETS.get(gateway.getState());
        return set != null && set.contains(c.roleId);
    }

    /** GesturePasswordRequest{password, modifyType 1 add / 2 modify / 3 remove} of the signed-in customer. */
    static Object manageGesturePassword(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        int modifyType = req.getIntValue("modifyType");
        synchronized (AccountHandlers.class) {
            java.util.Set<String> set = GESTURES.get(call.state);
            if (set == null) {
                set = new java.util.HashSet<String>();
                GESTURES.put(call.state, set);
            }
            if (modifyType == 3) {
                set.remove(c.roleId);
            } else if (req.getString("password") == null || req.getString("password").isEmpty()) {
                return GatewayServer.fail("AE0311000003", "手势密码不能为空");
            } else {
                set.add(c.roleId);
            }
            java.util.Set<String> resets = GESTURE_RESETS.get(call.state);
            if (resets == null) {
                resets = new java.util.HashSet<String>();
                GESTURE_RESETS.put(call.state, resets);
            }
            if (modifyType == 2) {
                resets.add(c.roleId);
            } else {
                resets.remove(c.roleId);
            }
        }
        return GatewayServer.ok();
    }

    /**
     * LoginPasswordValidReq{password} of the signed-in customer: passes only for a customer who set a gesture password
     * (manageGesturePassword); the encrypted pattern itself can't be compared, as with the login password.
     */
    static Object verifyGesturePassword(Call call) {
        Customer c = call.customer();
        String password = call.arg(0).getString("password");
        if (password == null || password.isEmpty()) {
            return GatewayServer.fail("AE0311000003", "手势密码不能为空");
        }
        synchronized (AccountHandlers.class) {
            java.util.Set<String> set = GESTURES.get(call.state);
            if (set == null || !set.contains(c.roleId)) {
                return GatewayServer.fail("AE0311000004", "你未设置手势密码，请使用其他方式登录");
            }
        }
        return GatewayServer.ok();
    }

    // ------------------------------------------------------------------ settings (bkmycfg)

    /** Per server state: role id -> profile the customer set (email, personalizedSignature, headImageUrl, industryType, sms). */
    private static final Map<State, Map<String, Map<String, String>>> PROFILES =
            new WeakHashMap<State, Map<String, Map<String, String>>>();

    static synchronized Map<String, String> profile(State state, Customer c) {
        Map<String, Map<String, String>> byRole = PROFILES.get(state);
        if (byRole == null) {
            byRole = new HashMap<String, Map<String, String>>();
            PROFILES.put(state, byRole);
        }
        Map<String, String> p = byRole.get(c.roleId);
        if (p == null) {
            p = new HashMap<String, String>();
            byRole.put(c.roleId, p);
        }
        return p;
    }

    public static String profileValue(GatewayServer gateway, Customer c, String key) {
        synchronized (AccountHandlers.class) {
            return profile(gateway.getState(), c).get(key);
        }
    }

    /** The last SMS code sent to the customer (what the phone would show). */
    public static String lastSmsCode(GatewayServer gateway, Customer c) {
        return profileValue(gateway, c, "sms");
    }

    private static boolean locked(State state, Customer c) {
        synchronized (AccountHandlers.class) {
            java.util.Set<String> locked = LOCKED.get(state);
            return locked != null && locked.contains(c.roleId);
        }
    }

    /** () -> SecurityResponse{accLockStatus, accLockDesc, securityStatus} of the signed-in customer. */
    static Object getReservationStatus(Call call) {
        Customer c = call.customer();
        boolean locked = locked(call.state, c);
        JSONObject r = GatewayServer.ok();
        r.put("accLockStatus", locked ? "Lock" : "Normal");
        r.put("accLockDesc", locked ? "已加锁" : "未加锁");
        r.put("securityStatus", false);
        r.put("reserStatus", false);
        return r;
    }

    /**
     * () -> StatusResponse{type, title} of the signed-in customer's account in the lock page's words: Normal, Locked, or
     * UnLockApproval while its unlock is under review (UnlockHandlers).
     */
    static Object getAccountStatus(Call call) {
        Customer c = call.customer();
        boolean locked = locked(call.state, c);
        boolean review = locked && UnlockHandlers.underReview(call.state, c);
        JSONObject r = GatewayServer.ok();
        r.put("type", !locked ? "Normal" : review ? "UnLockApproval" : "Locked");
        r.put("title", !locked ? "账户正常" : review ? "解锁审核中" : "账户已加锁");
        return r;
    }

    /**
     * () -> StatusResponse{type, descs, failCodes}: Normal while the ID card on file is in force, UpdateApproval with its
     * message once a re-certification was applied for (applyCertify), UpdateFail with its reasons and the documents to
     * take again once the review refused it (CertifyHandlers.refuseCertification).
     */
    static Object getCertNoStatus(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        synchronized (AccountHandlers.class) {
            Map<String, String> p = profile(call.state, c);
            r.put("type", p.containsKey("certStatus") ? p.get("certStatus") : "Normal");
            if (p.containsKey("certMessage")) {
                r.put("descs", java.util.Collections.singletonList(p.get("certMessage")));
            }
            if ("UpdateFail".equals(p.get("certStatus")) && !p.get("certFailCerts").isEmpty()) {
                r.put("failCodes", java.util.Arrays.asList(p.get("certFailCerts").split("_")));
            }
        }
        return r;
    }

    /**
     * (face picture token, bizType) -> CommonRpcResult: the re-certification's face, taken out of the face upload's
     * tokens as the registration's face step does; a token the face upload never gave out is refused.
     */
    static Object uploadFaceInfo(Call call) {
        Customer c = call.customer();
        if (!takeCertFace(call.state, c, call.args.getString(0), call.args.size() > 1 ? call.args.getString(1) : "")) {
            return GatewayServer.fail("AE0311000097", "刷脸未通过，请重新刷脸");
        }
        return GatewayServer.ok();
    }

    /** Takes the face picture token out of the face upload's tokens and keeps it as the customer's face for bizType. */
    private static boolean takeCertFace(State state, Customer c, String faceToken, String bizType) {
        synchronized (FaceHandlers.class) {
            if (faceToken == null || FaceHandlers.tokens(state).remove(faceToken) == null) {
                return false;
            }
        }
        synchronized (AccountHandlers.class) {
            profile(state, c).put("certFace", bizType);
        }
        return true;
    }

    /** The message of a certification put under review. */
    static final String REVIEW_MESSAGE = "你的资料已提交，我们将在1-3个工作日内完成审核";

    /**
     * (bizType) -> CertifyApplyResult{processMessage}: needs the face the signed-in customer gave for this bizType;
     * records the re-certification as under review since today (the ID-card status reads UpdateApproval). A change of
     * an expired card (INDIVIDUAL_CERT_INFO_CHANGE) also needs the new card's details, which become the customer's ID
     * number and validity (profile "certValidThru").
     */
    static Object applyCertify(Call call) {
        Customer c = call.customer();
        String bizType = call.args.getString(0);
        String message = REVIEW_MESSAGE;
        synchronized (AccountHandlers.class) {
            Map<String, String> p = profile(call.state, c);
            if (bizType == null || !bizType.equals(p.get("certFace"))) {
                return GatewayServer.fail("AE0311000220", "请先完成刷脸");
            }
            if ("INDIVIDUAL_CERT_INFO_CHANGE".equals(bizType)) {
                if (!p.containsKey("certChangeNo")) {
                    return GatewayServer.fail("AE0311000098", "身份证照片未上传完整，请重新拍摄");
                }
                c.certNo = p.remove("certChangeNo");
                p.put("certValidThru", p.remove("certChangeThru"));
            }
            p.remove("certFace");
            p.put("certStatus", "UpdateApproval");
            p.put("certMessage", message);
            p.put("certApplyDate", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
        }
        JSONObject r = GatewayServer.ok();
        r.put("processMessage", message);
        return r;
    }

    /** () -> UserInfoResponse of the signed-in customer, with what the customer set in the profile. */
    static Object getUserInfo(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        r.put("realName", c.name);
        r.put("certNo", c.certNo == null ? null : c.certNo.substring(0, 1) + "****************" + c.certNo.substring(c.certNo.length() - 1));
        synchronized (AccountHandlers.class) {
            String certStatus = profile(call.state, c).get("certStatus");
            r.put("certNoStatus", certStatus == null ? "Normal" : certStatus);
        }
        r.put("mobile", c.mobileNo.substring(0, 3) + "****" + c.mobileNo.substring(c.mobileNo.length() - 4));
        r.put("currAccount", c.mobileNo);
        r.put("antRole", false);
        r.put("accountLocked", locked(call.state, c));
        // the account level, as the transfer index answers it: "0" with accStatus "3" until upgraded
        r.put("accountType", c.cards.isEmpty() ? null : TransHandlers.accountType(call.state, c, c.cards.get(0)));
        r.put("accStatus", BindCardAgreementHandlers.upgraded(call.state, c) ? null : "3");
        synchronized (AccountHandlers.class) {
            Map<String, String> p = profile(call.state, c);
            r.put("email", p.get("email"));
            r.put("personalizedSignature", p.get("personalizedSignature"));
            r.put("headImageUrl", p.get("headImageUrl"));
            r.put("industryType", p.get("industryType"));
            r.put("jobPosition", p.get("jobPosition"));
        }
        return r;
    }

    /** EmailInfoRequest{certNo}: must be the customer's own ID number -> VerifyCertNoResponse{smsDesc}. */
    static Object verifyCertNo(Call call) {
        Customer c = call.customer();
        String certNo = call.arg(0).getString("certNo");
        if (c.certNo == null || !c.certNo.equalsIgnoreCase(certNo)) {
            return GatewayServer.fail("AE0311000214", "身份证号与账户不符");
        }
        JSONObject r = GatewayServer.ok();
        r.put("smsDesc", "验证码将发送至 " + c.mobileNo.substring(0, 3) + "****" + c.mobileNo.substring(c.mobileNo.length() - 4));
        return r;
    }

    /** () : sends a new six-digit code to the customer's phone. */
    static Object sendSms(Call call) {
        Customer c = call.customer();
        String code = String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000));
        synchronized (AccountHandlers.class) {
            profile(call.state, c).put("sms", code);
            profile(call.state, c).remove("smsVerified");
        }
        return GatewayServer.ok();
    }

    /** EmailInfoRequest{sms}: the code last sent; a right code allows one email binding. */
    static Object verifySms(Call call) {
        Customer c = call.customer();
        String sms = call.arg(0).getString("sms");
        synchronized (AccountHandlers.class) {
            Map<String, String> p = profile(call.state, c);
            if (sms == null || !sms.equals(p.get("sms"))) {
                return GatewayServer.fail("AE0311000215", "验证码错误");
            }
            p.remove("sms");
            p.put("smsVerified", "true");
        }
        return GatewayServer.ok();
    }

    /** EmailInfoRequest{email} after a verified SMS code -> UserInfoResponse{email}. */
    static Object bindEmail(Call call) {
        Customer c = call.customer();
        String email = call.arg(0).getString("email");
        synchronized (AccountHandlers.class) {
            Map<String, String> p = profile(call.state, c);
            if (p.remove("smsVerified") == null) {
                return GatewayServer.fail("AE0311000216", "请先完成短信验证");
            }
            p.put("email", email);
        }
        JSONObject r = GatewayServer.ok();
        r.put("email", email);
        return r;
    }

    /**
     * FeedBackRequest{feedBackText, images[{imageUrl}]}: kept as the customer's feedback (profile "feedback", and
     * "feedbackImages" the addresses, comma-separated); an image must be one the customer uploaded (uploadFeedbackImage).
     */
    static Object feedBack(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String content = req.getString("feedBackText");
        com.alibaba.fastjson.JSONArray images = req.getJSONArray("images");
        boolean hasImages = images != null && !images.isEmpty();
        if ((content == null || content.trim().isEmpty()) && !hasImages) {
            return GatewayServer.fail("AE0311000217", "请填写反馈内容");
        }
        StringBuilder urls = new StringBuilder();
        synchronized (AccountHandlers.class) {
            for (int i = 0; hasImages && i < images.size(); i++) {
                String url = images.getJSONObject(i).getString("imageUrl");
                String[] upload = url == null ? null : feedbackImages(call.state).get(url);
                if (upload == null || !upload[0].equals(c.roleId)) {
                    return GatewayServer.fail("AE0311000242", "图片已失效，请重新上传");
                }
                urls.append(urls.length() == 0 ? "" : ",").append(url);
            }
            profile(call.state, c).put("feedback", content);
            profile(call.state, c).put("feedbackImages", urls.toString());
        }
        return GatewayServer.ok();
    }

    /** Per server state: address of an uploaded feedback picture -> {role id of the uploader, the picture in Base64}. */
    private static final Map<State, Map<String, String[]>> FEEDBACK_IMAGES = new WeakHashMap<State, Map<String, String[]>>();

    private static synchronized Map<String, String[]> feedbackImages(State state) {
        Map<String, String[]> images = FEEDBACK_IMAGES.get(state);
        if (images == null) {
            images = new HashMap<String, String[]>();
            FEEDBACK_IMAGES.put(state, images);
        }
        return images;
    }

    /** The picture (Base64) kept at an address uploadFeedbackImage gave out, or null. */
    public static synchronized String feedbackImage(GatewayServer gateway, String url) {
        String[] upload = feedbackImages(gateway.getState()).get(url);
        return upload == null ? null : upload[1];
    }

    /** ImageRequest{imageBase64String, imageType} -> ImageResponse{image{imageUrl}}: a feedback picture kept with the customer. */
    static Object uploadFeedbackImage(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String data = req.getString("imageBase64String");
        if (data == null || data.isEmpty()) {
            return GatewayServer.fail("AE0311000219", "图片为空");
        }
        String type = req.getString("imageType") == null ? "jpg" : req.getString("imageType");
        String url = "https://img.bank.example/feedback/" + c.roleId + "/" + call.state.next("IMG") + "." + type;
        synchronized (AccountHandlers.class) {
            feedbackImages(call.state).put(url, new String[]{c.roleId, data});
        }
        JSONObject image = new JSONObject();
        image.put("imageType", type);
        image.put("imageUrl", url);
        JSONObject r = GatewayServer.ok();
        r.put("image", image);
        return r;
    }

    /** ProfileRequest{personalizedSignature}: stores the signature; more than 15 characters is refused. */
    static Object storeProfile(Call call) {
        Customer c = call.customer();
        String signature = call.arg(0).getString("personalizedSignature");
        if (signature != null && signature.length() > 15) {
            return GatewayServer.fail("AE0311000218", "签名不能超过15个字");
        }
        synchronized (AccountHandlers.class) {
            profile(call.state, c).put("personalizedSignature", signature);
        }
        return GatewayServer.ok();
    }

    /** IndustryTypeRequest{industryType | apiVersion "2" + jobPosition}: stores the occupation code. */
    static Object modifyIndustryType(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String code = "2".equals(req.getString("apiVersion")) ? req.getString("jobPosition") : req.getString("industryType");
        synchronized (AccountHandlers.class) {
            profile(call.state, c).put("2".equals(req.getString("apiVersion")) ? "jobPosition" : "industryType", code);
        }
        return GatewayServer.ok();
    }

    /**
     * VerifyCheckReq{siteId (Alipay user id), faceSceneCode} -> VerifyCheckResult{verifySuccess, faceLogin}: face login
     * is offered to a customer of the bank (by siteId, else the signed-in caller); faceLogin is the customer's choice.
     */
    static Object verifyCheck(Call call) {
        String siteId = call.arg(0).getString("siteId");
        Customer c = call.state.findAlipayCustomer(siteId);
        Customer caller = call.state.getCustomer(call.header("userId"));
        if (c == null && caller != null && caller.sessionId != null) {
            c = caller;
        }
        if (c == null) {
            return GatewayServer.fail("AE0311000221", "未找到该用户");
        }
        JSONObject r = GatewayServer.ok();
        r.put("verifySuccess", true);
        r.put("faceLogin", faceLoginOn(call.state, c));
        return r;
    }

    /** Whether the customer turned face login on (addOrModifyClassification). */
    static synchronized boolean faceLoginOn(State state, Customer c) {
        return "1".equals(profile(state, c).get("faceLogin"));
    }

    /**
     * ClassificationOperateReq{cName 19 (face login), targetType 2 (role), targetValue roleId, cValue 1 on / 0 off}:
     * keeps the signed-in customer's face-login choice; another classification or customer is refused.
     */
    static Object addOrModifyClassification(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String value = req.getString("cValue");
        if (!"19".equals(req.getString("cName")) || !"2".equals(req.getString("targetType"))
                || !c.roleId.equals(req.getString("targetValue")) || !("1".equals(value) || "0".equals(value))) {
            return GatewayServer.fail("AE0311000222", "设置失败，请稍后再试");
        }
        synchronized (AccountHandlers.class) {
            profile(call.state, c).put("faceLogin", value);
        }
        return GatewayServer.ok();
    }

    /** ImageRequest{imageBase64String, imageType} -> ImageResponse{image{imageUrl}}: the customer's new head image. */
    static Object changeHeadImage(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String data = req.getString("imageBase64String");
        if (data == null || data.isEmpty()) {
            return GatewayServer.fail("AE0311000219", "图片为空");
        }
        String url = "https://img.bank.example/head/" + c.roleId + "/" + call.state.next("IMG") + "." + req.getString("imageType");
        synchronized (AccountHandlers.class) {
            profile(call.state, c).put("headImageUrl", url);
        }
        JSONObject image = new JSONObject();
        image.put("imageType", req.getString("imageType"));
        image.put("imageUrl", url);
        JSONObject r = GatewayServer.ok();
        r.put("image", image);
        return r;
    }

    /**
     * UnlockCustomerReq{faceImgToken} -> CustomerUnlockResult. An account that is not locked answers FAIL; a locked one
     * first asks for a face check (result 425 with ctuVerifyId, a VerifyHandlers face task); that id, once the face check
     * passed, unlocks it (SUCCESS), or leaves it to a review of the ID card (MANUAL, UnlockHandlers).
     */
    static Object unlockCustomerByFace(Call call) {
        Customer c = call.customer();
        String faceImgToken = call.arg(0).getString("faceImgToken");
        synchronized (AccountHandlers.class) {
            java.util.Set<String> locked = LOCKED.get(call.state);
            JSONObject r;
            if (locked == null || !locked.contains(c.roleId)) {
                r = GatewayServer.ok();
                r.put("unlockState", "FAIL");
                r.put("unlockMessage", "账户未加锁");
                return r;
            }
            Map<String, String> p = profile(call.state, c);
            if (faceImgToken == null || !faceImgToken.equals(p.get("unlockVerifyId"))
                    || !VerifyHandlers.passed(call.state, c, faceImgToken)) {
                r = GatewayServer.fail("AE0311000425", "请先完成刷脸验证");
                String verifyId = VerifyHandlers.issue(call.state, c, VerifyHandlers.MODULE_FACE);
                p.put("unlockVerifyId", verifyId);
                r.put("ctuVerifyId", verifyId);
                r.put("unlockState", "FAIL");
                return r;
            }
            p.remove("unlockVerifyId");
            JSONObject manual = UnlockHandlers.manual(call.state, c);
            if (manual != null) {
                return manual;
            }
            locked.remove(c.roleId);
            r = GatewayServer.ok();
            r.put("unlockState", "SUCCESS");
            r.put("unlockMessage", "账户已解锁");
            return r;
        }
    }
}
