/*
 * Pairs an auth code with a tsId, both public string fields.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 签约支付宝
 *
 */
public class SignAlipayAgreementRequest implements Serializable {
    public String authCode;
    public String tsId;
}
