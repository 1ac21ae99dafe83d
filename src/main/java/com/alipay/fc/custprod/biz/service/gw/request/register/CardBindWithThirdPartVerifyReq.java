/*
 * Carries a card-binding request that relies on outside verification: token and type strings, an
 * open string map for extra parameters, and security-check info.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.Map;

public class CardBindWithThirdPartVerifyReq extends ToString implements Serializable {

    public String              bizToken;

    public String              bizType;

    public String              ctuToken;

    /**
     * 扩展字段，集合类型
     */
    public Map<String, String> param;

    /**
     * 维度信息
     */
    public SecurityCheckInfo   securityCheckInfo;

    /**
     * Sets nothing, so param starts as null rather than an empty map; readers must check for null
     * before looking up keys.
     */
    public CardBindWithThirdPartVerifyReq() {
        Class<Hack> hackClass = Hack.class;
    }
}
