/*
 * Result holder extending CommonRpcResult that adds a single public securityToken string and
 * nothing else.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Description：卡解绑协议返回值
 */
public class UnbindCardAgreementResult extends CommonRpcResult implements Serializable {

	/**安全令牌*/
    public String securityToken;

    /**
     * Assigns nothing, so securityToken starts as null.
     */
    public UnbindCardAgreementResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
