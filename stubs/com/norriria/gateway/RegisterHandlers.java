// Stand-in for the bank gateway's judgement of the registration steps (the RegisterReq actions), part of the
// gateway stand-in GatewayServer: AccountHandlers.register hands each request here before the step is kept.
// Per registration token it keeps the steps that passed, each needing the one before: the SMS code, the ID-card
// pictures (the picture token issued at InitBisIdCardImg, both sides uploaded as pictures to bis.jsonupload),
// the card owner's details (a name, an ID number with a right check digit, a validity not ended, no customer
// with that number yet), the face (a picture token the face upload issued), the login password (an SM2 cipher
// of its SM3 digest) and the trade password (one 2048-bit RSA block); IndividualRegister stores the customer
// only after all of them. The stand-in holds none of the bank's keys, so it judges the passwords by their form.
// It reads no text from the card pictures: the customer enters the card's details.
// An activation (mybank://account/active, a registration token that an Alipay login without a bank account gave
// out with the Alipay identity) runs its own order: the Alipay binding (the identity complete, no account with its
// ID number or mobile yet), the ID-card pictures, the face (a verification task of the verify server issued for the
// token and passed), the trade password, and ApplyCertify, which stores the customer. A certification change of a
// signed-in customer (registerInfoChange, judgeChange) keeps its steps apart: the ID-card pictures, then the new
// card's details (an ID number no other customer holds, the customer's own name). The re-audit of a refused
// certification (a re-audit token a 307 Alipay sign-in gave out, AlipayLoginHandlers.reaudited) keeps its steps
// apart too: the ID-card pictures if taken, the face as an activation's, then ApplyCertify puts it under review.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class RegisterHandlers {
    /** Each judged step and the step that must have passed before it. */
    private static final String[][] ORDER = {
            {"InitBisIdCardImg", "ValidateSms"}, {"ValidateBisCardImg", "InitBisIdCardImg"},
            {"ValidateCertInfo", "ValidateBisCardImg"}, {"ValidateFaceImg", "ValidateCertInfo"},
            {"SetLoginPassword", "ValidateFaceImg"}, {"SetTransactionPassword", "SetLoginPassword"},
            {"IndividualRegister", "SetTransactionPassword"}};
    /** The same for an activation, which begins with the Alipay binding of the agreement page. */
    private static final String[][] ACTIVATION_ORDER = {
            {"InitBisIdCardImg", "BindAntId"}, {"ValidateBisCardImg", "InitBisIdCardImg"},
            {"InitBisFaceImg", "ValidateBisCardImg"}, {"ValidateBisFaceImg", "InitBisFaceImg"},
            {"SetTransactionPassword", "ValidateBisFaceImg"}, {"ApplyCertify", "SetTransactionPassword"}};
    /**
     * The same for the re-audit of a refused certification (the token of a 307 Alipay sign-in): the ID-card pictures
     * when the app takes them, the face, and ApplyCertify, which puts the certification under review again.
     */
    private static final String[][] REAUDIT_ORDER = {
            {"ValidateBisCardImg", "InitBisIdCardImg"}, {"ValidateBisFaceImg", "InitBisFaceImg"},
            {"ApplyCertify", "ValidateBisFaceImg"}};
    /** The same for a certification change, which begins with the ID-card pictures. */
    private static final String[][] CHANGE_ORDER = {
            {"ValidateBisCardImg", "InitBisIdCardImg"}, {"ValidateCertInfo", "ValidateBisCardImg"}};

    /** Per server state: registration token -> passed step -> its value (the picture token of InitBisIdCardImg). */
    private static final Map<State, Map<String, Map<String, String>>> PASSED = new WeakHashMap<State, Map<String, Map<String, String>>>();
    /** Per server state: ID-card picture token -> card sides uploaded with a picture. */
    private static final Map<State, Map<String, Set<Integer>>> CARD_SIDES = new WeakHashMap<State, Map<String, Set<Integer>>>();

    private RegisterHandlers() {
    }

    private static synchronized Map<String, String> passed(State state, String token) {
        Map<String, Map<String, String>> byToken = PASSED.get(state);
        if (byToken == null) {
            byToken = new HashMap<String, Map<String, String>>();
            PASSED.put(state, byToken);
        }
        Map<String, String> steps = byToken.get(token);
        if (steps == null) {
            steps = new HashMap<String, String>();
            byToken.put(token, steps);
        }
        return steps;
    }

    /** bis.jsonupload took a picture of one side of the card under this picture token. */
    static synchronized void cardSideUploaded(State state, String bisToken, int side) {
        Map<String, Set<Integer>> sides = CARD_SIDES.get(state);
        if (sides == null) {
            sides = new HashMap<String, Set<Integer>>();
            CARD_SIDES.put(state, sides);
        }
        if (!sides.containsKey(bisToken)) {
            sides.put(bisToken, new HashSet<Integer>());
        }
        sides.get(bisToken).add(side);
    }

    /** Both sides of the ID card passed ValidateBisCardImg in the signed-in customer c's change under this token. */
    static synchronized boolean cardPicturesTaken(State state, Customer c, String token) {
        Map<String, String> steps = PASSED.get(state) == null ? null : PASSED.get(state).get("change:" + token);
        return steps != null && c.roleId.equals(steps.get("roleId")) && steps.containsKey("ValidateBisCardImg");
    }

    private static synchronized boolean bothSidesUploaded(State state, String bisToken) {
        Set<Integer> sides = CARD_SIDES.get(state) == null ? null : CARD_SIDES.get(state).get(bisToken);
        return sides != null && sides.contains(1) && sides.contains(2);
    }

    /**
     * Judges the request's steps in order (its SMS code was already checked) and keeps those that pass;
     * returns the refusal of the first that fails, or null. InitBisIdCardImg answers its picture token,
     * InitBisFaceImg the verifyId of the face check.
     */
    static JSONObject judge(Call call, List<String> steps, Map<String, String> answer) {
        String token = call.arg(0).getString("token");
        if (token == null) {
            return null;
        }
        Customer reaudited = AlipayLoginHandlers.reaudited(call.state, token);
        if (reaudited != null) {
            JSONObject refused = judge(call, token, "reaudit:" + token, REAUDIT_ORDER, reaudited, steps, answer);
            if (refused == null && steps.contains("ApplyCertify")) {
                AlipayLoginHandlers.resubmitted(call.state, reaudited);
            }
            return refused;
        }
        boolean activation;
        synchronized (call.state) {
            Map<String, String> pending = call.state.registrations.get(token);
            activation = pending != null && pending.containsKey("alipayUserId");
        }
        return judge(call, token, token, activation ? ACTIVATION_ORDER : ORDER, null, steps, answer);
    }

    /**
     * The steps of a certification change of the signed-in customer c (registerInfoChange) under its token, kept
     * apart from registrations; the token is the customer's once it was first used. Null, or the refusal.
     */
    static JSONObject judgeChange(Call call, Customer c, String token, List<String> steps, Map<String, String> answer) {
        Map<String, String> passed = passed(call.state, "change:" + token);
        synchronized (RegisterHandlers.class) {
            if (passed.containsKey("roleId") && !c.roleId.equals(passed.get("roleId"))) {
                JSONObject f = GatewayServer.fail("AE0311000099", "请按顺序完成注册步骤");
                f.put("token", token);
                return f;
            }
            passed.put("roleId", c.roleId);
        }
        return judge(call, token, "change:" + token, CHANGE_ORDER, c, steps, answer);
    }

    private static JSONObject judge(Call call, String token, String key, String[][] orders, Customer self,
                                    List<String> steps, Map<String, String> answer) {
        JSONObject req = call.arg(0);
        JSONObject params = req.getJSONObject("reqParamsMap") == null ? new JSONObject() : req.getJSONObject("reqParamsMap");
        Map<String, String> passed = passed(call.state, key);
        for (String step : steps) {
            String[] refusal = null;
            for (String[] order : orders) {
                if (order[0].equals(step) && !passed.containsKey(order[1])) {
                    refusal = new String[]{"AE0311000099", "请按顺序完成注册步骤"};
                }
            }
            String value = "";
            if (refusal != null) {
                // the step before has not passed
            } else if ("InitBisIdCardImg".equals(step)) {
                value = call.state.next("BIS");
                answer.put("bisToken", value);
            } else if ("ValidateBisCardImg".equals(step)) {
                String bisToken = params.getString("bisToken");
                if (bisToken == null || !bisToken.equals(passed.get("InitBisIdCardImg")) || !bothSidesUploaded(call.state, bisToken)) {
                    refusal = new String[]{"AE0311000098", "身份证照片未上传完整，请重新拍摄"};
                }
            } else if ("ValidateCertInfo".equals(step)) {
                refusal = certRefusal(call.state, params, self);
            } else if ("BindAntId".equals(step)) {
                refusal = alipayIdentityRefusal(call.state, token);
            } else if ("SyncAlipayIdCardImg".equals(step)) {
                // the stand-in holds no card pictures of Alipay's: the card is photographed in the activation
                answer.put("isPass", "false");
            } else if ("InitBisFaceImg".equals(step)) {
                value = VerifyHandlers.issueForRegistration(call.state, token);
                answer.put("verifyId", value);
            } else if ("ValidateBisFaceImg".equals(step)) {
                String verifyId = params.getString("verifyId");
                if (verifyId == null || !verifyId.equals(passed.get("InitBisFaceImg"))
                        || !VerifyHandlers.passedForRegistration(call.state, token, verifyId)) {
                    refusal = new String[]{"AE0311000097", "刷脸未通过，请重新刷脸"};
                }
            } else if ("ValidateFaceImg".equals(step)) {
                synchronized (FaceHandlers.class) {
                    if (FaceHandlers.tokens(call.state).remove(params.getString("faceImgToken")) == null) {
                        refusal = new String[]{"AE0311000097", "刷脸未通过，请重新刷脸"};
                    }
                }
            } else if ("SetLoginPassword".equals(step)) {
                byte[] cipher = decode(params.getString("loginPassword"));
                if (cipher == null || cipher.length != 1 + 64 + 32 + 32 || cipher[0] != 4) {
                    refusal = new String[]{"AE0311000070", "登录密码格式错了哦"};
                }
            } else if ("SetTransactionPassword".equals(step)) {
                byte[] cipher = decode(params.getString("transPassword"));
                if (cipher == null || cipher.length != 256) {
                    refusal = new String[]{"AE0311000072", "交易密码格式错了哦"};
                }
            }
            if (refusal != null) {
                JSONObject f = GatewayServer.fail(refusal[0], refusal[1]);
                f.put("token", token);
                return f;
            }
            synchronized (RegisterHandlers.class) {
                passed.put(step, value);
            }
        }
        return null;
    }

    /**
     * BindAntId of an activation: the registration behind the token was begun by an Alipay login (its Alipay user
     * id, certified name, ID number and mobile number kept with it), and no customer holds that ID number, mobile
     * number or Alipay user yet. The refusal {resultCode, resultView}, or null.
     */
    private static String[] alipayIdentityRefusal(State state, String token) {
        synchronized (state) {
            Map<String, String> pending = state.registrations.get(token);
            if (pending == null || !pending.containsKey("alipayUserId")) {
                return new String[]{"AE0311000001", "授权已失效，请重新授权"};
            }
            if (pending.get("idCardNo") == null || pending.get("mobileNo") == null) {
                return new String[]{"AE0311000226", "支付宝账户未完成实名认证"};
            }
            for (Customer each : state.customersByRole.values()) {
                if (pending.get("alipayUserId").equals(each.alipayUserId) || pending.get("idCardNo").equals(each.certNo)
                        || pending.get("mobileNo").equals(each.mobileNo)) {
                    return new String[]{"AE0311000077", "该身份证已开户，请直接登录"};
                }
            }
            return null;
        }
    }

    /**
     * ValidateCertInfo{name, idCardNo, validThru}: the refusal {resultCode, resultView}, or null. For a
     * registration (self null) no customer may hold the number; for a change of self's card, no other customer,
     * and the name is self's.
     */
    private static String[] certRefusal(State state, JSONObject params, Customer self) {
        String name = params.getString("name");
        String no = params.getString("idCardNo") == null ? "" : params.getString("idCardNo").toUpperCase(Locale.US);
        String thru = params.getString("validThru") == null ? "" : params.getString("validThru").replaceAll("[^0-9长期]", "");
        if (name == null || name.trim().isEmpty()) {
            return new String[]{"AE0311000051", "请填写真实姓名"};
        }
        if (!no.matches("[0-9]{17}[0-9X]") || checkDigit(no) != no.charAt(17) || !isDate(no.substring(6, 14))) {
            return new String[]{"AE0311000214", "身份证号码有误"};
        }
        if (!"长期".equals(thru) && (!isDate(thru) || thru.compareTo(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())) < 0)) {
            return new String[]{"AE0311000215", "身份证已过期"};
        }
        if (self != null && !name.trim().equals(self.name)) {
            return new String[]{"AE0311000216", "证件姓名与账户不一致"};
        }
        Customer holder = state.findCustomer(no);
        if (holder != null && holder != self) {
            return new String[]{"AE0311000077", "该身份证已开户，请直接登录"};
        }
        return null;
    }

    /** The ID number's check digit (GB 11643): weighted sum of the first 17 digits. */
    private static char checkDigit(String no) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return yyyyMMdd.length() == 8 && format.parse(yyyyMMdd) != null;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static byte[] decode(String base64) {
        try {
            return base64 == null ? null : Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
