/*
 * Result holder extending CommonRpcResult with one public count of remaining sends.
 */
package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class SmsCodeSendResult extends CommonRpcResult implements Serializable {

	/**
	 * Starts at -1 rather than 0, so an unset count stays distinct from zero remaining sends.
	 */
	public int remaindSendTimes = -1;

    public SmsCodeSendResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
