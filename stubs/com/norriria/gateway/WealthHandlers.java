// Stand-in for the bank gateway's portal operations of the wealth tab (shop binding info, asset summary),
// part of the gateway stand-in GatewayServer. Answers come from the server's State: the caller's name and
// cards with their balances. The State knows no shops, so no caller has shop data bound.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.Card;
import com.norriria.gateway.GatewayServer.Customer;

import java.math.BigDecimal;
import java.math.RoundingMode;

class WealthHandlers {

    /** AlipayBindFacade.getAlipayAccsBindInfo: the caller's shop binding; without shops status is false. */
    static Object getAlipayAccsBindInfo(Call call) {
        call.customer();
        JSONObject view = new JSONObject();
        view.put("status", false);
        view.put("certifyStatus", "CERTIFIED");
        JSONObject r = GatewayServer.ok();
        r.put("tbShopInfoView", view);
        return r;
    }

    /** AssetFacadeV4.getAssetSummaryV5: the caller's deposits are the sum of the card balances. */
    static Object getAssetSummaryV5(Call call) {
        Customer c = call.customer();
        BigDecimal sum = BigDecimal.ZERO;
        for (Card card : c.cards) {
            sum = sum.add(card.balance);
        }
        String first = c.cards.isEmpty() ? null : c.cards.get(0).cardNo;
        JSONObject user = new JSONObject();
        user.put("certName", c.name);
        user.put("cardNo", first);
        user.put("certifyStatus", "CERTIFIED");
        user.put("totalAsset", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JSONObject bankCard = new JSONObject();
        bankCard.put("cardNo", first);
        bankCard.put("depositAmount", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JSONObject deposit = new JSONObject();
        deposit.put("hasVirtualCard", !c.cards.isEmpty());
        deposit.put("showCardNo", true);
        deposit.put("bankCardView", bankCard);
        JSONObject r = GatewayServer.ok();
        r.put("userView", user);
        r.put("depositView", deposit);
        return r;
    }
}
