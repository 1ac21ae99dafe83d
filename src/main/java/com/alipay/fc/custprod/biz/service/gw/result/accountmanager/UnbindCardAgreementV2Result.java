/*
 * Extends the common RPC result with the verification token ID and verify ID returned for a card
 * agreement unbinding, read and written through plain getters and setters.
 */
package com.alipay.fc.custprod.biz.service.gw.result.accountmanager;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

public class UnbindCardAgreementV2Result extends CommonRpcResult {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Both IDs stay null until set, and no setter checks its input.
	 */
	private String				ctuTokenId;
	private String				ctuVerifyId;

	public String getCtuTokenId() {
		return ctuTokenId;
	}

	public void setCtuTokenId(String ctuTokenId) {
		this.ctuTokenId = ctuTokenId;
	}

	public String getCtuVerifyId() {
		return ctuVerifyId;
	}

	public void setCtuVerifyId(String ctuVerifyId) {
		this.ctuVerifyId = ctuVerifyId;
	}

}
