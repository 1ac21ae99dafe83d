// Stand-in for the bank gateway's operations that the H5 JS-bridge plugins reach (area h5b), part of the gateway
// stand-in GatewayServer: quick-pay agreements signed per customer, the card context the Alipay quick-pay sign page
// is opened with, ending a bound card's agreement, the server-side RSA signature of Alipay SDK requests, and the
// security token that starts an AR password reset.
// State of its own: per server state, role id -> quick-pay agreement number (bound cards are AccountHandlers').
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class H5PayHandlers {
    /** Per server state: role id -> quick-pay agreement number. */
    private static final Map<State, Map<String, String>> AGREEMENTS = new WeakHashMap<State, Map<String, String>>();

    /** The server's signing key for Alipay SDK requests (made once per run). */
    private static KeyPair signKey;

    private static synchronized KeyPair signKey() {
        if (signKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                signKey = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return signKey;
    }

    /** The customer's quick-pay agreement number, or null (tests and tools). */
    public static synchronized String agreement(GatewayServer gateway, Customer c) {
        Map<String, String> byRole = AGREEMENTS.get(gateway.getState());
        return byRole == null ? null : byRole.get(c.roleId);
    }

    /**
     * MobileSignQuickPayAgrmReq{roleId} -> MobileSignQuickPayAgrmResult{quickPayAgrmNo}: signs the quick-pay
     * agreement of the signed-in customer's account; signing again gives the same agreement.
     */
    static Object signQuickPayAgreement(Call call) {
        Customer c = call.customer();
        String roleId = call.arg(0).getString("roleId");
        if (roleId == null || !roleId.equals(c.roleId)) {
            return GatewayServer.fail("AE0510000001", "签约身份不一致");
        }
        if (c.cards.isEmpty()) {
            return GatewayServer.fail("AE0510000002", "账户未开通，无法签约");
        }
        String number;
        synchronized (H5PayHandlers.class) {
            Map<String, String> byRole = AGREEMENTS.get(call.state);
            if (byRole == null) {
                byRole = new HashMap<String, String>();
                AGREEMENTS.put(call.state, byRole);
            }
            number = byRole.get(c.roleId);
            if (number == null) {
                number = call.state.next("QPA");
                byRole.put(c.roleId, number);
            }
        }
        JSONObject r = GatewayServer.ok();
        r.put("quickPayAgrmNo", number);
        return r;
    }

    /**
     * MyBankCardQueryReq{ipRoleId, alipayUserId, returnURL} -> MyBankCardResult{contextParams}: the signed-in
     * customer's account card for the Alipay quick-pay sign page, as the url-encoded query that page reads.
     */
    static Object queryBankCardInfoByRoleId(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String roleId = req.getString("ipRoleId");
        if (roleId == null || !roleId.equals(c.roleId)) {
            return GatewayServer.fail("AE0311000101", "身份信息不一致");
        }
        if (c.cards.isEmpty()) {
            return GatewayServer.fail("AE0311000102", "未查询到银行卡");
        }
        String alipayUserId = req.getString("alipayUserId");
        String context = "roleId=" + c.roleId
                + "&cardNo=" + c.cards.get(0).cardNo
                + "&holderName=" + encode(c.name == null ? "" : c.name)
                + "&alipayUserId=" + encode(alipayUserId == null ? "" : alipayUserId)
                + "&returnURL=" + encode(req.getString("returnURL") == null ? "" : req.getString("returnURL"));
        JSONObject r = GatewayServer.ok();
        r.put("contextParams", encode(context));
        return r;
    }

    /**
     * CardUnbindReq{cryptCardNo, instId, ...} -> UnbindCardAgreementResult{resultCode}: ends the card agreement of
     * one of the signed-in customer's bound cards (the same bound cards AccountHandlers keeps).
     */
    static Object unbindCardAgreement(Call call) {
        Customer c = call.customer();
        String cardNo = call.arg(0).getString("cryptCardNo");
        if (cardNo == null || AccountHandlers.boundCards(call.state, c).remove(cardNo) == null) {
            return GatewayServer.fail("AE0311000706", "该卡已解绑");
        }
        JSONObject r = GatewayServer.ok();
        r.put("resultCode", "AE0311000000");
        return r;
    }

    /**
     * ArUploadImageRequest -> ArDoResetResult{securityToken}: starts resetting the signed-in customer's AR password;
     * the token is then verified by the security check (validate.process) before the new picture is taken.
     */
    static Object doResetArUploadImage(Call call) {
        Customer c = call.customer();
        JSONObject r = GatewayServer.ok();
        r.put("securityToken", call.state.next("ARRST-" + c.roleId + "-"));
        return r;
    }

    /** (msg) -> SignResult{base64Result, signDate}: the server's RSA (SHA1) signature of an Alipay SDK request. */
    static Object alipayRsaSign(Call call) {
        call.customer();
        String msg = call.args == null || call.args.isEmpty() ? null : call.args.getString(0);
        if (msg == null || msg.isEmpty()) {
            return GatewayServer.fail("AE0999000001", "签名内容为空");
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signKey().getPrivate());
            signature.update(msg.getBytes("UTF-8"));
            JSONObject r = GatewayServer.ok();
            r.put("base64Result", Base64.getEncoder().encodeToString(signature.sign()));
            r.put("signDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            return r;
        } catch (Exception e) {
            return GatewayServer.fail("AE0999000002", "签名失败");
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
