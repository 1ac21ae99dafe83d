/*
 * Result holder extending CommonRpcResult that adds one public processMessage string, assigned and
 * read directly.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 企业认证返回
 *
 */
public class CertifyApplyResult extends CommonRpcResult implements Serializable {

	/**
	 * Stays null unless whoever builds the result sets it.
	 */
	public String processMessage;

    public CertifyApplyResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
