/*
 * Result holder extending CommonRpcResult that carries one CardInfo object in a public field.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Description： 调整卡借记卡协议返回值
 */
public class AdjustCardAgreementResult extends CommonRpcResult implements Serializable {

	/**
	 * Stays null until assigned because the constructor leaves it unset, so callers should check
	 * before dereferencing it.
	 */
	public CardInfo cardInfo;

    public AdjustCardAgreementResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
