// Stand-in for the bank gateway's Alipay sign-in answers other than signed in or "open an account" (225), part of the
// gateway stand-in GatewayServer: AccountHandlers.alipayLogin asks here, from what the stand-in holds of the Alipay
// user and its customer.
// - 309: Alipay's certified ID number is a customer's whose account is bound to no Alipay user: bind it
//   (mybank://account/alipayBindAgreement), with a registration token kept with the Alipay identity; the
//   agreement's register (bindAccount) binds the Alipay user to that customer, whom the token then signs in.
// - 956: an account the bank opened in advance for the Alipay user (seed: preActivated(gw, alipayUserId)), not yet
//   active: mybank://account/preActive with a registration token, which prePermission admits; the activation goes on.
// - 307 / 506: the customer's certification refused (CertifyHandlers.refuseCertification) with its reasons, or under
//   review (seed: underReview(gw, customer, message)) with the day it will be done by and its message. The 307 answer
//   gives a re-audit token bound to the customer (reaudited): the re-audit's steps on registerV2 run under it
//   (RegisterHandlers.judge), and its ApplyCertify puts the certification under review again (resubmitted).
// - 453: Alipay's certified name is not the customer's: bind a card again in that name (bindCard4Rename, whose
//   steps RenameHandlers takes).
// - 091: Alipay's certified ID number is not the customer's (it changed): a face check of the verify server (run
//   without sign-in); the retry (its ctuVerifyId, siteId the Alipay user) signs in with loginScene
//   ALIPAY_CHANGE_CERTNO_FACE_LOGIN and changeCertNoTip and keeps the new number as a pending change, for which
//   alipay.fc.customer.change.idv (the ID row of 我的信息) gives out a bindCard4Rename token; the rename takes it.
// - 425: a customer who must verify its identity at its next Alipay sign-in (seed: verifyOnAlipayLogin(gw,
//   customer)): a face check; the retry with the same auth code and the passed ctuVerifyId signs in.
// - 425 to a face sign-in (人脸登录: loginScene ALIPAY_FACE_LOGIN, the Alipay user as siteId, no auth code) of a
//   customer who turned face login on (addOrModifyClassification): a face check; the retry with the passed
//   ctuVerifyId and the same siteId signs in.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AlipayLoginHandlers {
    static final String CHANGE_CERTNO_SCENE = "ALIPAY_CHANGE_CERTNO_FACE_LOGIN";
    static final String FACE_LOGIN_SCENE = "ALIPAY_FACE_LOGIN";

    /** Per server state: Alipay users with an account opened in advance, not yet active. */
    private static final Map<State, Set<String>> PRE_ACTIVATED = new WeakHashMap<State, Set<String>>();
    /** Per server state: customers who must verify their identity at their next Alipay sign-in. */
    private static final Map<State, Set<Customer>> MUST_VERIFY = new WeakHashMap<State, Set<Customer>>();
    /** Per server state: face check of a sign-in -> {auth code (null for a face sign-in), verify key, the Alipay identity}. */
    private static final Map<State, Map<String, Object[]>> VERIFYING = new WeakHashMap<State, Map<String, Object[]>>();
    /** Per server state: customer -> the new ID number Alipay certified, until a rename (bindCard4Rename) takes it. */
    private static final Map<State, Map<Customer, String>> PENDING_CERT_NOS = new WeakHashMap<State, Map<Customer, String>>();
    /** Per server state: re-audit token of a 307 answer -> its customer, until the re-audit is resubmitted. */
    private static final Map<State, Map<String, Customer>> REAUDIT_TOKENS = new WeakHashMap<State, Map<String, Customer>>();

    private AlipayLoginHandlers() {
    }

    private static synchronized <K, V> Map<K, V> map(Map<State, Map<K, V>> all, State state) {
        if (!all.containsKey(state)) {
            all.put(state, new HashMap<K, V>());
        }
        return all.get(state);
    }

    private static synchronized <T> Set<T> set(Map<State, Set<T>> all, State state) {
        if (!all.containsKey(state)) {
            all.put(state, new HashSet<T>());
        }
        return all.get(state);
    }

    /** Seed data: the bank opened an account for this Alipay user in advance; its Alipay sign-in answers 956. */
    public static void preActivated(GatewayServer gateway, String alipayUserId) {
        synchronized (AlipayLoginHandlers.class) {
            set(PRE_ACTIVATED, gateway.getState()).add(alipayUserId);
        }
    }

    /** Seed data: the customer's next Alipay sign-in asks for a face check first (425). */
    public static void verifyOnAlipayLogin(GatewayServer gateway, Customer c) {
        synchronized (AlipayLoginHandlers.class) {
            set(MUST_VERIFY, gateway.getState()).add(c);
        }
    }

    /** Seed data: the customer's certification is under review since today, with this message (506). */
    public static void underReview(GatewayServer gateway, Customer c, String message) {
        underReview(gateway.getState(), c, message);
    }

    private static void underReview(State state, Customer c, String message) {
        synchronized (AccountHandlers.class) {
            Map<String, String> p = AccountHandlers.profile(state, c);
            p.put("certStatus", "UpdateApproval");
            p.put("certMessage", message);
            p.put("certApplyDate", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
        }
    }

    /** The customer whose refused certification (307) this re-audit token was given out for, or null. */
    static Customer reaudited(State state, String token) {
        synchronized (AlipayLoginHandlers.class) {
            return token == null ? null : map(REAUDIT_TOKENS, state).get(token);
        }
    }

    /**
     * The re-audit of c was resubmitted (its ApplyCertify passed): the certification is under review since today, and
     * none of c's re-audit tokens is taken any more.
     */
    static void resubmitted(State state, Customer c) {
        synchronized (AlipayLoginHandlers.class) {
            map(REAUDIT_TOKENS, state).values().removeIf(c::equals);
        }
        underReview(state, c, AccountHandlers.REVIEW_MESSAGE);
    }

    /** The answer to an Alipay user with no customer: 309 (its ID number's account is not bound), 956 or 225. */
    static JSONObject noAccount(State state, String[] user) {
        Customer unbound = user[2] == null ? null : state.findCustomer(user[2]);
        if (unbound != null && unbound.alipayUserId == null) {
            JSONObject f = GatewayServer.fail("AE0311000309", "你已有示例金融账户，确认协议后即可绑定支付宝");
            JSONObject roleInfo = new JSONObject();
            roleInfo.put("roleId", unbound.roleId);
            f.put("mybankRoleInfo", roleInfo);
            return f;
        }
        synchronized (AlipayLoginHandlers.class) {
            if (set(PRE_ACTIVATED, state).contains(user[0])) {
                return GatewayServer.fail("AE0311000956", "补充信息后即可使用账户");
            }
        }
        return GatewayServer.fail("AE0311000225", "开通示例金融账户后即可登录");
    }

    /**
     * RegisterReq{token, actions with BindAntId} of a 309 token (the bind agreement's 下一步): binds the Alipay user to
     * the customer that holds its certified ID number and is still bound to none; the token then signs that customer
     * in (fakeLogin). Null for any other request, which the registration takes.
     */
    static JSONObject bindAccount(Call call) {
        JSONObject req = call.arg(0);
        String token = req.getString("token");
        String actions = req.getString("actions");
        synchronized (call.state) {
            Map<String, String> pending = token == null ? null : call.state.registrations.get(token);
            Customer c = pending == null || pending.get("alipayUserId") == null ? null : call.state.findCustomer(pending.get("idCardNo"));
            if (c == null || c.alipayUserId != null || actions == null || !Arrays.asList(actions.split(",")).contains("BindAntId")) {
                return null;
            }
            c.alipayUserId = pending.get("alipayUserId");
            pending.put("roleId", c.roleId);
            Map<String, String> resp = new HashMap<String, String>();
            resp.put("roleId", c.roleId);
            resp.put("isPass", "false");
            if (!c.cards.isEmpty()) {
                resp.put("mayibankCardNo", c.cards.get(0).cardNo);
            }
            JSONObject roleInfo = new JSONObject();
            roleInfo.put("roleId", c.roleId);
            JSONObject r = GatewayServer.ok();
            r.put("token", token);
            r.put("respParamsMap", resp);
            r.put("mybankRoleInfo", roleInfo);
            return r;
        }
    }

    /**
     * The Alipay identity whose sign-in a face check passed: the retry carries its ctuVerifyId with the same auth code
     * or (the ID-number change, the face sign-in) the Alipay user as siteId. Null for any other request.
     */
    static String[] verified(Call call) {
        JSONObject req = call.arg(0);
        String verifyId = req.getString("ctuVerifyId");
        Object[] v;
        synchronized (AlipayLoginHandlers.class) {
            v = verifyId == null ? null : map(VERIFYING, call.state).get(verifyId);
        }
        if (v == null) {
            return null;
        }
        String[] user = (String[]) v[2];
        if (!(v[0] != null && v[0].equals(req.getString("authCode")) || user[0].equals(req.getString("siteId")))
                || !VerifyHandlers.passedForRegistration(call.state, (String) v[1], verifyId)) {
            return null;
        }
        synchronized (AlipayLoginHandlers.class) {
            map(VERIFYING, call.state).remove(verifyId);
        }
        return user;
    }

    /**
     * A face sign-in (loginScene ALIPAY_FACE_LOGIN, the Alipay user as siteId, no auth code) of a customer who turned
     * face login on: 425 with a face check of the verify server (run without sign-in), whose retry (verified) signs in.
     * Null for any other request.
     */
    static JSONObject faceLogin(Call call) {
        JSONObject req = call.arg(0);
        String siteId = req.getString("siteId");
        if (!FACE_LOGIN_SCENE.equals(req.getString("loginScene")) || req.getString("authCode") != null || siteId == null) {
            return null;
        }
        Customer c = call.state.findAlipayCustomer(siteId);
        if (c == null || !AccountHandlers.faceLoginOn(call.state, c)) {
            return null;
        }
        String key = "ALIPAY_FACE_LOGIN:" + c.roleId;
        String verifyId = VerifyHandlers.issueForRegistration(call.state, key);
        synchronized (AlipayLoginHandlers.class) {
            map(VERIFYING, call.state).put(verifyId, new Object[]{null, key, new String[]{siteId, null, null, null}});
        }
        JSONObject f = GatewayServer.fail("AE0311000425", "请先完成刷脸验证");
        f.put("ctuVerifyId", verifyId);
        return f;
    }

    /**
     * What keeps the customer c of the Alipay identity from signing in: a refused (307) or reviewed (506)
     * certification, another certified name (453), another ID number (091) or a verification due (425); null when
     * none does. verified: the request is the retry of a passed face check.
     */
    static JSONObject refusal(Call call, String[] user, Customer c, boolean verified) {
        State state = call.state;
        String status = CertifyHandlers.certifyStatus(state, c);
        JSONObject roleInfo = new JSONObject();
        roleInfo.put("roleId", c.roleId);
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("alipayUserId", user[0]);
        JSONObject f = null;
        if ("4".equals(status) || "2".equals(status)) {
            String message;
            String applyDate;
            synchronized (AccountHandlers.class) {
                message = AccountHandlers.profile(state, c).get("certMessage");
                applyDate = AccountHandlers.profile(state, c).get("certApplyDate");
            }
            if ("4".equals(status)) {
                f = GatewayServer.fail("AE0311000307", "账户激活未通过");
                roleInfo.put("failReason", Arrays.asList(message.split("，")));
                String token = state.next("RA");
                synchronized (AlipayLoginHandlers.class) {
                    map(REAUDIT_TOKENS, state).put(token, c);
                }
                f.put("token", token);
            } else {
                f = GatewayServer.fail("AE0311000506", "账户审核中");
                roleInfo.put("finishDay", CertifyHandlers.reviewedBy(applyDate));
                roleInfo.put("failReason", Collections.singletonList(message));
            }
        } else if (user[1] != null && !user[1].equals(c.name)) {
            f = GatewayServer.fail("AE0311000453", "你的实名姓名已变更为" + user[1] + "，请重新绑定银行卡");
            f.put("token", RenameHandlers.issue(state, c, user[1], null));
            ext.put("name", user[1]);
        } else if (!verified) {
            boolean certChanged = user[2] != null && !user[2].equals(c.certNo);
            boolean due;
            synchronized (AlipayLoginHandlers.class) {
                due = set(MUST_VERIFY, state).contains(c);
            }
            if (certChanged || due) {
                String key = "ALIPAY_LOGIN:" + c.roleId;
                String verifyId = VerifyHandlers.issueForRegistration(state, key);
                synchronized (AlipayLoginHandlers.class) {
                    map(VERIFYING, state).put(verifyId, new Object[]{call.arg(0).getString("authCode"), key, user});
                }
                f = certChanged ? GatewayServer.fail("AE0311000091", "你的身份证号码已变更，请先刷脸验证")
                        : GatewayServer.fail("AE0311000425", "为了你的账户安全，请先验证身份");
                f.put("ctuVerifyId", verifyId);
                if (certChanged) {
                    ext.put("loginScene", CHANGE_CERTNO_SCENE);
                }
            }
        } else {
            synchronized (AlipayLoginHandlers.class) {
                set(MUST_VERIFY, state).remove(c);
            }
        }
        if (f != null) {
            f.put("mybankRoleInfo", roleInfo);
            f.put("extendMap", ext);
        }
        return f;
    }

    /** A sign-in of c whose ID number Alipay certified anew: the change waits for change.idv, and the app is told. */
    static void signedIn(State state, String[] user, Customer c, Map<String, String> ext) {
        if (user[2] != null && !user[2].equals(c.certNo)) {
            synchronized (AlipayLoginHandlers.class) {
                map(PENDING_CERT_NOS, state).put(c, user[2]);
            }
            ext.put("loginScene", CHANGE_CERTNO_SCENE);
            ext.put("changeCertNoTip", "你的身份证号码已变更，请到“我的信息”中修改");
        }
    }

    /**
     * CustomerInfoChangeReq{sceneCode} -> CustomerInfoChangeResult{roleId, alipayUserId, name, token}: a token to bind
     * a card under the signed-in customer's pending ID-number change (bindCard4Rename), which the rename takes.
     */
    static Object changeIdv(Call call) {
        Customer c = call.customer();
        String certNo;
        synchronized (AlipayLoginHandlers.class) {
            certNo = map(PENDING_CERT_NOS, call.state).get(c);
        }
        if (certNo == null) {
            return GatewayServer.fail("AE0311000099", "你的证件信息无需修改");
        }
        JSONObject r = GatewayServer.ok();
        r.put("roleId", c.roleId);
        r.put("alipayUserId", c.alipayUserId);
        r.put("name", c.name);
        r.put("token", RenameHandlers.issue(call.state, c, null, certNo));
        return r;
    }

    /** The rename under a change.idv token: c takes the new ID number, which is no longer pending. */
    static void certNoChanged(State state, Customer c, String certNo) {
        synchronized (AlipayLoginHandlers.class) {
            map(PENDING_CERT_NOS, state).remove(c, certNo);
        }
        synchronized (state) {
            c.certNo = certNo;
        }
    }

    /**
     * CheckRegisterRequest{registerToken} -> CheckRegisterResult: the pre-active page's check before its activation;
     * admits a registration token an Alipay sign-in of a pre-activated Alipay user gave out.
     */
    static Object prePermission(Call call) {
        String token = call.arg(0).getString("registerToken");
        String alipayUserId;
        synchronized (call.state) {
            Map<String, String> identity = token == null ? null : call.state.registrations.get(token);
            alipayUserId = identity == null ? null : identity.get("alipayUserId");
        }
        synchronized (AlipayLoginHandlers.class) {
            if (alipayUserId == null || !set(PRE_ACTIVATED, call.state).contains(alipayUserId)) {
                return GatewayServer.fail("AE0311000001", "授权已失效，请重新授权");
            }
        }
        return GatewayServer.ok();
    }
}
