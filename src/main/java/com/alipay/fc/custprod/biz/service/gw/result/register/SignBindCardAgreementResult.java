/*
 * Result holder extending CommonRpcResult with two public strings, a security token and a card
 * number, set and read directly.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class SignBindCardAgreementResult extends CommonRpcResult implements Serializable {

	public String securityToken;
    public String myBankCardNo;

    /**
     * Sets neither field, so both stay null until assigned.
     */
    public SignBindCardAgreementResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
