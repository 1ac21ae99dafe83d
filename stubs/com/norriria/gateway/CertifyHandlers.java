// Stand-in for the bank gateway's certification progress (bkmportal CertifyProgressQueryFacadeV4), part of the gateway
// stand-in GatewayServer: the signed-in customer's certification, read from what the stand-in holds of it, the
// ID-card status that AccountHandlers keeps in the customer's profile ("certStatus": UpdateApproval while a
// re-certification is under review, UpdateFail once the review refused it, none while in force) and whether the
// customer has an account (a card). The login's roleInfo.certStatus is the same code, and the user info's
// certNoStatus is that ID-card status. A refused review is seed data (refuseCertification).
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CertifyHandlers {

    /**
     * The customer's certification in the app's codes (AccountCertifyStatus): "2" under review, "4" refused, "1" no
     * account yet (information incomplete), "3" certified.
     */
    static String certifyStatus(State state, Customer c) {
        String certStatus;
        synchronized (AccountHandlers.class) {
            certStatus = AccountHandlers.profile(state, c).get("certStatus");
        }
        if ("UpdateApproval".equals(certStatus)) {
            return "2";
        }
        if ("UpdateFail".equals(certStatus)) {
            return "4";
        }
        return c.cards.isEmpty() ? "1" : "3";
    }

    /**
     * () -> CertifyProgressQueryResultV4{certifyView} of the signed-in customer: under review with the date it will
     * be done by (three working days after it was applied for) and the review's message, refused with its reasons
     * and the documents to take again, or its status.
     */
    static Object queryCertifyProgress(Call call) {
        Customer c = call.customer();
        String status = certifyStatus(call.state, c);
        String message;
        String applyDate;
        String failCerts;
        synchronized (AccountHandlers.class) {
            Map<String, String> p = AccountHandlers.profile(call.state, c);
            message = p.get("certMessage");
            applyDate = p.get("certApplyDate");
            failCerts = p.get("certFailCerts");
        }
        JSONObject view = new JSONObject();
        view.put("certifyStatus", status);
        if ("2".equals(status)) {
            view.put("desc", message);
            view.put("expectedCertificatedDate", "预计" + reviewedBy(applyDate) + "前完成审核");
        } else if ("4".equals(status)) {
            view.put("desc", "认证未通过");
            view.put("failReasons", Arrays.asList(message.split("，")));
            List<String> certs = failCerts.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(failCerts.split("_"));
            view.put("failCerts", certs);
            view.put("failNoCert", new ArrayList<String>());
            view.put("needCertifyCert", !certs.isEmpty());
        } else {
            view.put("desc", "1".equals(status) ? "账户信息未完善" : "已完成认证");
        }
        JSONObject r = GatewayServer.ok();
        r.put("certifyView", view);
        return r;
    }

    /** Three working days after the day (yyyyMMdd) the review was applied for, as yyyy年MM月dd日. */
    static String reviewedBy(String applyDate) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(applyDate));
        } catch (ParseException e) {
            throw new IllegalStateException("review applied on " + applyDate, e);
        }
        for (int left = 3; left > 0; ) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                left--;
            }
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(day.getTime());
    }

    /**
     * Seed data: the bank's review refuses the customer's certification, for these reasons and with these documents
     * to take again (the app's codes: "100" the ID card, "X999" the face). The customer's ID-card status reads
     * UpdateFail and the certification "4" until a new application (certify.applyCertify) puts it under review.
     */
    public static void refuseCertification(GatewayServer gateway, Customer c, List<String> reasons, String... failCerts) {
        synchronized (AccountHandlers.class) {
            Map<String, String> p = AccountHandlers.profile(gateway.getState(), c);
            p.put("certStatus", "UpdateFail");
            p.put("certMessage", String.join("，", reasons));
            p.put("certFailCerts", String.join("_", failCerts));
        }
    }
}
