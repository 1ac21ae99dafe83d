// Stand-in for the bank gateway's campaign service (bkpromocore CampTriggerPortalRouteFacade behind
// mybank.bkpromocore.portal.route), part of the gateway stand-in GatewayServer. The star campaign's float layer
// (FloatLayerActivity, mybank://account/floatLayer?starType=kakaStar|moneyStar|bizStar) triggers it with serviceType
// "...#userTrigger" and paraJson [{"campId": ...}]. State of its own: prizes a campaign holds for a customer, which no
// screen of the app creates; seed one with seedPrize(gw, customer, campId, "8.88"). A trigger hands the signed-in
// customer's prize for the request's campaign out once; with none it answers the campaign's "not chosen" code.
package com.norriria.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Customer;
import com.norriria.gateway.GatewayServer.State;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class PromoHandlers {
    /** The campaign's answer to a trigger that wins nothing (the float layer's "not chosen" layer). */
    static final String NOT_CHOSEN = "AE13112191103102";

    /** Per server state: role id + " " + campId -> the prize in fen. */
    private static final Map<State, Map<String, Integer>> PRIZES = new WeakHashMap<State, Map<String, Integer>>();

    private PromoHandlers() {
    }

    private static synchronized Map<String, Integer> prizes(State state) {
        Map<String, Integer> map = PRIZES.get(state);
        if (map == null) {
            map = new HashMap<String, Integer>();
            PRIZES.put(state, map);
        }
        return map;
    }

    /** Seed data: the campaign campId holds a prize of that amount (yuan, e.g. "8.88") for the customer. */
    public static synchronized void seedPrize(GatewayServer gateway, Customer c, String campId, String amount) {
        prizes(gateway.getState()).put(c.roleId + " " + campId, new BigDecimal(amount).movePointRight(2).intValueExact());
    }

    /**
     * UserPrizeTriggerRequest{serviceType (userTrigger, the only one), bizId, paraJson} -> TriggerPrizeVO{resultObj}:
     * resultObj is the campaign's own result, {success, resultObj{winPrizeDetailList[{prizeAmount}]}} with the
     * signed-in customer's prize for the campaign (in fen), which it then no longer holds, or {success false,
     * resultCode NOT_CHOSEN} without one.
     */
    static Object route(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        JSONArray params = req.getString("paraJson") == null ? null : JSON.parseArray(req.getString("paraJson"));
        String campId = params == null || params.isEmpty() ? null : params.getJSONObject(0).getString("campId");
        Integer prize;
        synchronized (PromoHandlers.class) {
            prize = prizes(call.state).remove(c.roleId + " " + campId);
        }
        JSONObject campaign;
        if (prize == null) {
            campaign = GatewayServer.fail(NOT_CHOSEN, "很遗憾，这次没有找到星星");
        } else {
            JSONObject detail = new JSONObject();
            detail.put("prizeAmount", prize);
            JSONArray details = new JSONArray();
            details.add(detail);
            JSONObject won = new JSONObject();
            won.put("winPrizeDetailList", details);
            campaign = GatewayServer.ok();
            campaign.put("resultObj", won);
        }
        JSONObject r = GatewayServer.ok();
        r.put("resultObj", campaign);
        return r;
    }
}
