/*
 * Result holder extending CommonRpcResult with two token strings and a String-to-String map of
 * extra result values, all public fields.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.Map;

/**
 * Description：银行绑卡 返回对象
 */
public class CardBindWithThirdPartVerifyResult extends CommonRpcResult implements Serializable {

    public String bizToken;
    public String ctuToken;
    /**
     * Stays null until assigned, and get on a missing key returns null.
     */
    public Map<String, String> bizResult;

    public CardBindWithThirdPartVerifyResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
